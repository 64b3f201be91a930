/*
 * Accepts one list format key, compared ignoring case, but produces no label text: format returns
 * null for any input.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

/**
 * 标号格式化器
 */
public class BulletFormat implements SeqFormat<String> {
    @Override
    public String format(String t) {
        // 先不处理
        return null;
    }

    @Override
    public boolean support(String format) {
        return WordTablePageInfo.continue_("").equalsIgnoreCase(format);
    }
}
