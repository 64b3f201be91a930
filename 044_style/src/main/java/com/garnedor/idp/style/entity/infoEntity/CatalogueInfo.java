/*
 * Holds a flat set of formatting settings as a mutable bean: alignment, font choices, spacing
 * before and after with separate unit fields, line spacing, two on/off flags and one extra text
 * value. Every value except the two flags is stored as a raw String, and no method parses, trims
 * or validates it, so reading numbers and units out of it is up to the caller. Getters and setters
 * each touch only their own field and share no other state. equals, hashCode, toString and the
 * all-arguments constructor all cover the same fourteen fields, so a new field has to be added to
 * each of them.
 */
package com.garnedor.idp.style.entity.infoEntity;

public class CatalogueInfo {
    private String catelogAlign; //文档目录对齐方式
    private String fontFamily; //文档目录汉字字体
    private String fontSize; //文档目录字号
    private String fontStyle; //文档目录字体
    private String westFont; //文档目录西文字体

    /**
     * Each spacing amount is stored apart from its unit, and equals compares them independently,
     * so the same amount with two different units makes two unequal beans.
     */
    private String paragraphBefore; //目录段前间距
    private String paragraphAfter; //目录段后间距
    private String paragraphBeforeUnit; //目录段前间距单位
    private String paragraphAfterUnit; //目录段后间距单位

    /**
     * lineHeight and lineHeightVal are two separate strings that are set and compared separately,
     * and nothing here keeps them consistent with each other.
     */
    private String lineHeight; //目录行间距
    private String lineHeightVal;  //目录行间距值

    /**
     * Both flags are primitives, so a bean built with the no-argument constructor starts with them
     * false, while every String field starts null.
     */
    private boolean numberContinuityEable; //是否目录中的编号连续显示
    private boolean bhbtChapterEnable; //是否目录只包含章，部分，部分标题
    private String bhbtChapter; //目录与正文不一致的章节

    public String getCatelogAlign() {
        return catelogAlign;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getWestFont() {
        return westFont;
    }

    public String getParagraphBefore() {
        return paragraphBefore;
    }

    public String getParagraphAfter() {
        return paragraphAfter;
    }

    public String getParagraphBeforeUnit() {
        return paragraphBeforeUnit;
    }

    public String getParagraphAfterUnit() {
        return paragraphAfterUnit;
    }

    public String getLineHeight() {
        return lineHeight;
    }

    public String getLineHeightVal() {
        return lineHeightVal;
    }

    public boolean isNumberContinuityEable() {
        return numberContinuityEable;
    }

    public boolean isBhbtChapterEnable() {
        return bhbtChapterEnable;
    }

    public String getBhbtChapter() {
        return bhbtChapter;
    }

    /**
     * Setters store the argument as given, including null or an empty string, and return void, so
     * calls cannot be chained.
     */
    public void setCatelogAlign(String catelogAlign) {
        this.catelogAlign = catelogAlign;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setWestFont(String westFont) {
        this.westFont = westFont;
    }

    public void setParagraphBefore(String paragraphBefore) {
        this.paragraphBefore = paragraphBefore;
    }

    public void setParagraphAfter(String paragraphAfter) {
        this.paragraphAfter = paragraphAfter;
    }

    public void setParagraphBeforeUnit(String paragraphBeforeUnit) {
        this.paragraphBeforeUnit = paragraphBeforeUnit;
    }

    public void setParagraphAfterUnit(String paragraphAfterUnit) {
        this.paragraphAfterUnit = paragraphAfterUnit;
    }

    public void setLineHeight(String lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineHeightVal(String lineHeightVal) {
        this.lineHeightVal = lineHeightVal;
    }

    public void setNumberContinuityEable(boolean numberContinuityEable) {
        this.numberContinuityEable = numberContinuityEable;
    }

    public void setBhbtChapterEnable(boolean bhbtChapterEnable) {
        this.bhbtChapterEnable = bhbtChapterEnable;
    }

    public void setBhbtChapter(String bhbtChapter) {
        this.bhbtChapter = bhbtChapter;
    }

    @Override
    public boolean equals(Object o) {
        // If both references are the same object, this returns true before any field is read.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without throwing.
        if (!(o instanceof CatalogueInfo)) return false;
        final CatalogueInfo other = (CatalogueInfo) o;
        // Asking the other object whether it accepts this one keeps equals symmetric: a subclass
        // that overrides canEqual to require its own type refuses a plain CatalogueInfo from
        // either side.
        if (!other.canEqual(this)) return false;
        // The two primitive flags are checked first, then the String fields in declaration order,
        // and the first difference returns false.
        if (this.isNumberContinuityEable() != other.isNumberContinuityEable()) return false;
        if (this.isBhbtChapterEnable() != other.isBhbtChapterEnable()) return false;
        final Object this$catelogAlign = this.getCatelogAlign();
        final Object other$catelogAlign = other.getCatelogAlign();
        // Each String field uses this null-aware test: two nulls are equal, null against a value
        // is unequal, and otherwise String.equals decides exactly and case-sensitively, so
        // fontSize "12" and "12.0" differ.
        if (this$catelogAlign == null ? other$catelogAlign != null : !this$catelogAlign.equals(other$catelogAlign))
            return false;
        final Object this$fontFamily = this.getFontFamily();
        final Object other$fontFamily = other.getFontFamily();
        if (this$fontFamily == null ? other$fontFamily != null : !this$fontFamily.equals(other$fontFamily))
            return false;
        final Object this$fontSize = this.getFontSize();
        final Object other$fontSize = other.getFontSize();
        if (this$fontSize == null ? other$fontSize != null : !this$fontSize.equals(other$fontSize)) return false;
        final Object this$fontStyle = this.getFontStyle();
        final Object other$fontStyle = other.getFontStyle();
        if (this$fontStyle == null ? other$fontStyle != null : !this$fontStyle.equals(other$fontStyle)) return false;
        final Object this$westFont = this.getWestFont();
        final Object other$westFont = other.getWestFont();
        if (this$westFont == null ? other$westFont != null : !this$westFont.equals(other$westFont)) return false;
        final Object this$paragraphBefore = this.getParagraphBefore();
        final Object other$paragraphBefore = other.getParagraphBefore();
        if (this$paragraphBefore == null ? other$paragraphBefore != null : !this$paragraphBefore.equals(other$paragraphBefore))
            return false;
        final Object this$paragraphAfter = this.getParagraphAfter();
        final Object other$paragraphAfter = other.getParagraphAfter();
        if (this$paragraphAfter == null ? other$paragraphAfter != null : !this$paragraphAfter.equals(other$paragraphAfter))
            return false;
        final Object this$paragraphBeforeUnit = this.getParagraphBeforeUnit();
        final Object other$paragraphBeforeUnit = other.getParagraphBeforeUnit();
        if (this$paragraphBeforeUnit == null ? other$paragraphBeforeUnit != null : !this$paragraphBeforeUnit.equals(other$paragraphBeforeUnit))
            return false;
        final Object this$paragraphAfterUnit = this.getParagraphAfterUnit();
        final Object other$paragraphAfterUnit = other.getParagraphAfterUnit();
        if (this$paragraphAfterUnit == null ? other$paragraphAfterUnit != null : !this$paragraphAfterUnit.equals(other$paragraphAfterUnit))
            return false;
        final Object this$lineHeight = this.getLineHeight();
        final Object other$lineHeight = other.getLineHeight();
        if (this$lineHeight == null ? other$lineHeight != null : !this$lineHeight.equals(other$lineHeight))
            return false;
        final Object this$lineHeightVal = this.getLineHeightVal();
        final Object other$lineHeightVal = other.getLineHeightVal();
        if (this$lineHeightVal == null ? other$lineHeightVal != null : !this$lineHeightVal.equals(other$lineHeightVal))
            return false;
        final Object this$bhbtChapter = this.getBhbtChapter();
        final Object other$bhbtChapter = other.getBhbtChapter();
        if (this$bhbtChapter == null ? other$bhbtChapter != null : !this$bhbtChapter.equals(other$bhbtChapter))
            return false;
        // This is reached only when all fourteen fields matched.
        return true;
    }

    /**
     * Accepts any CatalogueInfo, including subclasses; a subclass that adds fields can override it
     * to narrow equality.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CatalogueInfo;
    }

    /**
     * Mixes the same fourteen fields as equals, so equal beans get equal hashes; because the
     * fields are mutable, changing a bean that is already a HashMap key or HashSet member changes
     * its hash and it can no longer be found.
     */
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds one field's contribution.
        final int PRIME = 59;
        int result = 1;
        // true contributes 79 and false contributes 97; with both flags false the first two steps
        // give 1*59+97 = 156, then 156*59+97 = 9301.
        result = result * PRIME + (this.isNumberContinuityEable() ? 79 : 97);
        result = result * PRIME + (this.isBhbtChapterEnable() ? 79 : 97);
        final Object $catelogAlign = this.getCatelogAlign();
        // A null String contributes 43 and its hashCode is not called, so null fields never throw
        // here.
        result = result * PRIME + ($catelogAlign == null ? 43 : $catelogAlign.hashCode());
        final Object $fontFamily = this.getFontFamily();
        result = result * PRIME + ($fontFamily == null ? 43 : $fontFamily.hashCode());
        final Object $fontSize = this.getFontSize();
        result = result * PRIME + ($fontSize == null ? 43 : $fontSize.hashCode());
        final Object $fontStyle = this.getFontStyle();
        result = result * PRIME + ($fontStyle == null ? 43 : $fontStyle.hashCode());
        final Object $westFont = this.getWestFont();
        result = result * PRIME + ($westFont == null ? 43 : $westFont.hashCode());
        final Object $paragraphBefore = this.getParagraphBefore();
        result = result * PRIME + ($paragraphBefore == null ? 43 : $paragraphBefore.hashCode());
        final Object $paragraphAfter = this.getParagraphAfter();
        result = result * PRIME + ($paragraphAfter == null ? 43 : $paragraphAfter.hashCode());
        final Object $paragraphBeforeUnit = this.getParagraphBeforeUnit();
        result = result * PRIME + ($paragraphBeforeUnit == null ? 43 : $paragraphBeforeUnit.hashCode());
        final Object $paragraphAfterUnit = this.getParagraphAfterUnit();
        result = result * PRIME + ($paragraphAfterUnit == null ? 43 : $paragraphAfterUnit.hashCode());
        final Object $lineHeight = this.getLineHeight();
        result = result * PRIME + ($lineHeight == null ? 43 : $lineHeight.hashCode());
        final Object $lineHeightVal = this.getLineHeightVal();
        result = result * PRIME + ($lineHeightVal == null ? 43 : $lineHeightVal.hashCode());
        final Object $bhbtChapter = this.getBhbtChapter();
        result = result * PRIME + ($bhbtChapter == null ? 43 : $bhbtChapter.hashCode());
        // The repeated multiplications overflow int and wrap silently, so the result can be
        // negative.
        return result;
    }

    /**
     * Prints all fourteen fields in declaration order, and null fields appear as the text "null".
     */
    public String toString() {
        return "CatalogueInfo(catelogAlign=" + this.getCatelogAlign() + ", fontFamily=" + this.getFontFamily() + ", fontSize=" + this.getFontSize() + ", fontStyle=" + this.getFontStyle() + ", westFont=" + this.getWestFont() + ", paragraphBefore=" + this.getParagraphBefore() + ", paragraphAfter=" + this.getParagraphAfter() + ", paragraphBeforeUnit=" + this.getParagraphBeforeUnit() + ", paragraphAfterUnit=" + this.getParagraphAfterUnit() + ", lineHeight=" + this.getLineHeight() + ", lineHeightVal=" + this.getLineHeightVal() + ", numberContinuityEable=" + this.isNumberContinuityEable() + ", bhbtChapterEnable=" + this.isBhbtChapterEnable() + ", bhbtChapter=" + this.getBhbtChapter() + ")";
    }

    /**
     * Leaves every String null and both flags false, to be filled later through the setters.
     */
    public CatalogueInfo() {
    }

    /**
     * Parameters follow field declaration order, with the two booleans in twelfth and thirteenth
     * place; the other twelve are all String, so swapping two of them still compiles and stores
     * the values in the wrong fields.
     */
    public CatalogueInfo(String catelogAlign, String fontFamily, String fontSize, String fontStyle, String westFont, String paragraphBefore, String paragraphAfter, String paragraphBeforeUnit, String paragraphAfterUnit, String lineHeight, String lineHeightVal, boolean numberContinuityEable, boolean bhbtChapterEnable, String bhbtChapter) {
        this.catelogAlign = catelogAlign;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.westFont = westFont;
        this.paragraphBefore = paragraphBefore;
        this.paragraphAfter = paragraphAfter;
        this.paragraphBeforeUnit = paragraphBeforeUnit;
        this.paragraphAfterUnit = paragraphAfterUnit;
        this.lineHeight = lineHeight;
        this.lineHeightVal = lineHeightVal;
        this.numberContinuityEable = numberContinuityEable;
        this.bhbtChapterEnable = bhbtChapterEnable;
        this.bhbtChapter = bhbtChapter;
    }
}
