/*
 * Reads OOXML .xlsx workbooks through POI's XSSFWorkbook and hands them to the shared excelInfo
 * extraction.
 */
package com.garnedor.idp.extract.util.structure.excel;

import com.garnedor.idp.extract.domain.util.ExcelInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * xlsx表格内容解析
 *
 */
public class XlsxStructureUtil extends ExcelStructureUtil {

    private final static Logger log = LoggerFactory.getLogger(XlsxStructureUtil.class);

    /**
     * 功能描述: <br>
     *     保存excel表格各项数据
     * @param inputStream
     * @Return: com.garnedor.idp.extract.domain.util.ExcelInfo
     */
    @Override
    public ExcelInfo getExcelInfo(InputStream inputStream){
        // Try-with-resources closes the workbook once extraction returns. The ExcelInfo holds
        // plain values such as String, BigDecimal and Date, not POI objects.
        try(XSSFWorkbook wk = new XSSFWorkbook(inputStream)){
            return excelInfo(wk);
        }catch (IOException e){
            // Only the message is logged here; the IOException survives as the cause of the
            // rethrown exception.
            log.error("xlsx格式文件解析异常！");
            throw new RuntimeException(e);
        }
    }

}
