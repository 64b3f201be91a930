/*
 * Describes one table found in a parsed PDF: its index, its list of Cell objects, a bbox list of
 * floats, a page number, and the width and height of its page as boxed floats. Equality goes field
 * by field over all six values and reaches into every Cell through List.equals, so two tables are
 * equal only when every cell matches in the same order. Nothing in this class relates bbox to the
 * page size fields; they are stored side by side as set.
 */
package com.garnedor.idp.common.entity.util.docparse.pdf;

import com.garnedor.idp.common.base.dto.PageQueryDto;

import java.util.List;

public class Table {
    private Integer index;
    /**
     * Kept by reference, so cells added to the list after setCells change this table's equality
     * and hash.
     */
    private List<Cell> cells;
    private List<Float> bbox;
    private Integer pagenum;
    /**
     * Compared with Float.equals, so 0.0f and -0.0f differ and NaN matches NaN. Width and height
     * may each be null on their own.
     */
    private Float pageWidth;
    private Float pageHeight;

    public Table() {
    }

    public Integer getIndex() {
        return this.index;
    }

    public List<Cell> getCells() {
        return this.cells;
    }

    public List<Float> getBbox() {
        return this.bbox;
    }

    public Integer getPagenum() {
        return this.pagenum;
    }

    public Float getPageWidth() {
        return this.pageWidth;
    }

    public Float getPageHeight() {
        return this.pageHeight;
    }

    public void setIndex(final Integer index) {
        this.index = index;
    }

    public void setCells(final List<Cell> cells) {
        this.cells = cells;
    }

    public void setBbox(final List<Float> bbox) {
        this.bbox = bbox;
    }

    public void setPagenum(final Integer pagenum) {
        this.pagenum = pagenum;
    }

    public void setPageWidth(final Float pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setPageHeight(final Float pageHeight) {
        this.pageHeight = pageHeight;
    }

    /**
     * Compares index, pagenum, pageWidth, pageHeight, bbox and cells in that order and returns
     * false at the first difference. Because the scalar fields come first, the two lists are
     * walked only when everything else matches.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Table)) {
            return false;
        } else {
            Table other = (Table)o;
            // Letting the other object's canEqual decide keeps equals symmetric if a subclass
            // narrows what it accepts.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each labelled block is a null-safe comparison written with break: leaving the
                // block means the values match, and reaching the return after it means they
                // differ.
                label63: {
                    Object this$index = this.getIndex();
                    Object other$index = other.getIndex();
                    if (this$index == null) {
                        if (other$index == null) {
                            break label63;
                        }
                    } else if (this$index.equals(other$index)) {
                        break label63;
                    }

                    return false;
                }

                Object this$pagenum = this.getPagenum();
                Object other$pagenum = other.getPagenum();
                if (this$pagenum == null) {
                    if (other$pagenum != null) {
                        return false;
                    }
                } else if (!this$pagenum.equals(other$pagenum)) {
                    return false;
                }

                label49: {
                    Object this$pageWidth = this.getPageWidth();
                    Object other$pageWidth = other.getPageWidth();
                    if (this$pageWidth == null) {
                        if (other$pageWidth == null) {
                            break label49;
                        }
                    } else if (this$pageWidth.equals(other$pageWidth)) {
                        break label49;
                    }

                    return false;
                }

                label42: {
                    Object this$pageHeight = this.getPageHeight();
                    Object other$pageHeight = other.getPageHeight();
                    if (this$pageHeight == null) {
                        if (other$pageHeight == null) {
                            break label42;
                        }
                    } else if (this$pageHeight.equals(other$pageHeight)) {
                        break label42;
                    }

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

                Object this$cells = this.getCells();
                Object other$cells = other.getCells();
                if (this$cells == null) {
                    if (other$cells != null) {
                        return false;
                    }
                } else if (!this$cells.equals(other$cells)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Table;
    }

    /**
     * Uses the same six fields as equals, multiplying by 59 at each step and adding 43 for each
     * null. The cells list hash folds in every Cell's hashCode, so each call rehashes all cells of
     * the table.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $index = this.getIndex();
        result = result * 59 + ($index == null ? 43 : $index.hashCode());
        Object $pagenum = this.getPagenum();
        result = result * 59 + ($pagenum == null ? 43 : $pagenum.hashCode());
        Object $pageWidth = this.getPageWidth();
        result = result * 59 + ($pageWidth == null ? 43 : $pageWidth.hashCode());
        Object $pageHeight = this.getPageHeight();
        result = result * 59 + ($pageHeight == null ? 43 : $pageHeight.hashCode());
        Object $bbox = this.getBbox();
        result = result * 59 + ($bbox == null ? 43 : $bbox.hashCode());
        Object $cells = this.getCells();
        result = result * 59 + ($cells == null ? 43 : $cells.hashCode());
        return result;
    }

    /**
     * Prints index, bbox, cells, pagenum, pageWidth and pageHeight in that order between separator
     * strings. The cells list expands through Cell.toString, so the output grows with the number
     * of cells.
     */
    public String toString() {
        return PageQueryDto.long_("") + this.getIndex() + TextBlock.xorChars("") + this.getBbox() + PageQueryDto.long_("") + this.getCells() + TextBlock.xorChars("") + this.getPagenum() + PageQueryDto.long_("") + this.getPageWidth() + TextBlock.xorChars("") + this.getPageHeight() + PageQueryDto.long_("");
    }
}
