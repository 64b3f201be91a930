/*
 * Carries thirteen values as a plain mutable record: two boolean flags and eleven strings. Each
 * string is kept exactly as set, with no parsing or range check, so numbers and their units travel
 * as separate text. An instance is built either empty, which leaves the flags false and the
 * strings null, or through the all-fields constructor, and is then adjusted through setters.
 * equals and hashCode both cover all thirteen fields in the same order, so equal objects hash
 * alike.
 */
package com.garnedor.idp.style.entity.infoEntity;

/**
 * Every field feeds hashCode, so an instance used as a map key or set member must not be changed
 * while it is stored there.
 */
public class AppendixPictureNameInfo {

    // 编号连续性
    private boolean numberContinuityEable;

    // 章标题标识
    private boolean bhbtChapterEnable;

    // 位置
    private String relativePos;

    // 字体
    private String fontFamily;

    // 字号
    private String fontSize;

    // 样式
    private String fontStyle;

    // 西文字体
    private String westFont;

    // 段前
    private String paragraphBefore;

    // 段前单位
    private String paragraphBeforeUnit;

    // 段后
    private String paragraphAfter;

    // 段后单位
    private String paragraphAfterUnit;

    // 行距
    private String lineHeight;

    // 行距值
    private String lineHeightVal;

    /**
     * A primitive boolean can never be null, so an unset flag reads as false rather than as
     * absent.
     */
    public boolean isNumberContinuityEable() {
        return numberContinuityEable;
    }

    public boolean isBhbtChapterEnable() {
        return bhbtChapterEnable;
    }

    public String getRelativePos() {
        return relativePos;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    /**
     * The size comes back as text; callers must parse it themselves, and it may be null or
     * non-numeric since nothing here checks it.
     */
    public String getFontSize() {
        return fontSize;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getWestFont() {
        return westFont;
    }

    /**
     * paragraphBefore and paragraphBeforeUnit are independent fields; setting one never touches
     * the other, so a value can be left without its unit or the reverse.
     */
    public String getParagraphBefore() {
        return paragraphBefore;
    }

    public String getParagraphBeforeUnit() {
        return paragraphBeforeUnit;
    }

    public String getParagraphAfter() {
        return paragraphAfter;
    }

    public String getParagraphAfterUnit() {
        return paragraphAfterUnit;
    }

    public String getLineHeight() {
        return lineHeight;
    }

    /**
     * lineHeightVal is compared and hashed separately from lineHeight, so two objects with the
     * same lineHeight but different lineHeightVal are unequal.
     */
    public String getLineHeightVal() {
        return lineHeightVal;
    }

    public void setNumberContinuityEable(boolean numberContinuityEable) {
        this.numberContinuityEable = numberContinuityEable;
    }

    public void setBhbtChapterEnable(boolean bhbtChapterEnable) {
        this.bhbtChapterEnable = bhbtChapterEnable;
    }

    /**
     * Plain assignment with no checks; every String setter accepts null, and only the two boolean
     * setters cannot take it.
     */
    public void setRelativePos(String relativePos) {
        this.relativePos = relativePos;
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

    public void setParagraphBeforeUnit(String paragraphBeforeUnit) {
        this.paragraphBeforeUnit = paragraphBeforeUnit;
    }

    public void setParagraphAfter(String paragraphAfter) {
        this.paragraphAfter = paragraphAfter;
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

    /**
     * Returns true for the same reference and false for anything that is not an
     * AppendixPictureNameInfo. It then requires the other object's canEqual to accept this one.
     * After that it tests the two flags and then the eleven strings in declaration order, and
     * returns false at the first mismatch.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AppendixPictureNameInfo)) {
            return false;
        } else {
            AppendixPictureNameInfo other = (AppendixPictureNameInfo)o;
            if (!other.canEqual(this)) {
                // Primitive flags are compared directly with != and need no null handling.
                return false;
            } else if (this.isNumberContinuityEable() != other.isNumberContinuityEable()) {
                return false;
            } else if (this.isBhbtChapterEnable() != other.isBhbtChapterEnable()) {
                return false;
            } else {
                // Each labelled block is a null-safe comparison. It breaks out to continue when
                // both values are null or String.equals agrees, and otherwise falls through to
                // return false. For example, a null relativePos against any non-null string
                // returns false.
                label232: {
                    Object this$relativePos = this.getRelativePos();
                    Object other$relativePos = other.getRelativePos();
                    if (this$relativePos == null) {
                        if (other$relativePos == null) {
                            break label232;
                        }
                    } else if (this$relativePos.equals(other$relativePos)) {
                        break label232;
                    }

                    return false;
                }

                label225: {
                    Object this$fontFamily = this.getFontFamily();
                    Object other$fontFamily = other.getFontFamily();
                    if (this$fontFamily == null) {
                        if (other$fontFamily == null) {
                            break label225;
                        }
                    } else if (this$fontFamily.equals(other$fontFamily)) {
                        break label225;
                    }

                    return false;
                }

                // Sizes are compared as text and case-sensitively, so "12" and "12.0" are unequal
                // even where they mean the same size.
                label218: {
                    Object this$fontSize = this.getFontSize();
                    Object other$fontSize = other.getFontSize();
                    if (this$fontSize == null) {
                        if (other$fontSize == null) {
                            break label218;
                        }
                    } else if (this$fontSize.equals(other$fontSize)) {
                        break label218;
                    }

                    return false;
                }

                label211: {
                    Object this$fontStyle = this.getFontStyle();
                    Object other$fontStyle = other.getFontStyle();
                    if (this$fontStyle == null) {
                        if (other$fontStyle == null) {
                            break label211;
                        }
                    } else if (this$fontStyle.equals(other$fontStyle)) {
                        break label211;
                    }

                    return false;
                }

                label204: {
                    Object this$westFont = this.getWestFont();
                    Object other$westFont = other.getWestFont();
                    if (this$westFont == null) {
                        if (other$westFont == null) {
                            break label204;
                        }
                    } else if (this$westFont.equals(other$westFont)) {
                        break label204;
                    }

                    return false;
                }

                label197: {
                    Object this$paragraphBefore = this.getParagraphBefore();
                    Object other$paragraphBefore = other.getParagraphBefore();
                    if (this$paragraphBefore == null) {
                        if (other$paragraphBefore == null) {
                            break label197;
                        }
                    } else if (this$paragraphBefore.equals(other$paragraphBefore)) {
                        break label197;
                    }

                    return false;
                }

                label190: {
                    Object this$paragraphBeforeUnit = this.getParagraphBeforeUnit();
                    Object other$paragraphBeforeUnit = other.getParagraphBeforeUnit();
                    if (this$paragraphBeforeUnit == null) {
                        if (other$paragraphBeforeUnit == null) {
                            break label190;
                        }
                    } else if (this$paragraphBeforeUnit.equals(other$paragraphBeforeUnit)) {
                        break label190;
                    }

                    return false;
                }

                label183: {
                    Object this$paragraphAfter = this.getParagraphAfter();
                    Object other$paragraphAfter = other.getParagraphAfter();
                    if (this$paragraphAfter == null) {
                        if (other$paragraphAfter == null) {
                            break label183;
                        }
                    } else if (this$paragraphAfter.equals(other$paragraphAfter)) {
                        break label183;
                    }

                    return false;
                }

                label176: {
                    Object this$paragraphAfterUnit = this.getParagraphAfterUnit();
                    Object other$paragraphAfterUnit = other.getParagraphAfterUnit();
                    if (this$paragraphAfterUnit == null) {
                        if (other$paragraphAfterUnit == null) {
                            break label176;
                        }
                    } else if (this$paragraphAfterUnit.equals(other$paragraphAfterUnit)) {
                        break label176;
                    }

                    return false;
                }

                // The last two fields use the inverted form of the same test: a mismatch returns
                // inside the branch and a match continues.
                Object this$lineHeight = this.getLineHeight();
                Object other$lineHeight = other.getLineHeight();
                if (this$lineHeight == null) {
                    if (other$lineHeight != null) {
                        return false;
                    }
                } else if (!this$lineHeight.equals(other$lineHeight)) {
                    return false;
                }

                Object this$lineHeightVal = this.getLineHeightVal();
                Object other$lineHeightVal = other.getLineHeightVal();
                if (this$lineHeightVal == null) {
                    if (other$lineHeightVal != null) {
                        return false;
                    }
                } else if (!this$lineHeightVal.equals(other$lineHeightVal)) {
                    return false;
                }

                // Reached only when both flags and all eleven strings have matched.
                return true;
            }
        }
    }

    /**
     * Called on the other object from equals, so a subclass that narrows this check makes equality
     * fail both ways instead of only from one side.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AppendixPictureNameInfo;
    }

    /**
     * Each step computes result*59 plus a contribution: 79 for a true flag, 97 for a false one, 43
     * for a null string, otherwise the string's hashCode. For example, both flags true give
     * 1*59+79 = 138, then 138*59+79 = 8221. A null relativePos then gives 8221*59+43 = 485082.
     * Later steps overflow int and wrap silently.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // The two flags are folded first, matching the order in which equals checks them.
        result = result * 59 + (this.isNumberContinuityEable() ? 79 : 97);
        result = result * 59 + (this.isBhbtChapterEnable() ? 79 : 97);
        Object $relativePos = this.getRelativePos();
        result = result * 59 + ($relativePos == null ? 43 : $relativePos.hashCode());
        Object $fontFamily = this.getFontFamily();
        result = result * 59 + ($fontFamily == null ? 43 : $fontFamily.hashCode());
        Object $fontSize = this.getFontSize();
        result = result * 59 + ($fontSize == null ? 43 : $fontSize.hashCode());
        Object $fontStyle = this.getFontStyle();
        result = result * 59 + ($fontStyle == null ? 43 : $fontStyle.hashCode());
        Object $westFont = this.getWestFont();
        result = result * 59 + ($westFont == null ? 43 : $westFont.hashCode());
        Object $paragraphBefore = this.getParagraphBefore();
        result = result * 59 + ($paragraphBefore == null ? 43 : $paragraphBefore.hashCode());
        Object $paragraphBeforeUnit = this.getParagraphBeforeUnit();
        result = result * 59 + ($paragraphBeforeUnit == null ? 43 : $paragraphBeforeUnit.hashCode());
        Object $paragraphAfter = this.getParagraphAfter();
        result = result * 59 + ($paragraphAfter == null ? 43 : $paragraphAfter.hashCode());
        Object $paragraphAfterUnit = this.getParagraphAfterUnit();
        result = result * 59 + ($paragraphAfterUnit == null ? 43 : $paragraphAfterUnit.hashCode());
        Object $lineHeight = this.getLineHeight();
        result = result * 59 + ($lineHeight == null ? 43 : $lineHeight.hashCode());
        Object $lineHeightVal = this.getLineHeightVal();
        result = result * 59 + ($lineHeightVal == null ? 43 : $lineHeightVal.hashCode());
        return result;
    }

    /**
     * Flags print as true or false and null strings as "null", in declaration order.
     */
    public String toString() {
        return "AppendixPictureNameInfo(numberContinuityEable=" + this.isNumberContinuityEable() + ", bhbtChapterEnable=" + this.isBhbtChapterEnable() + ", relativePos=" + this.getRelativePos() + ", fontFamily=" + this.getFontFamily() + ", fontSize=" + this.getFontSize() + ", fontStyle=" + this.getFontStyle() + ", westFont=" + this.getWestFont() + ", paragraphBefore=" + this.getParagraphBefore() + ", paragraphBeforeUnit=" + this.getParagraphBeforeUnit() + ", paragraphAfter=" + this.getParagraphAfter() + ", paragraphAfterUnit=" + this.getParagraphAfterUnit() + ", lineHeight=" + this.getLineHeight() + ", lineHeightVal=" + this.getLineHeightVal() + ")";
    }

    /**
     * Leaves both flags false and every string null; two instances built this way are equal and
     * share one hash.
     */
    public AppendixPictureNameInfo() {
    }

    /**
     * Parameters follow field declaration order. Because eleven adjacent parameters are Strings,
     * swapping two arguments still compiles but stores the values in the wrong fields, for example
     * paragraphBefore and paragraphBeforeUnit.
     */
    public AppendixPictureNameInfo(boolean numberContinuityEable, boolean bhbtChapterEnable, String relativePos, String fontFamily, String fontSize, String fontStyle, String westFont, String paragraphBefore, String paragraphBeforeUnit, String paragraphAfter, String paragraphAfterUnit, String lineHeight, String lineHeightVal) {
        this.numberContinuityEable = numberContinuityEable;
        this.bhbtChapterEnable = bhbtChapterEnable;
        this.relativePos = relativePos;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.westFont = westFont;
        this.paragraphBefore = paragraphBefore;
        this.paragraphBeforeUnit = paragraphBeforeUnit;
        this.paragraphAfter = paragraphAfter;
        this.paragraphAfterUnit = paragraphAfterUnit;
        this.lineHeight = lineHeight;
        this.lineHeightVal = lineHeightVal;
    }
}
