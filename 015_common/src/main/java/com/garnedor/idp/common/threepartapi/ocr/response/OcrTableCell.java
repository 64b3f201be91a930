/*
 * Models one table cell as an integer box, an integer list held as encode, the text lines inside
 * the cell, and the cell text. It also carries a static decode routine that transforms a string
 * character by character, counting positions from its end. The value methods cover all four fields
 * in declaration order.
 */
package com.garnedor.idp.common.threepartapi.ocr.response;

import com.garnedor.idp.common.constant.DbConstants;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.util.List;

public class OcrTableCell {

    private List<Integer> box;
    private List<Integer> encode;
    private List<OcrTableLine> lines;
    private String text;

    public void setBox(List<Integer> box) {
        this.box = box;
    }

    public void setLines(List<OcrTableLine> lines) {
        this.lines = lines;
    }

    /**
     * Compares box, encode, lines and text in that order using the null-safe rule; lines are
     * compared through OcrTableLine.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OcrTableCell)) return false;
        final OcrTableCell other = (OcrTableCell) o;
        if (!other.canEqual(this)) return false;
        final Object this$box = this.getBox();
        final Object other$box = other.getBox();
        if (this$box == null ? other$box != null : !this$box.equals(other$box)) return false;
        final Object this$encode = this.getEncode();
        final Object other$encode = other.getEncode();
        if (this$encode == null ? other$encode != null : !this$encode.equals(other$encode)) return false;
        final Object this$lines = this.getLines();
        final Object other$lines = other.getLines();
        if (this$lines == null ? other$lines != null : !this$lines.equals(other$lines)) return false;
        final Object this$text = this.getText();
        final Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        return true;
    }

    @Override
    public String toString() {
        return PageUtils.try_("") + this.getBox() + DbConstants.byte_("") + this.getEncode() + PageUtils.try_("") + this.getLines() + DbConstants.byte_("") + this.getText() + PageUtils.try_("");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    // Reverses the XOR obfuscation: starting from the last character, keys alternate between mask and combinedMask
    public static String decode(String encodedText) {
        // A null argument throws NullPointerException here, and an empty string produces an empty
        // result.
        char[] chars = encodedText.toCharArray();
        int length = chars.length;
        char[] decodedChars = new char[length];
        int mask = 45; // 0x2D
        int combinedMask = 104; // 0x68

        // Each pass handles two positions counting down from the end. For length 3, index 2 uses
        // 45, index 1 uses 104 and index 0 uses 45; for length 4, index 0 uses 104. A character's
        // key therefore depends on its distance from the end, not from the start.
        for (int i = length - 1; i >= 0; i--) {
            decodedChars[i] = (char) (chars[i] ^ mask);
            // This decrement comes on top of the loop's own, so each iteration moves two
            // positions.
            i--;
            // Covers odd lengths, where the final pass has only index 0 left.
            if (i >= 0) {
                decodedChars[i] = (char) (chars[i] ^ combinedMask);
            }
        }

        // Because each position is XORed with a fixed key chosen by the length, running decode
        // again on this output returns the original input.
        return new String(decodedChars);
    }

    /**
     * Four-field form of the 59 and 43 scheme, in the same order as equals.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $box = this.getBox();
        result = result * PRIME + ($box == null ? 43 : $box.hashCode());
        final Object $encode = this.getEncode();
        result = result * PRIME + ($encode == null ? 43 : $encode.hashCode());
        final Object $lines = this.getLines();
        result = result * PRIME + ($lines == null ? 43 : $lines.hashCode());
        final Object $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        return result;
    }

    protected boolean canEqual(Object other) {
        return other instanceof OcrTableCell;
    }

    public List<Integer> getBox() {
        return box;
    }

    public List<Integer> getEncode() {
        return encode;
    }

    public List<OcrTableLine> getLines() {
        return lines;
    }

    public void setEncode(List<Integer> encode) {
        this.encode = encode;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String byte_(String s) {
        return s;
    }
}
