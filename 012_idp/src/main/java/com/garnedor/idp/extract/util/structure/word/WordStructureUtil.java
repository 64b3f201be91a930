package com.garnedor.idp.extract.util.structure.word;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.util.WordInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Word文件POI操作工具类基类
 */
public abstract class WordStructureUtil {

    private static final Logger log = LoggerFactory.getLogger(WordStructureUtil.class);

    protected static final String TABLE_SPECIAL_CHARACTERS = "[\u0007|\\t|\\n|\u00a0+]";

    /**
     * 加载文档结构信息
     *
     * @param fileInfo 文档信息
     * @return 文档结构信息
     */
    public WordInfo getWordInfo(FileBytesInfo fileInfo) {
        return getWordInfo(new ByteArrayInputStream(fileInfo.getFileBytes()), fileInfo.getFileName());
    }

    /**
     * 加载文档结构信息
     *
     * @param is 文档输入流
     * @param fileName 文件名
     * @return 文档结构信息
     */
    public abstract WordInfo getWordInfo(InputStream is, String fileName);
}
