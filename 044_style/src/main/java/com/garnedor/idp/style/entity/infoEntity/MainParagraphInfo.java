/*
 * Extends TitleInfo with four paragraph indent values, kept as raw Strings behind plain getters
 * and setters. equals and hashCode first defer to the superclass and then fold in these four
 * fields, so two instances are equal only when both the inherited state and the indents match.
 * toString prints only the four fields declared here.
 */
package com.garnedor.idp.style.entity.infoEntity;

public class MainParagraphInfo extends TitleInfo{
    /**
     * Indent fields start null and keep exactly what is set, and nothing ties textIndentVal to
     * textIndent.
     */
    private String textIndent; //首行缩进值所属单位
    private String textIndentVal; //首行缩进值
    private String leftIndent; //左
    private String rightIndent; //右

    public String getTextIndent() {
        return textIndent;
    }
    public String getTextIndentVal() {
        return textIndentVal;
    }
    public String getLeftIndent() {
        return leftIndent;
    }
    public String getRightIndent() {
        return rightIndent;
    }
    public void setTextIndent(String textIndent) {
        this.textIndent = textIndent;
    }
    public void setTextIndentVal(String textIndentVal) {
        this.textIndentVal = textIndentVal;
    }
    public void setLeftIndent(String leftIndent) {
        this.leftIndent = leftIndent;
    }
    public void setRightIndent(String rightIndent) {
        this.rightIndent = rightIndent;
    }
    /**
     * The four indent fields are compared, and super.equals compares the inherited TitleInfo
     * state.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MainParagraphInfo)) return false;
        final MainParagraphInfo other = (MainParagraphInfo) o;
        // Lets a subclass of MainParagraphInfo that overrides canEqual decline the comparison, so
        // a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual(this)) return false;
        // The inherited comparison runs before the local fields, so a mismatch in superclass state
        // returns false without reading the indents.
        if (!super.equals(o)) return false;
        final Object this$textIndent = this.getTextIndent();
        final Object other$textIndent = other.getTextIndent();
        if (this$textIndent == null ? other$textIndent != null : !this$textIndent.equals(other$textIndent))
            return false;
        final Object this$textIndentVal = this.getTextIndentVal();
        final Object other$textIndentVal = other.getTextIndentVal();
        if (this$textIndentVal == null ? other$textIndentVal != null : !this$textIndentVal.equals(other$textIndentVal))
            return false;
        final Object this$leftIndent = this.getLeftIndent();
        final Object other$leftIndent = other.getLeftIndent();
        if (this$leftIndent == null ? other$leftIndent != null : !this$leftIndent.equals(other$leftIndent))
            return false;
        final Object this$rightIndent = this.getRightIndent();
        final Object other$rightIndent = other.getRightIndent();
        if (this$rightIndent == null ? other$rightIndent != null : !this$rightIndent.equals(other$rightIndent))
            return false;
        return true;
    }
    /**
     * Accepts any MainParagraphInfo, including subclasses.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MainParagraphInfo;
    }
    /**
     * This matches equals: the four fields declared here are hashed together with the inherited
     * state.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starting from super.hashCode() instead of 1 carries the inherited state into the hash,
        // which matches the super.equals call in equals.
        int result = super.hashCode();
        final Object $textIndent = this.getTextIndent();
        result = result * PRIME + ($textIndent == null ? 43 : $textIndent.hashCode());
        final Object $textIndentVal = this.getTextIndentVal();
        result = result * PRIME + ($textIndentVal == null ? 43 : $textIndentVal.hashCode());
        final Object $leftIndent = this.getLeftIndent();
        result = result * PRIME + ($leftIndent == null ? 43 : $leftIndent.hashCode());
        final Object $rightIndent = this.getRightIndent();
        result = result * PRIME + ($rightIndent == null ? 43 : $rightIndent.hashCode());
        return result;
    }
    /**
     * Inherited values are not printed, so two instances that differ only in superclass state
     * print the same text.
     */
    public String toString() {
        return "MainParagraphInfo(textIndent=" + this.getTextIndent() + ", textIndentVal=" + this.getTextIndentVal() + ", leftIndent=" + this.getLeftIndent() + ", rightIndent=" + this.getRightIndent() + ")";
    }

    /**
     * Leaves all four indent fields null, and the superclass no-argument constructor runs
     * implicitly first.
     */
    public MainParagraphInfo() {
    }

    /**
     * Sets only the four local fields, and the inherited state is left as the implicit superclass
     * constructor makes it.
     */
    public MainParagraphInfo(String textIndent, String textIndentVal, String leftIndent, String rightIndent) {
        this.textIndent = textIndent;
        this.textIndentVal = textIndentVal;
        this.leftIndent = leftIndent;
        this.rightIndent = rightIndent;
    }
}
