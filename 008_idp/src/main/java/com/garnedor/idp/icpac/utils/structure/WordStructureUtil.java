package com.garnedor.idp.icpac.utils.structure;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @brief: word解析
 */
public abstract class WordStructureUtil {

    private static final Logger log = LoggerFactory.getLogger(WordStructureUtil.class);

    // 表格中的转义字符
    protected static final String TABLE_SPECIAL_CHARACTERS = "[\u0007|\\t|\\n|\u00a0+]";

    public WordStructureInfo getWordInfo(FileBytesInfo fileInfo){
        return getWordInfo(new ByteArrayInputStream(fileInfo.getFileBytes()), fileInfo.getFileName());
    }

    public abstract WordStructureInfo getWordInfo(InputStream is, String fileName);

    protected String handleTitle(String text) {
        return text.trim();
    }

    /**
     * 获取两段落之间的所有文本
     *
     * @param beginRow   开始的段落索引
     * @param endRow     结束的段落索引
     * @param textMap    段落索引与内容一一对应
     */
    protected String textInside(Integer beginRow, Integer endRow, Map<Integer, WordParagraphInfo> textMap) {
        if (ObjectUtils.isEmpty(textMap)) {
            return "";
        }
        StringBuilder tmp = new StringBuilder();
        for (int i = beginRow + 1; i < endRow; i++) {
            WordParagraphInfo pInfo = textMap.get(i);
            if(pInfo != null){
                tmp.append(pInfo.getText());
            }
        }
        return tmp.toString().trim();
    }

}
