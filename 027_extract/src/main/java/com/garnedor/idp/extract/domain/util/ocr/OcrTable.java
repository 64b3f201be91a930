/*
 * Models one table found by OCR: an index, a page number, a page_cross value, its outline as
 * Position entries, and its cells, held both as a flat List<Cell> and as a Cell[][] grid. The
 * class never builds one view of the cells from the other. Each is set separately through its
 * setter, so whoever fills the table decides whether they agree. equals and hashCode compare all
 * six fields, using Arrays.deepEquals and Arrays.deepHashCode so the grid is compared by cell
 * contents rather than by array identity.
 */
package com.garnedor.idp.extract.domain.util.ocr;

import com.garnedor.idp.extract.domain.extractor.ocr.OcrPageSize;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;

import java.util.Arrays;
import java.util.List;

/**
 * OCR表格
 *

 */
public class OcrTable {
    private Integer index;
    private Integer page_num;
    private Integer page_cross;
    private List<Position> positions;
    private List<Cell> cells;
    /**
     * Rows of the grid may differ in length or hold null entries. deepEquals, deepHashCode and
     * deepToString all accept both, and deepToString prints nulls as null.
     */
    private Cell[][] cell2Ds;

    /**
     * 设置索引
     *
     * @param index 索引
     */
    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * 获取页码
     *
     * @return {@link Integer}
     */
    public Integer getPage_num() {
        return page_num;
    }

    /**
     * 设置页码:
     *
     * @param page_num 页面编号
     */
    public void setPage_num(Integer page_num) {
        this.page_num = page_num;
    }

    /**
     * 获得索引
     *
     * @return {@link Integer}
     */
    public Integer getIndex() {
        return index;
    }

    /**
     * 设置页面交叉
     *
     * @param page_cross 页面交叉
     */
    public void setPage_cross(Integer page_cross) {
        this.page_cross = page_cross;
    }

    /**
     * 返回页面交叉
     *
     * @return {@link Integer}
     */
    public Integer getPage_cross() {
        return page_cross;
    }

    /**
     * 设置位置
     *
     * @param positions 位置
     */
    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    /**
     * 设置单元格
     *
     * @param cells 单元格
     */
    public void setCells(List<Cell> cells) {
        this.cells = cells;
    }

    /**
     * 设置二维单元格
     *
     * @param cell2Ds 二维单元格
     */
    public void setCell2Ds(Cell[][] cell2Ds) {
        // Stores the caller's array reference, so later writes into that array show up here and
        // change this table's hash.
        this.cell2Ds = cell2Ds;
    }

    /**
     * 获取位置
     *
     * @return {@link List}<{@link Position}>
     */
    public List<Position> getPositions() {
        return positions;
    }

    /**
     * 获取单元格
     *
     * @return {@link List}<{@link Cell}>
     */

    public List<Cell> getCells() {
        return cells;
    }

    /**
     * 获得二维单元格
     *
     * @return {@link Cell[]}<{@link Cell[]}>
     */
    public Cell[][] getCell2Ds() {
        return cell2Ds;
    }

    /**
     * 哈希代码
     *
     * @return int
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $index = this.getIndex();
        result = result * PRIME + ($index == null ? 43 : $index.hashCode());
        Object $page_num = this.getPage_num();
        result = result * PRIME + ($page_num == null ? 43 : $page_num.hashCode());
        Object $page_cross = this.getPage_cross();
        result = result * PRIME + ($page_cross == null ? 43 : $page_cross.hashCode());
        Object $positions = this.getPositions();
        result = result * PRIME + ($positions == null ? 43 : $positions.hashCode());
        Object $cells = this.getCells();
        result = result * PRIME + ($cells == null ? 43 : $cells.hashCode());
        // deepHashCode visits every row and calls Cell.hashCode on each non-null cell, and a null
        // grid contributes 0.
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getCell2Ds());
        return result;
    }

    /**
     * 是否可与之比较相等
     *
     * @param other 其他
     */
    protected boolean canEqual(Object other) {
        return other instanceof OcrTable;
    }

    /**
     * 等于
     *
     * @param o o
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OcrTable)) return false;
        OcrTable other = (OcrTable) o;
        // The other object's canEqual must accept this one, keeping equality symmetric for
        // subclasses.
        if (!other.canEqual(this)) return false;
        Object this$index = this.getIndex();
        Object other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
        Object this$page_num = this.getPage_num();
        Object other$page_num = other.getPage_num();
        if (this$page_num == null ? other$page_num != null : !this$page_num.equals(other$page_num)) return false;
        Object this$page_cross = this.getPage_cross();
        Object other$page_cross = other.getPage_cross();
        if (this$page_cross == null ? other$page_cross != null : !this$page_cross.equals(other$page_cross))
            return false;
        Object this$positions = this.getPositions();
        Object other$positions = other.getPositions();
        if (this$positions == null ? other$positions != null : !this$positions.equals(other$positions)) return false;
        Object this$cells = this.getCells();
        Object other$cells = other.getCells();
        if (this$cells == null ? other$cells != null : !this$cells.equals(other$cells)) return false;
        // A grid with the same cells in the same rows compares equal even if the arrays are
        // distinct objects, and two null grids also compare equal.
        if (!java.util.Arrays.deepEquals(this.getCell2Ds(), other.getCell2Ds())) return false;
        return true;
    }

    /**
     * 到字符串
     *
     * @return {@link String}
     */
    @Override
    public String toString() {
        // Arrays.deepToString is used because concatenating the array directly would print only
        // its type and identity hash, not the cells.
        return OcrPageSize.abstract_("") +
            getIndex() + GPTPackagingParamDTO.interface_("") +
            getPage_num() + OcrPageSize.abstract_("") +
            getPage_cross() + GPTPackagingParamDTO.interface_("") +
            getPositions() + OcrPageSize.abstract_("") +
            getCells() + GPTPackagingParamDTO.interface_("") +
            Arrays.deepToString(getCell2Ds()) + OcrPageSize.abstract_("");
    }
}
