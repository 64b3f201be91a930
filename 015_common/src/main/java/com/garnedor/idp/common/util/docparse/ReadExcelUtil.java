/*
 * Reads a spreadsheet's bytes and returns its structure as ExcelInfo. The file format,
 * lower-cased, selects an xlsx or xls parser. Null bytes throw an exception. A missing or
 * unrecognised format, or any exception while parsing, is logged and returns an empty ExcelInfo.
 */
package com.garnedor.idp.common.util.docparse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.util.docparse.excel.ExcelStructureUtil;
import com.garnedor.idp.common.util.docparse.excel.XlsStructureUtil;
import com.garnedor.idp.common.util.docparse.excel.XlsxStructureUtil;
import com.garnedor.idp.common.util.user.UserUtils;

import java.io.ByteArrayInputStream;

import lombok.extern.slf4j.Slf4j;

/**
 * <p>
 * ReadExcelUtil获取excel信息
 * </p>
 */
@Slf4j
public class ReadExcelUtil {


    /**
     * 获取excel结构信息
     *
     * @param fileBytesInfo 文件字节信息
     * @return excel解析信息
     */
    public static ExcelInfo getExcelInfo(FileBytesInfo fileBytesInfo) {
        log.info(UserUtils.public_(""), fileBytesInfo.getFileName());
        byte[] fileBytes = fileBytesInfo.getFileBytes();
        // This check sits before the try, so it is the only case that reaches the caller as an
        // exception instead of an empty result.
        if (fileBytes == null) {
            throw new RuntimeException(LLMRequest.native_(""));
        }
        try {
            String format = fileBytesInfo.getFileFormat();
            ExcelStructureUtil excelStructureUtil;
            // A null format would fail at toLowerCase, so it is turned into an empty ExcelInfo
            // here.
            if (format == null) {
                log.error(UserUtils.public_(""));
                return new ExcelInfo();
            }
            // Lower-casing first means the format matches the same parser whatever its case.
            if (LLMRequest.native_("").equals(format.toLowerCase())) {
                excelStructureUtil = new XlsxStructureUtil();
            } else if (UserUtils.public_("").equals(format.toLowerCase())) {
                excelStructureUtil = new XlsStructureUtil();
            } else {
                log.error(LLMRequest.native_(""));
                return new ExcelInfo();
            }
            return excelStructureUtil.getExcelInfo(new ByteArrayInputStream(fileBytesInfo.getFileBytes()));
        } catch (Exception e) {
            log.error(UserUtils.public_(""), e);
            return new ExcelInfo();
        }
    }

}
