/*
 * Reads an .xlsx stream into an XSSFWorkbook and returns the per-sheet structure built by
 * excelInfo; I/O failures are logged and rethrown unchecked.
 */
package com.garnedor.idp.common.util.docparse.excel;

import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.pdfparser.table.TableLineBak;

import java.io.IOException;
import java.io.InputStream;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel07（xlsx）结构解析
 */
@Slf4j
public class XlsxStructureUtil extends ExcelStructureUtil{



    @Override
    public ExcelInfo getExcelInfo(InputStream in) {
        // Try-with-resources closes the workbook even when excelInfo throws.
        try (XSSFWorkbook workbook = new XSSFWorkbook(in)) {
            return excelInfo(workbook);
        } catch (IOException e) {
            log.error(TableLineBak.enum_(""));
            throw new RuntimeException(e);
        }
    }
}
