/*
 * Turns raw Excel bytes into an ExcelInfo of sheets and cells. It picks the HSSF-based parser for
 * "xls" or the XSSF-based parser for "xlsx" from the file's format field. It throws only when the
 * bytes are null; an unsupported format or any parsing failure returns an empty ExcelInfo.
 */
package com.garnedor.idp.extract.util;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.util.ExcelInfo;
import com.garnedor.idp.extract.util.structure.excel.ExcelStructureUtil;
import com.garnedor.idp.extract.util.structure.excel.XlsStructureUtil;
import com.garnedor.idp.extract.util.structure.excel.XlsxStructureUtil;

import java.io.ByteArrayInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * excel工具类
 */
public class ReadExcelUtil {


    private final static Logger log = LoggerFactory.getLogger(ReadExcelUtil.class);

    /**
     * 功能描述: <br>
     *     提取excel内容信息，包括sheet页个数，每个sheet页的行列个数、单元格内容
     * @param bytesInfo
     * @Return: com.garnedor.idp.extract.domain.util.ExcelInfo
     */
    public static ExcelInfo getExcelInfo(FileBytesInfo bytesInfo){
        ExcelInfo excelInfo;
        ExcelStructureUtil excelStructureUtil;
        if(bytesInfo.getFileBytes() == null){
            throw new RuntimeException("文件流为空!");
        }
        try {
            // 根据文件类型选择相对应的解析工具类
            if("xlsx".equals(bytesInfo.getFileFormat())){
                excelStructureUtil = new XlsxStructureUtil();
            } else if ("xls".equals(bytesInfo.getFileFormat())){
                excelStructureUtil = new XlsStructureUtil();
            } else {
                log.error("不支持文档类型");
                return new ExcelInfo();
            }
            // The parser reads the bytes from memory and closes its workbook itself.
            excelInfo = excelStructureUtil.getExcelInfo(new ByteArrayInputStream(bytesInfo.getFileBytes()));
        } catch (Exception e) {
            // The parsers rethrow IOException as RuntimeException, and that is caught here too, so
            // callers get the same empty ExcelInfo as for an unsupported format.
            log.error("excel提取异常", e);
            return new ExcelInfo();
        }
        return excelInfo;
    }
}
