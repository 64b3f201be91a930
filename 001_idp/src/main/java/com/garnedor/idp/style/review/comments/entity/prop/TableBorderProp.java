/*
 * Holds the width and style of a table's four outer borders and its inner horizontal and vertical
 * borders as twelve plain strings, with equality and hashing based on those twelve values. equals
 * and hashCode read the fields through the getters in the same order, so a field added later must
 * be added to both to keep equal objects hashing alike. toString joins the twelve values with
 * separators returned by helper calls. A static character-transform method and two pass-through
 * helpers sit alongside and touch no instance state.
 */
package com.garnedor.idp.style.review.comments.entity.prop;

import com.garnedor.idp.style.review.review.processor.ListItemNumReview;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

/**
 * TableBorderProp 类表示表格边框的属性，包括顶部、底部、左侧、右侧边框的宽度和样式，以及内部水平和垂直边框的宽度和样式。
 * <p>
 * 该类通过字符串形式存储边框属性，并提供相应的getter和setter方法。
 * 同时，重写了toString方法以提供对象的字符串表示形式。
 * 此外，实现了hashCode和equals方法，以便对象能够在集合中正确地进行比较和存储。
 * </p>
 */
public class TableBorderProp {

    /**
     * Widths are kept as raw text with no parsing, unit conversion or range check. Null means
     * unset, and equals and hashCode treat it as a distinct value rather than skipping it.
     */
    private String topBorderWidth;
    private String bottomBorderWidth;
    private String leftBorderWidth;
    private String rightBorderWidth;
    private String innerHBorderWidth;
    private String innerVBorderWidth;
    /**
     * Styles follow the same rules as widths: any string is accepted, and two objects match only
     * when each style string matches exactly, case included.
     */
    private String topBorderStyle;
    private String bottomBorderStyle;
    private String leftBorderStyle;
    private String rightBorderStyle;
    private String innerHBorderStyle;
    private String innerVBorderStyle;

    public String getTopBorderStyle() {
        return topBorderStyle;
    }

    public String getLeftBorderStyle() {
        return leftBorderStyle;
    }

    /**
     * Setters store the reference exactly as passed, with no trimming or validation, so later
     * equality depends on the exact text given here.
     */
    public void setInnerHBorderWidth(String innerHBorderWidth) {
        this.innerHBorderWidth = innerHBorderWidth;
    }

    public String getInnerHBorderWidth() {
        return innerHBorderWidth;
    }

    public String getLeftBorderWidth() {
        return leftBorderWidth;
    }

    public void setBottomBorderStyle(String bottomBorderStyle) {
        this.bottomBorderStyle = bottomBorderStyle;
    }

    public String getInnerVBorderStyle() {
        return innerVBorderStyle;
    }

    /**
     * Compares the fields through the getters and returns false at the first mismatch. Each pair
     * is null-safe: two nulls match, but null and "" do not. Example: topBorderWidth "1" against
     * "1.0" returns false at the first comparison, because the strings are compared as text, not
     * as numbers.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TableBorderProp)) {
            return false;
        } else {
            TableBorderProp other = (TableBorderProp)o;
            // Asks the other object, not this one, so equality stays symmetric if a subclass
            // overrides canEqual to reject plain instances.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Widths are compared first, then styles. The order only changes how soon a
                // mismatch ends the method, not the result.
                String this$topBorderWidth = this.getTopBorderWidth();
                String other$topBorderWidth = other.getTopBorderWidth();
                if (this$topBorderWidth == null) {
                    if (other$topBorderWidth != null) {
                        return false;
                    }
                } else if (!this$topBorderWidth.equals(other$topBorderWidth)) {
                    return false;
                }

                String this$bottomBorderWidth = this.getBottomBorderWidth();
                String other$bottomBorderWidth = other.getBottomBorderWidth();
                if (this$bottomBorderWidth == null) {
                    if (other$bottomBorderWidth != null) {
                        return false;
                    }
                } else if (!this$bottomBorderWidth.equals(other$bottomBorderWidth)) {
                    return false;
                }

                String this$leftBorderWidth = this.getLeftBorderWidth();
                String other$leftBorderWidth = other.getLeftBorderWidth();
                if (this$leftBorderWidth == null) {
                    if (other$leftBorderWidth != null) {
                        return false;
                    }
                } else if (!this$leftBorderWidth.equals(other$leftBorderWidth)) {
                    return false;
                }

                String this$rightBorderWidth = this.getRightBorderWidth();
                String other$rightBorderWidth = other.getRightBorderWidth();
                if (this$rightBorderWidth == null) {
                    if (other$rightBorderWidth != null) {
                        return false;
                    }
                } else if (!this$rightBorderWidth.equals(other$rightBorderWidth)) {
                    return false;
                }

                String this$innerHBorderWidth = this.getInnerHBorderWidth();
                String other$innerHBorderWidth = other.getInnerHBorderWidth();
                if (this$innerHBorderWidth == null) {
                    if (other$innerHBorderWidth != null) {
                        return false;
                    }
                } else if (!this$innerHBorderWidth.equals(other$innerHBorderWidth)) {
                    return false;
                }

                String this$innerVBorderWidth = this.getInnerVBorderWidth();
                String other$innerVBorderWidth = other.getInnerVBorderWidth();
                if (this$innerVBorderWidth == null) {
                    if (other$innerVBorderWidth != null) {
                        return false;
                    }
                } else if (!this$innerVBorderWidth.equals(other$innerVBorderWidth)) {
                    return false;
                }

                String this$topBorderStyle = this.getTopBorderStyle();
                String other$topBorderStyle = other.getTopBorderStyle();
                if (this$topBorderStyle == null) {
                    if (other$topBorderStyle != null) {
                        return false;
                    }
                } else if (!this$topBorderStyle.equals(other$topBorderStyle)) {
                    return false;
                }

                String this$bottomBorderStyle = this.getBottomBorderStyle();
                String other$bottomBorderStyle = other.getBottomBorderStyle();
                if (this$bottomBorderStyle == null) {
                    if (other$bottomBorderStyle != null) {
                        return false;
                    }
                } else if (!this$bottomBorderStyle.equals(other$bottomBorderStyle)) {
                    return false;
                }

                String this$leftBorderStyle = this.getLeftBorderStyle();
                String other$leftBorderStyle = other.getLeftBorderStyle();
                if (this$leftBorderStyle == null) {
                    if (other$leftBorderStyle != null) {
                        return false;
                    }
                } else if (!this$leftBorderStyle.equals(other$leftBorderStyle)) {
                    return false;
                }

                String this$rightBorderStyle = this.getRightBorderStyle();
                String other$rightBorderStyle = other.getRightBorderStyle();
                if (this$rightBorderStyle == null) {
                    if (other$rightBorderStyle != null) {
                        return false;
                    }
                } else if (!this$rightBorderStyle.equals(other$rightBorderStyle)) {
                    return false;
                }

                String this$innerHBorderStyle = this.getInnerHBorderStyle();
                String other$innerHBorderStyle = other.getInnerHBorderStyle();
                if (this$innerHBorderStyle == null) {
                    if (other$innerHBorderStyle != null) {
                        return false;
                    }
                } else if (!this$innerHBorderStyle.equals(other$innerHBorderStyle)) {
                    return false;
                }

                String this$innerVBorderStyle = this.getInnerVBorderStyle();
                String other$innerVBorderStyle = other.getInnerVBorderStyle();
                if (this$innerVBorderStyle == null) {
                    if (other$innerVBorderStyle != null) {
                        return false;
                    }
                } else if (!this$innerVBorderStyle.equals(other$innerVBorderStyle)) {
                    return false;
                }
                // Reached only when all twelve pairs matched.
                return true;
            }
        }
    }

    public String getTopBorderWidth() {
        return topBorderWidth;
    }

    public String getBottomBorderWidth() {
        return bottomBorderWidth;
    }

    public String getBottomBorderStyle() {
        return bottomBorderStyle;
    }

    /**
     * Override toString method
     * @return String
     */
    @Override
    public String toString() {
        // Values are emitted in pairs (top/bottom, left/right, inner horizontal/inner vertical),
        // widths before styles. The text from finally_ goes between the two values of each pair,
        // and the text from interface_ opens the string and follows every pair. A null field
        // appears as the text "null", because StringBuilder.append(String) writes that for null.
        StringBuilder sb = new StringBuilder();
        sb.append(ListItemNumReview.interface_(""));
        sb.append(getTopBorderWidth());
        sb.append(ResetTableNameUtil.finally_(""));
        sb.append(getBottomBorderWidth()).append(ListItemNumReview.interface_(""));
        sb.append(getLeftBorderWidth());
        sb.append(ResetTableNameUtil.finally_(""));
        sb.append(getRightBorderWidth()).append(ListItemNumReview.interface_(""));
        sb.append(getInnerHBorderWidth());
        sb.append(ResetTableNameUtil.finally_(""));
        sb.append(getInnerVBorderWidth()).append(ListItemNumReview.interface_(""));
        sb.append(getTopBorderStyle());
        sb.append(ResetTableNameUtil.finally_(""));
        sb.append(getBottomBorderStyle()).append(ListItemNumReview.interface_(""));
        sb.append(getLeftBorderStyle());
        sb.append(ResetTableNameUtil.finally_(""));
        sb.append(getRightBorderStyle()).append(ListItemNumReview.interface_(""));
        sb.append(getInnerHBorderStyle());
        sb.append(ResetTableNameUtil.finally_(""));
        // The last pair is closed by the same interface_ text that opened the string, so the
        // output begins and ends with it.
        sb.append(getInnerVBorderStyle()).append(ListItemNumReview.interface_(""));
        return sb.toString();
    }

    public void setInnerHBorderStyle(String innerHBorderStyle) {
        this.innerHBorderStyle = innerHBorderStyle;
    }

    public void setRightBorderStyle(String rightBorderStyle) {
        this.rightBorderStyle = rightBorderStyle;
    }

    public void setBottomBorderWidth(String bottomBorderWidth) {
        this.bottomBorderWidth = bottomBorderWidth;
    }

    /**
     * Decodes a string by XOR-ing its characters from the end, alternating two keys.
     */
    public static String decodeString(String param) {
        int key1 = 3 ^ 5;
        key1 = (key1 << 3) ^ 5;
        String str = param;
        // A null argument throws NullPointerException here. An empty argument skips the loop and
        // returns an empty string. Otherwise the output has the same length as the input.
        int length = str.length();
        int key2 = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        char[] array = new char[length];
        int i = length - 1;
        int key3 = 5 << 4 ^ (2 ^ 5);
        // Walks from the last index down to the first, XOR-ing each character alternately with
        // key3 and key2. The last character always uses key3, so which key a position gets depends
        // on the string's length parity. Example: for length 3, index 2 uses key3, index 1 uses
        // key2 and index 0 uses key3; for length 2, index 1 uses key3 and index 0 uses key2.
        while (i >= 0) {
            array[i] = (char)(str.charAt(i) ^ key3);
            i--;
            // With an odd length the final key3 step leaves i at -1. Without this break the key2
            // step would read index -1 and throw.
            if (i < 0) {
                break;
            }
            array[i] = (char)(str.charAt(i) ^ key2);
            i--;
        }
        return new String(array);

    }

    public void setLeftBorderWidth(String leftBorderWidth) {
        this.leftBorderWidth = leftBorderWidth;
    }
    /**

     Calculate the hash code of the object.
     @return the hash code of the object
     */
    public int hashCode() {
        int PRIME = 59;
        // Uses a rolling hash with multiplier 59 over the same twelve getters that equals uses, in
        // the same order, and a null field adds 43 in place of a string hash. Example: with all
        // fields null the value goes 1, then 1*59+43 = 102, then 102*59+43 = 6061, and so on. Int
        // overflow wraps silently. Objects that are equal always get the same result.
        int result = 1;
        String $topBorderWidth = this.getTopBorderWidth();
        result = result * 59 + ($topBorderWidth == null ? 43 : $topBorderWidth.hashCode());
        String $bottomBorderWidth = this.getBottomBorderWidth();
        result = result * 59 + ($bottomBorderWidth == null ? 43 : $bottomBorderWidth.hashCode());
        String $leftBorderWidth = this.getLeftBorderWidth();
        result = result * 59 + ($leftBorderWidth == null ? 43 : $leftBorderWidth.hashCode());
        String $rightBorderWidth = this.getRightBorderWidth();
        result = result * 59 + ($rightBorderWidth == null ? 43 : $rightBorderWidth.hashCode());
        String $innerHBorderWidth = this.getInnerHBorderWidth();
        result = result * 59 + ($innerHBorderWidth == null ? 43 : $innerHBorderWidth.hashCode());
        String $innerVBorderWidth = this.getInnerVBorderWidth();
        result = result * 59 + ($innerVBorderWidth == null ? 43 : $innerVBorderWidth.hashCode());
        String $topBorderStyle = this.getTopBorderStyle();
        result = result * 59 + ($topBorderStyle == null ? 43 : $topBorderStyle.hashCode());
        String $bottomBorderStyle = this.getBottomBorderStyle();
        result = result * 59 + ($bottomBorderStyle == null ? 43 : $bottomBorderStyle.hashCode());
        String $leftBorderStyle = this.getLeftBorderStyle();
        result = result * 59 + ($leftBorderStyle == null ? 43 : $leftBorderStyle.hashCode());
        String $rightBorderStyle = this.getRightBorderStyle();
        result = result * 59 + ($rightBorderStyle == null ? 43 : $rightBorderStyle.hashCode());
        String $innerHBorderStyle = this.getInnerHBorderStyle();
        result = result * 59 + ($innerHBorderStyle == null ? 43 : $innerHBorderStyle.hashCode());
        String $innerVBorderStyle = this.getInnerVBorderStyle();
        result = result * 59 + ($innerVBorderStyle == null ? 43 : $innerVBorderStyle.hashCode());
        return result;
    }

    public void setInnerVBorderStyle(String innerVBorderStyle) {
        this.innerVBorderStyle = innerVBorderStyle;
    }

    public String getInnerVBorderWidth() {
        return innerVBorderWidth;
    }

    public void setLeftBorderStyle(String leftBorderStyle) {
        this.leftBorderStyle = leftBorderStyle;
    }

    public void setTopBorderStyle(String topBorderStyle) {
        this.topBorderStyle = topBorderStyle;
    }

    public String getRightBorderWidth() {
        return rightBorderWidth;
    }

    public void setTopBorderWidth(String topBorderWidth) {
        this.topBorderWidth = topBorderWidth;
    }

    public void setRightBorderWidth(String rightBorderWidth) {
        this.rightBorderWidth = rightBorderWidth;
    }

    public String getRightBorderStyle() {
        return rightBorderStyle;
    }

    public void setInnerVBorderWidth(String innerVBorderWidth) {
        this.innerVBorderWidth = innerVBorderWidth;
    }

    /**
     * Returns true for any TableBorderProp, including subclasses. equals calls it on the other
     * object, so a subclass that overrides it can stop matching instances of this class in both
     * directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TableBorderProp;
    }

    public String getInnerHBorderStyle() {
        return innerHBorderStyle;
    }

    /**
     * Returns its argument unchanged, including null, and uses no instance state.
     */
    public static String boolean_(String s) {
        return s;
    }

    /**
     * Behaves the same as boolean_: the argument is returned as given.
     */
    public static String private_(String s) {
        return s;
    }
}
