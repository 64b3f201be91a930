/*
 * Holds font settings as four independent strings (family, size, style and the western font),
 * filled through setters after the no-argument constructor and read back through getters. Equality
 * and hashing cover exactly these four fields, so two instances with the same values compare equal
 * and can serve as interchangeable map keys or set members. The string form joins the four values
 * with separators returned by static helpers on two review processor classes.
 */
package com.garnedor.idp.style.review.comments.entity.prop;

import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;

/**
 * @Description:字体属性
 */
public class FontProp {
    private String fontFamily;
    /**
     * Kept as a string, so sizes are compared by text: 12 and 12.0 count as different values.
     */
    private String fontSize;
    private String fontStyle;

    public FontProp() {
    }

    //西文字体
    private String westFont;

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setWestFont(String westFont) {
        this.westFont = westFont;
    }

    /**
     * Compares the four fields pairwise, with two nulls counting as equal; the canEqual call
     * against this lets a subclass that narrows canEqual refuse equality in both directions.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FontProp)) return false;
        final FontProp other = (FontProp) o;
        if (!other.canEqual(this)) return false;
        final Object this$fontFamily = this.getFontFamily();
        final Object other$fontFamily = other.getFontFamily();
        if (this$fontFamily == null ? other$fontFamily != null : !this$fontFamily.equals(other$fontFamily)) return false;
        final Object this$fontSize = this.getFontSize();
        final Object other$fontSize = other.getFontSize();
        if (this$fontSize == null ? other$fontSize != null : !this$fontSize.equals(other$fontSize)) return false;
        final Object this$fontStyle = this.getFontStyle();
        final Object other$fontStyle = other.getFontStyle();
        if (this$fontStyle == null ? other$fontStyle != null : !this$fontStyle.equals(other$fontStyle)) return false;
        final Object this$westFont = this.getWestFont();
        final Object other$westFont = other.getWestFont();
        if (this$westFont == null ? other$westFont != null : !this$westFont.equals(other$westFont)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FontProp;
    }

    /**
     * Folds the same four fields as equals with multiplier 59, using 43 for a null field; with all
     * four null the running result goes 1, 102, 6061, 357642 and ends at 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $fontFamily = this.getFontFamily();
        result = result * PRIME + ($fontFamily == null ? 43 : $fontFamily.hashCode());
        final Object $fontSize = this.getFontSize();
        result = result * PRIME + ($fontSize == null ? 43 : $fontSize.hashCode());
        final Object $fontStyle = this.getFontStyle();
        result = result * PRIME + ($fontStyle == null ? 43 : $fontStyle.hashCode());
        final Object $westFont = this.getWestFont();
        result = result * PRIME + ($westFont == null ? 43 : $westFont.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, because string concatenation converts it that way.
        return ListItemNumReview.interface_("")
                + getFontFamily() + ChapterConsistencyReview.native_("")
                + getFontSize() + ListItemNumReview.interface_("")
                + getFontStyle() + ChapterConsistencyReview.native_("")
                + getWestFont() + ListItemNumReview.interface_("");
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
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
}
