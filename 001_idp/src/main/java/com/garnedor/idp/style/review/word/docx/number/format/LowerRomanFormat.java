/*
 * Formats lowercase Roman numeral codes by delegating to NumberUtils.convertToRomanLower, and
 * support compares the code from CatalogReview.enum_ ignoring case.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import com.garnedor.idp.style.review.review.processor.CatalogReview;
import com.garnedor.idp.style.util.NumberUtils;

/**
 * 小写罗马格式
 */
public class LowerRomanFormat implements SeqFormat<Integer>{

    @Override
    public String format(Integer val) {
        return NumberUtils.convertToRomanLower(val);
    }

    @Override
    public boolean support(String seqCode) {
        return CatalogReview.enum_("").equalsIgnoreCase(seqCode);
    }
}
