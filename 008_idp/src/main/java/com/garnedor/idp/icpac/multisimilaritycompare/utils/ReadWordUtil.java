/*
 * Chooses a Word structure reader by file type, sending doc and wps to DocStructureUtil and docx
 * to DocxStructureUtil, and returns that reader's WordStructureInfo. Any other type raises
 * BusinessException.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.utils;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.icpac.common.entity.FileBytesInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.structure.DocStructureUtil;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.structure.DocxStructureUtil;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.structure.WordStructureUtil;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取Word文件
 *
 */

public class ReadWordUtil {
    private static final Logger log = LoggerFactory.getLogger(ReadWordUtil.class);

    /**
     * 获取Word的段落、表格、图片
     *
     * @param fileInfo 文件
     */
    public static WordStructureInfo getWordInfo(FileBytesInfo fileInfo) {
        WordStructureUtil wordStructureUtil;
        // Chooses by the declared file format, compared exactly and case-sensitively, so a format
        // such as DOCX is rejected.
        if ("doc".equals(fileInfo.getFileFormat()) || "wps".equals(fileInfo.getFileFormat())) {
            wordStructureUtil = new DocStructureUtil();
        } else if ("docx".equals(fileInfo.getFileFormat())) {
            wordStructureUtil = new DocxStructureUtil();
        } else {
            throw new BusinessException("不支持文档类型！");
        }
        return wordStructureUtil.getWordInfo(fileInfo);
    }

    /**
     * 获取Word的段落、表格、图片
     * @param is 文件流
     * @param fileName 文件名
     * @return Word结构信息
     */
    public static WordStructureInfo getWordInfo(InputStream is, String fileName) {
        WordStructureUtil wordStructureUtil;
        // This overload chooses by file-name suffix instead, also case-sensitively, so a name
        // ending in .DOCX is rejected.
        if (fileName.endsWith(".doc") || fileName.endsWith(".wps")) {
            wordStructureUtil = new DocStructureUtil();
        } else if (fileName.endsWith(".docx")) {
            wordStructureUtil = new DocxStructureUtil();
        } else {
            throw new BusinessException("不支持文档类型！");
        }
        return wordStructureUtil.getWordInfo(is, fileName);
    }

    /**
     * 对象的文件格式是否是docx
     *
     * @param fileInfo 文件信息
     * @return 是否是docx文档
     */
    public static Boolean isDocx(FileBytesInfo fileInfo) {
        // Checks the file-name suffix, not the fileFormat field that the first getWordInfo uses.
        return fileInfo.getFileName().endsWith(".docx");
    }
}
