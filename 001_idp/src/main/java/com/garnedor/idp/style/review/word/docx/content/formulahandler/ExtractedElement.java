/*
 * Holds one element parsed from formula text: its base symbol, a display text built from the base
 * and its scripts, the superscript and subscript strings, how many source characters it consumed,
 * and its item type. Lombok @Data supplies the accessors, equals and hashCode.
 */
package com.garnedor.idp.style.review.word.docx.content.formulahandler;

import com.garnedor.idp.style.review.review.ExamineHolder;
import com.garnedor.idp.style.review.word.docx.util.ResetPicNameUtil;
import lombok.Data;

@Data
class ExtractedElement {
    private String baseSymbol;    // 基础符号/方括号
    private String displayText;   // 显示的文本（包含上下标信息）
    private String superscript;   // 上标
    private String subscript;     // 下标
    /**
     * Number of source characters the element spans, including brackets, '_' or '^' and script
     * text; the extractor adds it to the scan position and to the start offset.
     */
    private int length;          // 元素长度
    private String itemType;     // 元素类型

    public ExtractedElement(String baseSymbol, String displayText, String superscript, String subscript, int length, String itemType) {
        this.baseSymbol = baseSymbol;
        this.displayText = displayText;
        this.superscript = superscript;
        this.subscript = subscript;
        this.length = length;
        this.itemType = itemType;
    }

    /**
     * Interleaves each field with strings returned by the helper calls shown; a null script field
     * is appended as "null".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ResetPicNameUtil.synchronized_(""));
        sb.append(this.getBaseSymbol());
        sb.append(ExamineHolder.case_("")).append(this.getDisplayText());
        sb.append(ResetPicNameUtil.synchronized_("")).append(this.getSuperscript());
        sb.append(ExamineHolder.case_("")).append(this.getSubscript());
        sb.append(ResetPicNameUtil.synchronized_("")).append(this.getLength());
        sb.append(ExamineHolder.case_("")).append(this.getItemType());
        sb.append(ResetPicNameUtil.synchronized_(""));
        return sb.toString();
    }
}
