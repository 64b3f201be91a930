/*
 * Renders a sequence number as lowercase Roman numerals through NumberUtils.convertToRomanLower.
 * It is chosen when the format key matches the one from WordFooter.if_, ignoring case.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordFooter;

/**
 * 小写罗马数字格式化器
 */
public class LowerRomanFormat implements SeqFormat<Integer> {
    @Override
    public String format(Integer t) {
        return NumberUtils.convertToRomanLower(t);
    }

    @Override
    public boolean support(String seqValue) {
        return WordFooter.if_("").equalsIgnoreCase(seqValue);
    }
}
