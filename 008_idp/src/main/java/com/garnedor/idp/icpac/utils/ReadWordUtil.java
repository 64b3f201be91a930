/*
 * Picks a Word structure parser by document type and returns its chapter and paragraph
 * information. Files of type doc or wps go to DocStructureUtil, docx goes to DocxStructureUtil,
 * and any other type raises BusinessException.
 */
package com.garnedor.idp.icpac.utils;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.utils.structure.DocStructureUtil;
import com.garnedor.idp.icpac.utils.structure.DocxStructureUtil;
import com.garnedor.idp.icpac.utils.structure.WordStructureUtil;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* Word文档读取工具
*/
public class ReadWordUtil {
    private static final Logger log = LoggerFactory.getLogger(ReadWordUtil.class);

    /**
     * 获取章节-段落信息
     */
    public static WordStructureInfo getWordInfo(FileBytesInfo fileInfo) {
        WordStructureUtil util;
        // Chooses by the fileFormat field, which must be exactly doc, wps or docx in lower case.
        if ("doc".equals(fileInfo.getFileFormat()) || "wps".equals(fileInfo.getFileFormat())) {
            util = new DocStructureUtil();
            return util.getWordInfo(fileInfo);
        } else if ("docx".equals(fileInfo.getFileFormat())) {
            util = new DocxStructureUtil();
            return util.getWordInfo(fileInfo);
        } else {
            throw new BusinessException("不支持文档类型！");
        }
    }

    /**
     * 获取章节-段落信息
     */
    public static WordStructureInfo getWordInfo(InputStream is, String fileName) {
        WordStructureUtil util;
        // Chooses by how the name ends, and the match is case-sensitive, so for example "a.DOCX"
        // is rejected.
        if (fileName.endsWith(".doc") || fileName.endsWith(".wps")) {
            util = new DocStructureUtil();
        } else if (fileName.endsWith(".docx")) {
            util = new DocxStructureUtil();
        } else {
            throw new BusinessException("不支持文档类型！");
        }
        return util.getWordInfo(is, fileName);
    }

    public static Boolean isDocx(FileBytesInfo fileInfo) {
        String fileName = fileInfo.getFileName();
        // Checks the file name rather than fileFormat, and throws if the name is null.
        return fileName.endsWith(".docx");
    }


}
