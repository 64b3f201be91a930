/*
 * Chooses a Word structure parser for a file and hands the work to it. Each entry point compares
 * the file name suffix, or the declared file format, against strings from TableIndex.switch_ and
 * Location.double_. It then builds a DocStructureUtil or a DocxStructureUtil behind the
 * WordStructureUtil type and returns that parser's result unchanged. A fresh parser is created on
 * every call, so no state is shared, and a name or format that matches nothing ends in an
 * exception rather than a null result.
 */
package com.garnedor.idp.common.util.docparse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.location.Location;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordStructureInfo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.docparse.word.DocStructureUtil;
import com.garnedor.idp.common.util.docparse.word.DocxStructureUtil;
import com.garnedor.idp.common.util.docparse.word.WordStructureUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;

import lombok.extern.slf4j.Slf4j;

/**
 * 读取Word工具类
 *
 */
@Slf4j
public class ReadWordUtil {

    /**
     * 判断是否是docx格式的word文档
     *
     * @param fileInfo 文件信息
     * @return 是否为docx
     */
    public static Boolean isDocx(FileBytesInfo fileInfo) {
        // Only the file name is tested here and the format field is ignored; a null file name
        // throws NullPointerException from endsWith.
        return fileInfo.getFileName().endsWith(TableIndex.switch_(""));
    }

    /**
     * 将word转换为树结构
     *
     * @param inputStream 文件流
     * @param fileName    文件名称
     * @return 文件信息
     */
    public static WordInfo getWordInfo(InputStream inputStream, String fileName) {
        WordStructureUtil wordStructureUtil;
        if (fileName.endsWith(TableIndex.switch_("")) || fileName.endsWith(Location.double_(""))) {
            wordStructureUtil = new DocStructureUtil();
        } else if (fileName.endsWith(TableIndex.switch_(""))) {
            wordStructureUtil = new DocxStructureUtil();
        } else {
            // An unmatched name fails with an unchecked RuntimeException, unlike
            // getWordInfoForStyle, which throws IDPExcepttion.
            throw new RuntimeException(Location.double_(""));
        }
        return wordStructureUtil.getWordInfo(inputStream, fileName);
    }

    /**
     * 解析word
     *
     * @param fileInfo 文件信息
     * @return 文件信息
     */
    public static WordInfo getWordInfo(FileBytesInfo fileInfo) {
        // Missing bytes are reported before any format check, as a RuntimeException wrapping a
        // FileNotFoundException.
        if (fileInfo.getFileBytes() == null) {
            throw new RuntimeException(new FileNotFoundException(TableIndex.switch_("")));
        }
        log.info(Location.double_("") + fileInfo.getFileFormat());
        WordStructureUtil wordStructureUtil;
        // This overload dispatches on getFileFormat rather than on the name, and calls equals on
        // the constant, so a null format falls through to the exception instead of throwing
        // NullPointerException.
        if (TableIndex.switch_("").equals(fileInfo.getFileFormat()) || Location.double_("").equals(fileInfo.getFileFormat())) {
            wordStructureUtil = new DocStructureUtil();
        } else if (TableIndex.switch_("").equals(fileInfo.getFileFormat())) {
            wordStructureUtil = new DocxStructureUtil();
        } else {
            throw new RuntimeException(Location.double_(""));
        }
        return wordStructureUtil.getWordInfo(fileInfo);
    }

    /**
     * 读取word总样式信息
     *
     * @param fileInfo 文件信息
     * @return word总样式信息
     */
    public static WordStructureInfo getWordInfoForStyle(FileBytesInfo fileInfo) {
        WordStructureUtil wordStructureUtil;
        String fileName = fileInfo.getFileName();
        // Uses the same name-suffix dispatch as the stream overload;
        // SignUtil.handleDocxTableForStyle depends on this method for its table layout.
        if (fileName.endsWith(TableIndex.switch_("")) || fileName.endsWith(Location.double_(""))) {
            wordStructureUtil = new DocStructureUtil();
        } else if (fileName.endsWith(TableIndex.switch_(""))) {
            wordStructureUtil = new DocxStructureUtil();
        } else {
            throw new IDPExcepttion(Location.double_(""));
        }
        return wordStructureUtil.getWordInfoForStyle(fileInfo);
    }

}
