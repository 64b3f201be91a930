/*
 * Chooses a Word parser and passes the document on to it: DocStructureUtil for doc and wps,
 * DocxStructureUtil for docx. One entry point decides from the format field of a FileBytesInfo,
 * the other from the path's extension. Both throw a RuntimeException for any other type.
 */
package com.garnedor.idp.extract.util;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.util.WordInfo;
import com.garnedor.idp.extract.util.structure.word.DocStructureUtil;
import com.garnedor.idp.extract.util.structure.word.DocxStructureUtil;
import com.garnedor.idp.extract.util.structure.word.WordStructureUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * word文件工具类
 */
public class ReadWordUtil {

    private final static Logger log = LoggerFactory.getLogger(ReadWordUtil.class);


    /**
     * 功能描述: <br>
     *     提取word内容信息，包括图片，表格，文本
     * @param fileInfo
     * @Return: com.garnedor.idp.extract.domain.util.WordInfo
     */
    public static WordInfo getWordInfo(FileBytesInfo fileInfo) {
        // Null bytes fail at once, with a FileNotFoundException as the cause of the unchecked
        // exception.
        if(fileInfo.getFileBytes() == null){
            throw new RuntimeException(new FileNotFoundException("文件不存在"));
        }

        WordStructureUtil wordStructureUtil;
        // The comparisons are exact and case-sensitive. wps files go through the same parser as
        // doc.
        if("doc".equals(fileInfo.getFileFormat()) || "wps".equals(fileInfo.getFileFormat()) ){
            wordStructureUtil =new DocStructureUtil();
        } else if("docx".equals(fileInfo.getFileFormat())){
            wordStructureUtil = new DocxStructureUtil();
        } else {
            throw new RuntimeException("不支持文档类型!");
        }
        return wordStructureUtil.getWordInfo(fileInfo);

    }


    /**
     * 功能描述: <br>
     *     提取word内容信息，包括图片，表格，文本
     * @param inputStream
     * @param filePath
     * @Return: com.garnedor.idp.extract.domain.util.WordInfo
     */
    public static WordInfo getWordInfo(InputStream inputStream, String filePath) {
        WordStructureUtil wordStructureUtil;
        // The suffix test is case-sensitive, so ".DOCX" is rejected. ".doc" never matches a
        // ".docx" path, so the order of the checks does not matter.
        if(filePath.endsWith(".doc") ||filePath.endsWith(".wps")){
            wordStructureUtil =new DocStructureUtil();
        } else if(filePath.endsWith(".docx")){
            wordStructureUtil = new DocxStructureUtil();
        } else {
            throw new RuntimeException("不支持文档类型！");
        }
        // The stream goes to the parser as it is; this method does not close it.
        return wordStructureUtil.getWordInfo(inputStream,filePath);

    }

}
