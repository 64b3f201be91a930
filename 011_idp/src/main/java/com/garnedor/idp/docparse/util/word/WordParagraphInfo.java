/*
 * Carries one paragraph's text and its list of page entries, on top of the element data inherited
 * from WordElementInfo, and sets the inherited type when constructed. Equality and hashing use
 * only these two fields, so inherited state plays no part in them. canEqual accepts only
 * WordParagraphInfo instances.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;

import java.util.List;

/**
 * <p>
 *  段落信息
 * </p>
 */
@CategoryAnnotation(name = "")
public class WordParagraphInfo extends WordElementInfo {
    // 段落的分页信息
    private List<WordParagraphPageInfo> paraPageInfos;

    public String getText() {
        return text;
    }

    public List<WordParagraphPageInfo> getParaPageInfos() {
        return paraPageInfos;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof WordParagraphInfo;
    }

    /**
     * Folds text and then paraPageInfos with the same 59 multiplier and 43-for-null scheme. The
     * list's hash depends on its elements, so changing the list after hashing changes the result.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        final Object $paraPageInfos = this.getParaPageInfos();
        result = result * PRIME + ($paraPageInfos == null ? 43 : $paraPageInfos.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints text and then the page list, wrapped in separators returned by
        // WordTablePageInfo.continue_("") and FormulaProperty.final_("").
        return WordTablePageInfo.continue_("") + this.getText() + FormulaProperty.final_("") +
                this.getParaPageInfos() + WordTablePageInfo.continue_("");
    }

    /**
     * 段落内容
     */
    @AttributeAnnotation(name = "", type = DynamicFormElements.STRING)
    private String text;

    /**
     * Calls the inherited setType before any caller sees the object, so every new paragraph starts
     * with that type value.
     */
    public WordParagraphInfo() {
        this.setType("");
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Checks only text and paraPageInfos, never the inherited fields. List.equals compares the
     * pages element by element, in order.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordParagraphInfo)) return false;
        final WordParagraphInfo other = (WordParagraphInfo) o;
        if (!other.canEqual(this)) return false;
        final Object this$text = this.getText();
        final Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        final Object this$paraPageInfos = this.getParaPageInfos();
        final Object other$paraPageInfos = other.getParaPageInfos();
        if (this$paraPageInfos == null ? other$paraPageInfos != null : !this$paraPageInfos.equals(other$paraPageInfos))
            return false;
        return true;
    }

    public void setParaPageInfos(List<WordParagraphPageInfo> paraPageInfos) {
        this.paraPageInfos = paraPageInfos;
    }
}
