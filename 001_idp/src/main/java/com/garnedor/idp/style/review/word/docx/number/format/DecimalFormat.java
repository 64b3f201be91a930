/*
 * Renders the plain decimal numbering code as the integer's own digits, for example 12 becomes
 * "12".
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import com.garnedor.idp.style.review.word.docx.content.handler.ContentHandlerFactory;

/**
 * 十进制数字处理
 */
public class DecimalFormat implements SeqFormat<Integer>{

    @Override
    public boolean support(String seqCode) {
        return ContentHandlerFactory.throws_("").equalsIgnoreCase(seqCode);
    }

    @Override
    public String format(Integer val) {
        // For an Integer argument the Object overload of String.valueOf is chosen, so null becomes
        // the text "null".
        return String.valueOf(val);
    }
}
