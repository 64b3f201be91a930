/*
 * Holds a paragraph's layout settings as plain fields that are set and read one by one: alignment,
 * spacing before and after with units, line height kind and value, first-line, left and right
 * indents with units, and outline level. All but the outline level are strings, so equality is
 * textual. equals and hashCode cover all fifteen fields, keeping equal objects at equal hashes.
 * The class also carries two static string helpers, an alternating-key XOR transform and a
 * pass-through, and neither touches instance state.
 */
package com.garnedor.idp.style.review.comments.entity.prop;

import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;

/**
 * @Description:段落属性
 */
public class ParagraphProp {

    /**
     * 对齐方式（枚举）
     */
    private String align;
    /**
     * 段前间距
     */
    private String paragraphBefore;
    /**
     * 段前间距单位
     */
    private String paragraphBeforeUnit;
    /***
     * 段后间距
     */
    private String paragraphAfter;
    /***
     * 段后间距单位
     */
    private String paragraphAfterUnit;
    /***
     * 行间距枚举值
     */
    private String lineHeight;
    /***
     * 行间距值
     */
    private String lineHeightVal;
    /**
     * 首行缩进类型
     */
    private String textIndent;
    /**
     * 首行缩进量
     */
    private String textIndentVal;
    /**
     * 首行缩进单位
     */
    private String textIndentUnit;
    /**
     * 左缩进量
     */
    private String leftIndent;
    /**
     * 左缩进单位
     */
    private String leftIndentUnit;
    /**
     * 右缩进量
     */
    private String rightIndent;
    /**
     * 右缩进单位
     */
    private String rightIndentUnit;

    /**
     * 大纲等级
     */
    private Integer outLineLvl;


    /**
     * Checks the outline level first and then each string field in declaration order, returning
     * false at the first mismatch; two nulls count as a match, while null against a set value does
     * not.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ParagraphProp)) return false;
        final ParagraphProp other = (ParagraphProp) o;
        // Asking the other object's canEqual with this keeps the test symmetric when a subclass
        // overrides canEqual to accept only its own kind.
        if (!other.canEqual(this)) return false;
        final Object this$outLineLvl = this.getOutLineLvl();
        final Object other$outLineLvl = other.getOutLineLvl();
        // Integer.equals compares numeric value, so two separately boxed levels of the same number
        // still match.
        if (this$outLineLvl == null ? other$outLineLvl != null : !this$outLineLvl.equals(other$outLineLvl))
            return false;
        final Object this$align = this.getAlign();
        final Object other$align = other.getAlign();
        // String.equals is case-sensitive, so alignment names that differ only in letter case are
        // unequal.
        if (this$align == null ? other$align != null : !this$align.equals(other$align)) return false;
        final Object this$paragraphBefore = this.getParagraphBefore();
        final Object other$paragraphBefore = other.getParagraphBefore();
        // Spacing values are compared as text, so 12 and 12.0 count as different even with the
        // same unit.
        if (this$paragraphBefore == null ? other$paragraphBefore != null : !this$paragraphBefore.equals(other$paragraphBefore))
            return false;
        final Object this$paragraphBeforeUnit = this.getParagraphBeforeUnit();
        final Object other$paragraphBeforeUnit = other.getParagraphBeforeUnit();
        if (this$paragraphBeforeUnit == null ? other$paragraphBeforeUnit != null : !this$paragraphBeforeUnit.equals(other$paragraphBeforeUnit))
            return false;
        final Object this$paragraphAfter = this.getParagraphAfter();
        final Object other$paragraphAfter = other.getParagraphAfter();
        if (this$paragraphAfter == null ? other$paragraphAfter != null : !this$paragraphAfter.equals(other$paragraphAfter))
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
        final Object this$textIndent = this.getTextIndent();
        final Object other$textIndent = other.getTextIndent();
        if (this$textIndent == null ? other$textIndent != null : !this$textIndent.equals(other$textIndent))
            return false;
        final Object this$textIndentVal = this.getTextIndentVal();
        final Object other$textIndentVal = other.getTextIndentVal();
        if (this$textIndentVal == null ? other$textIndentVal != null : !this$textIndentVal.equals(other$textIndentVal))
            return false;
        final Object this$textIndentUnit = this.getTextIndentUnit();
        final Object other$textIndentUnit = other.getTextIndentUnit();
        if (this$textIndentUnit == null ? other$textIndentUnit != null : !this$textIndentUnit.equals(other$textIndentUnit))
            return false;
        final Object this$leftIndent = this.getLeftIndent();
        final Object other$leftIndent = other.getLeftIndent();
        if (this$leftIndent == null ? other$leftIndent != null : !this$leftIndent.equals(other$leftIndent))
            return false;
        final Object this$leftIndentUnit = this.getLeftIndentUnit();
        final Object other$leftIndentUnit = other.getLeftIndentUnit();
        if (this$leftIndentUnit == null ? other$leftIndentUnit != null : !this$leftIndentUnit.equals(other$leftIndentUnit))
            return false;
        final Object this$rightIndent = this.getRightIndent();
        final Object other$rightIndent = other.getRightIndent();
        if (this$rightIndent == null ? other$rightIndent != null : !this$rightIndent.equals(other$rightIndent))
            return false;
        final Object this$rightIndentUnit = this.getRightIndentUnit();
        final Object other$rightIndentUnit = other.getRightIndentUnit();
        // rightIndentUnit is the last field checked; a field added to the class has to be added
        // here, in hashCode and in toString to keep the three in step.
        if (this$rightIndentUnit == null ? other$rightIndentUnit != null : !this$rightIndentUnit.equals(other$rightIndentUnit))
            return false;
        // Reached only when all fifteen fields matched.
        return true;
    }

    /**
     * A subclass that adds fields can override this to return false for plain ParagraphProp
     * objects, which equals then honours from both sides.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ParagraphProp;
    }

    /**
     * Uses the same fifteen fields as equals, so instances that are equal under equals always hash
     * alike; field order matters, so swapping two values generally changes the hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $outLineLvl = this.getOutLineLvl();
        // Integer.hashCode is the level itself, so an outline level of 2 makes the running result
        // 1*59+2 = 61, while a null level gives 1*59+43 = 102.
        result = result * PRIME + ($outLineLvl == null ? 43 : $outLineLvl.hashCode());
        final Object $align = this.getAlign();
        // Each following field multiplies the running total by 59 before adding its own hash, and
        // int overflow wraps silently.
        result = result * PRIME + ($align == null ? 43 : $align.hashCode());
        final Object $paragraphBefore = this.getParagraphBefore();
        result = result * PRIME + ($paragraphBefore == null ? 43 : $paragraphBefore.hashCode());
        final Object $paragraphBeforeUnit = this.getParagraphBeforeUnit();
        result = result * PRIME + ($paragraphBeforeUnit == null ? 43 : $paragraphBeforeUnit.hashCode());
        final Object $paragraphAfter = this.getParagraphAfter();
        result = result * PRIME + ($paragraphAfter == null ? 43 : $paragraphAfter.hashCode());
        final Object $paragraphAfterUnit = this.getParagraphAfterUnit();
        result = result * PRIME + ($paragraphAfterUnit == null ? 43 : $paragraphAfterUnit.hashCode());
        final Object $lineHeight = this.getLineHeight();
        result = result * PRIME + ($lineHeight == null ? 43 : $lineHeight.hashCode());
        final Object $lineHeightVal = this.getLineHeightVal();
        result = result * PRIME + ($lineHeightVal == null ? 43 : $lineHeightVal.hashCode());
        final Object $textIndent = this.getTextIndent();
        result = result * PRIME + ($textIndent == null ? 43 : $textIndent.hashCode());
        final Object $textIndentVal = this.getTextIndentVal();
        result = result * PRIME + ($textIndentVal == null ? 43 : $textIndentVal.hashCode());
        final Object $textIndentUnit = this.getTextIndentUnit();
        result = result * PRIME + ($textIndentUnit == null ? 43 : $textIndentUnit.hashCode());
        final Object $leftIndent = this.getLeftIndent();
        result = result * PRIME + ($leftIndent == null ? 43 : $leftIndent.hashCode());
        final Object $leftIndentUnit = this.getLeftIndentUnit();
        result = result * PRIME + ($leftIndentUnit == null ? 43 : $leftIndentUnit.hashCode());
        final Object $rightIndent = this.getRightIndent();
        result = result * PRIME + ($rightIndent == null ? 43 : $rightIndent.hashCode());
        final Object $rightIndentUnit = this.getRightIndentUnit();
        result = result * PRIME + ($rightIndentUnit == null ? 43 : $rightIndentUnit.hashCode());
        return result;
    }

    /**
     * 从末尾起交替用两个密钥异或解码字符串
     */
    public static String protected_(String encoded) {
        // A null argument throws NullPointerException here, because length is read before any
        // check.
        int length = encoded.length();
        char[] chars = new char[length];
        // The two fixed XOR keys; firstKey lands on the last character and the keys then alternate
        // toward the front.
        int secondKey = 58;
        int firstKey = 86;
        // For a three-character input, index 2 is XORed with 86, index 1 with 58 and index 0 with
        // 86 again.
        int index = length - 1;
        while (index >= 0) {
            // Both keys are below 128, so the XOR changes only the low seven bits of each char.
            chars[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // Needed for odd lengths, where the first-key step consumes index 0 and the second-key
            // step must not run with index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        // XOR with the same key undoes itself and the key positions depend only on length, so
        // running the result back through this method restores the input.
        return new String(chars);
    }

    /**
     * Setters store the value as given, without trimming or checking it against the matching unit
     * or enum field, so a value and its unit are set separately and nothing here keeps them in
     * step.
     */
    public void setAlign(String align) {
        this.align = align;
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

    public void setTextIndent(String textIndent) {
        this.textIndent = textIndent;
    }

    public void setTextIndentVal(String textIndentVal) {
        this.textIndentVal = textIndentVal;
    }

    public void setTextIndentUnit(String textIndentUnit) {
        this.textIndentUnit = textIndentUnit;
    }

    public void setLeftIndent(String leftIndent) {
        this.leftIndent = leftIndent;
    }

    public void setLeftIndentUnit(String leftIndentUnit) {
        this.leftIndentUnit = leftIndentUnit;
    }

    public void setRightIndent(String rightIndent) {
        this.rightIndent = rightIndent;
    }

    public void setRightIndentUnit(String rightIndentUnit) {
        this.rightIndentUnit = rightIndentUnit;
    }

    /**
     * Null is allowed and means no outline level; equals and hashCode treat it as its own value,
     * not as zero.
     */
    public void setOutLineLvl(Integer outLineLvl) {
        this.outLineLvl = outLineLvl;
    }

    /**
     * Alternates separators from CorrectSpecialUtil.void_ and CorrectAppendixUtil.continue_
     * between the fifteen getter values, with the outline level last; a null field prints as null.
     */
    @Override
    public String toString() {
        return CorrectSpecialUtil.void_("") + getAlign() + CorrectAppendixUtil.continue_("")
                + getParagraphBefore() + CorrectSpecialUtil.void_("") + getParagraphBeforeUnit() + CorrectAppendixUtil.continue_("")
                + getParagraphAfter() + CorrectSpecialUtil.void_("") + getParagraphAfterUnit() + CorrectAppendixUtil.continue_("")
                + getLineHeight() + CorrectSpecialUtil.void_("") + getLineHeightVal() + CorrectAppendixUtil.continue_("")
                + getTextIndent() + CorrectSpecialUtil.void_("") + getTextIndentVal() + CorrectAppendixUtil.continue_("")
                +getTextIndentUnit()+ CorrectSpecialUtil.void_("")+getLeftIndent()+ CorrectAppendixUtil.continue_("")+getLeftIndentUnit()+ CorrectSpecialUtil.void_("")+getRightIndent()+ CorrectAppendixUtil.continue_("")+getRightIndentUnit()+ CorrectSpecialUtil.void_("")+getOutLineLvl()+ CorrectAppendixUtil.continue_("");
    }

    /**
     * Getters hand back the stored references; the fields are immutable Strings, so callers cannot
     * change this object through them.
     */
    public String getAlign() {
        return align;
    }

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

    public String getLineHeightVal() {
        return lineHeightVal;
    }

    public String getTextIndent() {
        return textIndent;
    }

    public String getTextIndentVal() {
        return textIndentVal;
    }

    public String getTextIndentUnit() {
        return textIndentUnit;
    }

    public String getLeftIndent() {
        return leftIndent;
    }

    public String getLeftIndentUnit() {
        return leftIndentUnit;
    }

    public String getRightIndent() {
        return rightIndent;
    }

    public String getRightIndentUnit() {
        return rightIndentUnit;
    }

    /**
     * Returns the boxed level, so a caller unboxing it into an int gets a NullPointerException
     * when it is unset.
     */
    public Integer getOutLineLvl() {
        return outLineLvl;
    }

    /**
     * Returns its argument unchanged, null included, and reads no instance state.
     */
    public static String volatile_(String s) {
        return s;
    }
}
