/*
 * Pairs subscript text read by FormulaElementExtractor.parseSubscript with endIndex, the position
 * just after it, where parsing resumes; toString wraps both in helper-call strings.
 */
package com.garnedor.idp.style.review.word.docx.content.formulahandler;

import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import lombok.Data;

/**
 * 下标部分
 */
@Data
class SubscriptPart {
    private String text;
    private int endIndex;

    public SubscriptPart(String text, int endIndex) {
        this.text = text;
        this.endIndex = endIndex;
    }

    public String toString() {
        return IndentReview.assert_("") + getText() + DocSetting.while_("") + getEndIndex() + IndentReview.assert_("");
    }
}
