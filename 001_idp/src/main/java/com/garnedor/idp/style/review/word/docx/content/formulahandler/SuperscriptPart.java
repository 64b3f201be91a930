/*
 * Pairs superscript text read by FormulaElementExtractor.parseSuperscript with endIndex, the
 * position just after it, where parsing resumes; toString wraps both in helper-call strings.
 */
package com.garnedor.idp.style.review.word.docx.content.formulahandler;

import com.garnedor.idp.style.handleHtml.document.ElementInfo;
import com.garnedor.idp.style.review.correct.docx4j.entity.NumPr;
import lombok.Data;

/**
 * 上标部分
 */
@Data
class SuperscriptPart {
    private String text;
    private int endIndex;

    public SuperscriptPart(String text, int endIndex) {
        this.text = text;
        this.endIndex = endIndex;
    }

    public String toString() {
        return NumPr.instanceof_("") + getText() + ElementInfo.long_("") + getEndIndex() + NumPr.instanceof_("");
    }
}
