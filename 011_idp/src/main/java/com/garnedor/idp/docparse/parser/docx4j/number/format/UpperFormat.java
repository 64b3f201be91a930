/*
 * Renders a sequence number as repeated uppercase letters, using the same arithmetic as the
 * lowercase formatter but starting from 65.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;

/**
 * 大写字母格式化器
 */
public class UpperFormat implements SeqFormat<Integer> {

    @Override
    public String format(Integer t) {

        // Negative numbers are rejected. BASE is an instance field, so it is already set when
        // format runs, even though it is declared below.
        if (t < 0) {
            throw new IllegalArgumentException(FormulaProperty.final_(""));
        }

        // 字母重复次数
        int count = (t - 1) / 26 + 1;

        // 对应字母
        char lower = (char) (BASE + (t - 1) % 26);
        // For t = 27: count is 26 / 26 + 1 = 2, and the letter is 65 + 26 % 26, which is 'A',
        // giving "AA".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(lower);
        }
        return sb.toString();
    }

    /**
     * 大写字母ASCLL码起始值
     */
    private final int BASE = 65;

    @Override
    public boolean support(String seqValue) {
        return StyleValueHandler.break_("").equalsIgnoreCase(seqValue);
    }
}
