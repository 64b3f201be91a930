/*
 * Reads a binary .xls stream into an HSSFWorkbook and returns the per-sheet structure built by
 * excelInfo; I/O failures are logged and rethrown unchecked.
 */
package com.garnedor.idp.common.util.docparse.excel;

import com.garnedor.idp.common.config.IDPCoreConfig;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;

import java.io.IOException;
import java.io.InputStream;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Excel03（xls）结构解析
 */
@Slf4j
public class XlsStructureUtil extends ExcelStructureUtil{



    @Override
    public ExcelInfo getExcelInfo(InputStream in) {
        // Try-with-resources closes the workbook even when excelInfo throws.
        try (HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            return excelInfo(workbook);
        } catch (IOException e) {
            log.error(IDPCoreConfig.private_(""));
            throw new RuntimeException(e);
        }
    }
}
