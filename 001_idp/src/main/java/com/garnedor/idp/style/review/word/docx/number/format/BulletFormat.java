/*
 * Matches the numbering code given by NumReview.public_, ignoring case, for bullet numbering, and
 * its format returns null for every value.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

import com.garnedor.idp.style.review.review.processor.NumReview;

/**
 * 序号符号格式处理
 */
public class BulletFormat implements SeqFormat<String>{

    @Override
    public boolean support(String seqCode) {
        return NumReview.public_("").equalsIgnoreCase(seqCode);
    }

    @Override
    public String format(String val) {
        return null;
    }
}
