/*
 * Abstract parser front end that turns an uploaded file's bytes into Word structure information.
 * Subclasses implement the two InputStream-based methods. The FileBytesInfo overloads only wrap
 * the byte array in a stream and pass it on with the file name.
 */
package com.garnedor.idp.docparse.util;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.docparse.util.word.WordInfo;
import com.garnedor.idp.docparse.util.word.WordStructureInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class WordStructureUtil {
    private static final Logger log = LoggerFactory.getLogger(WordStructureUtil.class);


    protected static final String TABLE_SPECIAL_CHARACTERS = "";

    public abstract WordInfo getWordInfo(InputStream inputStream, String fileName);

    /**
     * 通过文件信息得到文档结构信息
     *
     * @param fileBean 文件信息对象
     * @return 文件节点信息
     */
    public WordStructureInfo getWordInfoForStyle(FileBytesInfo fileBean) {
        // ByteArrayInputStream rejects a null array, so fileBean must carry bytes; such a stream
        // needs no closing.
        InputStream inputStream = new ByteArrayInputStream(fileBean.getFileBytes());
        String fileName = fileBean.getFileName();
        return getWordInfoForStyle(inputStream, fileName);
    }

    public WordInfo getWordInfo(FileBytesInfo fileBean) {
        InputStream inputStream = new ByteArrayInputStream(fileBean.getFileBytes());
        String fileName = fileBean.getFileName();
        return getWordInfo(inputStream, fileName);
    }

    public abstract WordStructureInfo getWordInfoForStyle(InputStream inputStream, String fileName);


}
