/*
 * Renders a sequence number as uppercase Roman numerals through NumberUtils.convertToRomanUpper.
 * It is selected by the key from StyleValueHandler.break_, compared ignoring case.
 */
package com.garnedor.idp.docparse.parser.docx4j.number.format;

import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;

/**
 * 大写罗马数字格式化器
 */
public class UpperRomanFormat implements SeqFormat<Integer> {

    @Override
    public boolean support(String seqValue) {
        return StyleValueHandler.break_("").equalsIgnoreCase(seqValue);
    }

    @Override
    public String format(Integer t) {
        return NumberUtils.convertToRomanUpper(t);
    }
}
