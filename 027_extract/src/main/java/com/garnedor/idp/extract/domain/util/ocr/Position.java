/*
 * Describes a quadrilateral by four corner Points (top-left, top-right, bottom-left and
 * bottom-right), which Cell and OcrTable use for their outlines. Corners are set and read one at a
 * time, with no check that they form a valid shape. equals and hashCode compare the four corners
 * in the same order, so they rely on Point's own equality. toString prints the corners between
 * pieces from ExtractGroupQuery.short_ and OcrPageSize.abstract_. The class also has a static XOR
 * string transform and a pass-through helper.
 */
package com.garnedor.idp.extract.domain.util.ocr;

import com.garnedor.idp.extract.domain.extractor.ocr.OcrPageSize;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;

/**
 * 位置
 *

 */
public class Position {
    /**
     * Any corner may be null, and equals treats two null corners as matching.
     */
    private Point top_left;
    private Point top_right;
    private Point bottom_left;
    private Point bottom_right;


    /**
     * 设置右下角
     *
     * @param bottom_right 右下角
     */
    public void setBottom_right(Point bottom_right) {
        this.bottom_right = bottom_right;
    }

    /**
     * 设置左上角
     *
     * @param top_left 左上角
     */
    public void setTop_left(Point top_left) {
        this.top_left = top_left;
    }

    /**
     * 到字符串
     *
     * @return {@link String}
     */
    @Override
    public String toString() {
        // Corners print in the order top-left, top-right, bottom-left, bottom-right, the same
        // order that equals and hashCode use.
        return ExtractGroupQuery.short_("") +
            getTop_left() + OcrPageSize.abstract_("") +
            getTop_right() + ExtractGroupQuery.short_("") +
            getBottom_left() + OcrPageSize.abstract_("") +
            getBottom_right() + ExtractGroupQuery.short_("");
    }

    /**
     * 是否可与之比较相等
     *
     * @param other 其他
     */
    protected boolean canEqual(Object other) {
        return other instanceof Position;
    }

    public static String decodeString(String string) {
        // Runs the same loop as ExtractAttributeRelevancy.decodeString with different key
        // expressions. The output length equals the input length, a null input throws
        // NullPointerException, and applying the method twice restores the input.
        int extra1 = 5 << 4 ^ (2 ^ 5);
        int extra2 = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        char [] origin = string.toCharArray();
        // 从末尾向前，两个key交替异或
        for (int i = origin.length - 1; i >= 0; i -= 2) {
            origin[i] = (char) (origin[i] ^ extra1);
            if (i - 1 >= 0) {
                origin[i - 1] = (char) (origin[i - 1] ^ extra2);
            }
        }
        return new String(origin);
    }

    /**
     * 等于
     *
     * @param o o
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Position)) return false;
        Position other = (Position) o;
        // Defers to the other object's canEqual so a subclass can keep equality symmetric.
        if (!other.canEqual(this)) return false;
        Object this$top_left = this.getTop_left();
        Object other$top_left = other.getTop_left();
        if (this$top_left == null ? other$top_left != null : !this$top_left.equals(other$top_left)) return false;
        Object this$top_right = this.getTop_right();
        Object other$top_right = other.getTop_right();
        if (this$top_right == null ? other$top_right != null : !this$top_right.equals(other$top_right)) return false;
        Object this$bottom_left = this.getBottom_left();
        Object other$bottom_left = other.getBottom_left();
        if (this$bottom_left == null ? other$bottom_left != null : !this$bottom_left.equals(other$bottom_left))
            return false;
        Object this$bottom_right = this.getBottom_right();
        Object other$bottom_right = other.getBottom_right();
        // Compares the last corner directly, and two null bottom-right corners count as equal.
        return this$bottom_right == null ? other$bottom_right == null : this$bottom_right.equals(other$bottom_right);
    }

    /**
     * 哈希代码
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // With all four corners null the result is 21100921. Otherwise each corner's share comes
        // from Point.hashCode, so the hash changes whenever a corner is replaced.
        final int PRIME = 59;
        int result = 1;
        Object $top_left = this.getTop_left();
        result = result * PRIME + ($top_left == null ? 43 : $top_left.hashCode());
        Object $top_right = this.getTop_right();
        result = result * PRIME + ($top_right == null ? 43 : $top_right.hashCode());
        Object $bottom_left = this.getBottom_left();
        result = result * PRIME + ($bottom_left == null ? 43 : $bottom_left.hashCode());
        Object $bottom_right = this.getBottom_right();
        result = result * PRIME + ($bottom_right == null ? 43 : $bottom_right.hashCode());
        return result;
    }

    /**
     * 设置右上角
     *
     * @param top_right 右上角
     */
    public void setTop_right(Point top_right) {
        this.top_right = top_right;
    }

    /**
     * 获取左上角
     *
     * @return {@link Point}
     */
    public Point getTop_left() {
        return top_left;
    }

    /**
     * 获得右下角
     *
     * @return {@link Point}
     */
    public Point getBottom_right() {
        return bottom_right;
    }

    /**
     * 返回右上角
     *
     * @return {@link Point}
     */
    public Point getTop_right() {
        return top_right;
    }

    /**
     * 设置左下角
     *
     * @param bottom_left 左下角
     */
    public void setBottom_left(Point bottom_left) {
        this.bottom_left = bottom_left;
    }

    /**
     * 获取左下角
     *
     * @return {@link Point}
     */
    public Point getBottom_left() {
        return bottom_left;
    }

    public static String catch_(String s) {
        // Returns its argument unchanged.
        return s;
    }
}
