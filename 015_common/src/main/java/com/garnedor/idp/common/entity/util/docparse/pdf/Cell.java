/*
 * Holds one table cell read from a parsed PDF: its text, a bbox list of floats, a page number, the
 * row and column position, and the row and column spans. Table keeps these cells in a list, and
 * because equality and hashing cover all seven fields, two cells with the same content compare and
 * hash alike. Every field is null after the no-argument constructor and is filled only through
 * setters, with no range checks. The static helpers either rebuild a string character by character
 * (xorChars) or return their argument unchanged (assert_, void_).
 */
package com.garnedor.idp.common.entity.util.docparse.pdf;

import com.garnedor.idp.common.constant.DbConstants;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;

import java.util.List;

public class Cell {
    private String text;
    /**
     * Compared with List.equals, so the coordinates must match element by element in the same
     * order; Float.equals treats NaN as equal to NaN, and 0.0f and -0.0f as different.
     */
    private List<Float> bbox;
    private Integer pagenum;
    private Integer row;
    private Integer col;
    /**
     * The span fields are boxed and may stay null. Null counts as its own value in equals and
     * hashes as 43, not zero.
     */
    private Integer rowSpan;
    private Integer colSpan;

    public Cell() {
    }

    public String getText() {
        return this.text;
    }

    public List<Float> getBbox() {
        return this.bbox;
    }

    public Integer getPagenum() {
        return this.pagenum;
    }

    public Integer getRow() {
        return this.row;
    }

    public Integer getCol() {
        return this.col;
    }

    public Integer getRowSpan() {
        return this.rowSpan;
    }

    public Integer getColSpan() {
        return this.colSpan;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setBbox(final List<Float> bbox) {
        this.bbox = bbox;
    }

    public void setPagenum(final Integer pagenum) {
        this.pagenum = pagenum;
    }

    public void setRow(final Integer row) {
        this.row = row;
    }

    public void setCol(final Integer col) {
        this.col = col;
    }

    public void setRowSpan(final Integer rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setColSpan(final Integer colSpan) {
        this.colSpan = colSpan;
    }

    /**
     * Compares col, row, pagenum, colSpan, rowSpan, bbox and text in that order and returns false
     * at the first pair that differs. A pair matches when both values are null or when equals
     * holds.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Cell)) {
            return false;
        } else {
            Cell other = (Cell)o;
            // Asking the other object's canEqual keeps the test symmetric if a subclass overrides
            // canEqual to reject plain cells.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$col = this.getCol();
                Object other$col = other.getCol();
                if (this$col == null) {
                    if (other$col != null) {
                        return false;
                    }
                } else if (!this$col.equals(other$col)) {
                    return false;
                }

                Object this$row = this.getRow();
                Object other$row = other.getRow();
                if (this$row == null) {
                    if (other$row != null) {
                        return false;
                    }
                } else if (!this$row.equals(other$row)) {
                    return false;
                }

                // The labelled block is the same null-safe test written with break: leaving the
                // block means the page numbers match, and falling through to the return means they
                // differ.
                label104: {
                    Object this$pagenum = this.getPagenum();
                    Object other$pagenum = other.getPagenum();
                    if (this$pagenum == null) {
                        if (other$pagenum == null) {
                            break label104;
                        }
                    } else if (this$pagenum.equals(other$pagenum)) {
                        break label104;
                    }

                    return false;
                }

                Object this$colSpan = this.getColSpan();
                Object other$colSpan = other.getColSpan();
                if (this$colSpan == null) {
                    if (other$colSpan != null) {
                        return false;
                    }
                } else if (!this$colSpan.equals(other$colSpan)) {
                    return false;
                }

                Object this$rowSpan = this.getRowSpan();
                Object other$rowSpan = other.getRowSpan();
                if (this$rowSpan == null) {
                    if (other$rowSpan != null) {
                        return false;
                    }
                } else if (!this$rowSpan.equals(other$rowSpan)) {
                    return false;
                }

                Object this$bbox = this.getBbox();
                Object other$bbox = other.getBbox();
                if (this$bbox == null) {
                    if (other$bbox != null) {
                        return false;
                    }
                } else if (!this$bbox.equals(other$bbox)) {
                    return false;
                }

                Object this$text = this.getText();
                Object other$text = other.getText();
                if (this$text == null) {
                    if (other$text != null) {
                        return false;
                    }
                } else if (!this$text.equals(other$text)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Cell;
    }

    /**
     * Mixes the same seven fields as equals, so equal cells always get equal hashes. Each step
     * multiplies by 59 and adds the field's hash, or 43 for null; with every field null the first
     * rounds give 1*59+43=102, then 102*59+43=6061. All fields are mutable, so changing one after
     * the cell is placed in a hash set or used as a map key moves it to another bucket.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $col = this.getCol();
        result = result * 59 + ($col == null ? 43 : $col.hashCode());
        Object $row = this.getRow();
        result = result * 59 + ($row == null ? 43 : $row.hashCode());
        Object $pagenum = this.getPagenum();
        result = result * 59 + ($pagenum == null ? 43 : $pagenum.hashCode());
        Object $colSpan = this.getColSpan();
        result = result * 59 + ($colSpan == null ? 43 : $colSpan.hashCode());
        Object $rowSpan = this.getRowSpan();
        result = result * 59 + ($rowSpan == null ? 43 : $rowSpan.hashCode());
        Object $bbox = this.getBbox();
        result = result * 59 + ($bbox == null ? 43 : $bbox.hashCode());
        Object $text = this.getText();
        result = result * 59 + ($text == null ? 43 : $text.hashCode());
        return result;
    }

    /**
     * Prints col, row, bbox, text, pagenum, colSpan and rowSpan in that order, each preceded by a
     * separator string from a static helper. String concatenation prints null fields as the text
     * null.
     */
    public String toString() {
        return DbConstants.byte_("") + this.getCol() + OcrTableCell.byte_("") + this.getRow() + DbConstants.byte_("") + this.getBbox() + OcrTableCell.byte_("") + this.getText() + DbConstants.byte_("") + this.getPagenum() + OcrTableCell.byte_("") + this.getColSpan() + DbConstants.byte_("") + this.getRowSpan() + OcrTableCell.byte_("");
    }

    // Decodes an obfuscated string: walking from the end, characters are XOR-ed with two alternating keys.
    public static String xorChars(String data) {
        int unusedKey = 5 << 4 ^ 5;
        int length = data.length();
        char[] result = new char[length];
        int secondKey = 5 << 4 ^ 1;
        int firstKey = 1 << 3 ^ 4;

        // Starts at the last index, so the last character always takes firstKey and the earlier
        // ones alternate secondKey, firstKey. Index 0 gets firstKey when the length is odd and
        // secondKey when it is even.
        int i = length - 1;
        while (i >= 0) {
            result[i] = (char)(data.charAt(i) ^ firstKey);
            i--;
            // On odd lengths this stops after index 0, so charAt is never called with -1. An empty
            // string skips the loop and returns an empty string.
            if (i < 0) {
                break;
            }
            result[i] = (char)(data.charAt(i) ^ secondKey);
            i--;
        }

        return new String(result);
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String assert_(String s) {
        return s;
    }

    public static String void_(String s) {
        return s;
    }
}
