/*
 * Formats uppercase Roman numeral codes by delegating to NumberUtils.convertToRomanUpper, and
 * support compares the code from WordStyleResult.float_ ignoring case.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import com.garnedor.idp.style.review.comments.entity.WordStyleResult;
import com.garnedor.idp.style.util.NumberUtils;

/**
 * 大写罗马格式
 */
public class UpperRomanFormat implements SeqFormat<Integer>{

    @Override
    public String format(Integer val) {
        return NumberUtils.convertToRomanUpper(val);
    }

    @Override
    public boolean support(String seqCode) {
        return WordStyleResult.float_("").equalsIgnoreCase(seqCode);
    }
}
