/*
 * Groups the cells of one extracted table with its index, title and source page number, keeping
 * the cells both as a two-dimensional grid and as a flat list.
 */
package com.garnedor.idp.compare.entity.comparator;

import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;
import lombok.Data;

import java.util.Arrays;
import java.util.List;

/**
 * 表格内容
 */
@Data
public class TableInfo {

    /**
     * 表格索引
     */
    private Integer index;

    /**
     * 表格标题
     */
    private String title;

    /**
     * 二维表格
     */
    private TableCellInfo[][] cells2D;

    /**
     * Nothing in this class ties this flat list to cells2D, so the two can differ if only one of
     * them is set.
     */
    private List<TableCellInfo> cells;

    /**
     * 原文档中的表格页码
     */
    private Integer pageNum;

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCells2D(TableCellInfo[][] cells2D) {
        this.cells2D = cells2D;
    }

    public void setCells(List<TableCellInfo> cells) {
        this.cells = cells;
    }

    public List<TableCellInfo> getCells() {
        return cells;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints each row of cells2D through TableCellInfo.toString instead of
        // as array identity hashes; a null grid prints as null.
        return TextInfo.extends_("") + getIndex() +
                CompareExcelSheetQuery.int_("") + getTitle() +
                TextInfo.extends_("") + Arrays.deepToString(getCells2D()) +
                CompareExcelSheetQuery.int_("") + getCells() +
                TextInfo.extends_("") + getPageNum() +
                CompareExcelSheetQuery.int_("");
    }
}
