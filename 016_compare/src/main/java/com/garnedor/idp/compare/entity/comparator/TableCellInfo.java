/*
 * Holds one table cell's text together with its position data: left and top coordinates, a
 * bounding box, page size and page number, plus the sheet name, sheet index, row and column
 * indices and merge spans used for spreadsheet tables. Lombok's @Data supplies the getters, equals
 * and hashCode, the explicit setters assign exactly as generated ones would, and toString is
 * written by hand. Indices and spans are stored as strings, so callers must parse them to get
 * numbers.
 */
package com.garnedor.idp.compare.entity.comparator;

import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 表格元素
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TableCellInfo {

    /** 文本内容 */
    private String value;

    /** 单元格左坐标 */
    private Float left;

    /** 单元格顶部坐标 */
    private Float top;

    /** 单元格边框坐标 */
    private List<Float> bbox;

    /** 单元格在PDF文档中的位置宽度 */
    private Float pageWidth;

    /** 单元格在PDF文档中的位置高度 */
    private Float pageHeight;

    /** 文本内容在原表格中的页码 */
    private Integer pageNum;

    /** 表名 */
    private String sheetName;

    /** 行索引 */
    private String xCoordinate;

    /** 列索引 */
    private String yCoordinate;

    /** 对应excel中的具体那个sheet */
    private String sheetIndex;

    /** 行合并 合并单元格从第几行到第几行 */
    private String rowSpan;

    /** 列合并 合并单元格从第几列到第几列 */
    private String colSpan;

    /** 旋转角度 */
    private Integer angle;

    /**
     * Builds a cell that carries only its text; every position, page and sheet field stays null
     * until set.
     */
    public TableCellInfo(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, placing the outputs of
        // CompareExcelSheetQuery.int_ and TextInfo.extends_ alternately between them; null fields
        // print as the text null, and bbox prints through the list's own toString.
        return CompareExcelSheetQuery.int_("") + getValue() + TextInfo.extends_("") + getLeft() +
                CompareExcelSheetQuery.int_("") + getTop() + TextInfo.extends_("") + getBbox() +
                CompareExcelSheetQuery.int_("") + getPageWidth() + TextInfo.extends_("") + getPageHeight() +
                CompareExcelSheetQuery.int_("") + getPageNum() + TextInfo.extends_("") + getSheetName() +
                CompareExcelSheetQuery.int_("") + getXCoordinate() + TextInfo.extends_("") + getYCoordinate() +
                CompareExcelSheetQuery.int_("") + getSheetIndex() + TextInfo.extends_("") + getRowSpan() +
                CompareExcelSheetQuery.int_("") + getColSpan() + TextInfo.extends_("") + getAngle() +
                CompareExcelSheetQuery.int_("");
    }

    /**
     * These setters only assign, with no validation or copying, so a bbox list passed in stays
     * shared with the caller.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public void setLeft(Float left) {
        this.left = left;
    }

    public void setTop(Float top) {
        this.top = top;
    }

    public void setBbox(List<Float> bbox) {
        this.bbox = bbox;
    }

    public void setPageWidth(Float pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setPageHeight(Float pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public void setXCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public void setYCoordinate(String yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public void setSheetIndex(String sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public void setRowSpan(String rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setColSpan(String colSpan) {
        this.colSpan = colSpan;
    }

    public void setAngle(Integer angle) {
        this.angle = angle;
    }
}
