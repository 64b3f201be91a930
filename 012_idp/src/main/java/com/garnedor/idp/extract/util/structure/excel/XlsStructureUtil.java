/*
 * Reads binary .xls workbooks through POI's HSSFWorkbook and hands them to the shared excelInfo
 * extraction.
 */
package com.garnedor.idp.extract.util.structure.excel;

import com.garnedor.idp.extract.domain.util.ExcelInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * xls表格内容解析
 *
 */
public class XlsStructureUtil extends ExcelStructureUtil {

    private final static Logger log = LoggerFactory.getLogger(XlsStructureUtil.class);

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
        try(HSSFWorkbook wk = new HSSFWorkbook(inputStream)){
            return excelInfo(wk);
        }catch (IOException e){
            // Only the message is logged here; the IOException survives as the cause of the
            // rethrown exception.
            log.error("xls格式文件解析异常！");
            throw new RuntimeException(e);
        }
    }
}
