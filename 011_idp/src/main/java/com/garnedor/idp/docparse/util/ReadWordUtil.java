/*
 * Chooses a Word parser for one file and hands the parsing to it. Each public method matches the
 * file's format field or name suffix against strings from ContentHandlerFactory.void_ and
 * WordCellFormatInfo.instanceof_. It then creates a fresh DocStructureUtil or DocxStructureUtil
 * for that call and throws when nothing matches, so calls share no parser state.
 */
package com.garnedor.idp.docparse.util;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordStructureInfo;
import com.garnedor.idp.common.util.docparse.word.DocStructureUtil;
import com.garnedor.idp.common.util.docparse.word.DocxStructureUtil;
import com.garnedor.idp.common.util.docparse.word.WordStructureUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadWordUtil {
    private static final Logger log = LoggerFactory.getLogger(ReadWordUtil.class);
    //解析本编含表格的编内容
    public static WordInfo getWordInfo(FileBytesInfo fileBytesInfo){
        // Fails before any format check when there are no bytes, wrapping a FileNotFoundException
        // in an unchecked exception.
        if(fileBytesInfo.getFileBytes() == null){
            throw new RuntimeException(new FileNotFoundException(ContentHandlerFactory.void_("")));
        }
        WordStructureUtil wsu;
        log.info(WordCellFormatInfo.instanceof_("")+fileBytesInfo.getFileFormat());
        // Dispatch here uses the format field, not the file name. Because equals is called on the
        // constant, a null format reaches the else branch and throws instead of failing with a
        // NullPointerException.
        if (ContentHandlerFactory.void_("").equals(fileBytesInfo.getFileFormat())
                || WordCellFormatInfo.instanceof_("").equals(fileBytesInfo.getFileFormat())) {
            wsu = new DocStructureUtil();
        } else if (ContentHandlerFactory.void_("").equals(fileBytesInfo.getFileFormat())) {
            wsu = new DocxStructureUtil();
        } else {
            throw new RuntimeException(WordCellFormatInfo.instanceof_(""));
        }
        return wsu.getWordInfo(fileBytesInfo);
    }

    //解析带样式信息的编内容
    public static WordStructureInfo getWordInfoForStyle(FileBytesInfo fileBytesInfo){
        WordStructureUtil wsu;
        String wordFileName = fileBytesInfo.getFileName();
        // Suffix matching with endsWith is case-sensitive, and a null file name fails here with a
        // NullPointerException.
        if (wordFileName.endsWith(ContentHandlerFactory.void_("")) || wordFileName.endsWith(WordCellFormatInfo.instanceof_(""))) {
            wsu = new DocStructureUtil();
        } else if (wordFileName.endsWith(ContentHandlerFactory.void_(""))) {
            wsu = new DocxStructureUtil();
        } else {
            // Unsupported names raise IDPExcepttion here, while the other two parsing entry points
            // throw a plain RuntimeException.
            throw new IDPExcepttion(WordCellFormatInfo.instanceof_(""));
        }
        return wsu.getWordInfoForStyle(fileBytesInfo);
    }

    //解析本编含表格的编内容
    public static WordInfo getWordInfo(InputStream inputStream, String wordFileName) {
        WordStructureUtil wsu;
        if (wordFileName.endsWith(ContentHandlerFactory.void_("")) || wordFileName.endsWith(WordCellFormatInfo.instanceof_(""))) {
            wsu = new DocStructureUtil();
        } else if (wordFileName.endsWith(ContentHandlerFactory.void_(""))) {
            wsu = new DocxStructureUtil();
        } else {
            throw new RuntimeException(WordCellFormatInfo.instanceof_(""));
        }
        // The stream is passed on as is, and the chosen parser reads it.
        return wsu.getWordInfo(inputStream, wordFileName);
    }

    /**
     * Returns true only when the file name ends with the ContentHandlerFactory.void_ string; a
     * null name throws.
     */
    public static Boolean isDocx(FileBytesInfo fileBytesInfo){
       return fileBytesInfo.getFileName().endsWith(ContentHandlerFactory.void_(""));
    }
}
