/*
 * Holds one table cell found on a PDF page: its page number, bounding coordinates, span, grid
 * position, text and a row-span status value. Lombok's @Data supplies getters, setters, equals and
 * hashCode, and compareTo orders cells by row index and then column index, so a sorted list reads
 * row by row.
 */
package com.garnedor.idp.common.pdfparser.table;

import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.common.user.entity.UserLoginInfo;

import lombok.Data;

/**
 * 表格单元格
 **/
@Data
public class TableCell implements Comparable<TableCell> {

    /**
     * 所属页码
     */
    private int pageNumber;
    /**
     * 起始x
     */
    private Double xStart;
    /**
     * 结束x
     */
    private Double xEnd;
    /**
     * 起始y
     */
    private Double yStart;
    /**
     * 结束y
     */
    private Double yEnd;
    /**
     * 列跨度
     */
    private Integer colSpan;
    /**
     * 行跨度
     */
    private Integer rowSpan;
    /**
     * 所在行
     */
    private Integer rowIndex;
    /**
     * 所在列
     */
    private Integer colIndex;
    /**
     * 内容
     */
    private String cell;
    /**
     * 行跨度状态
     */
    private Integer rowSpanStatus;

    public TableCell() {}

    /**
     * Sets only the page and the box, so spans, grid indexes, text and row-span status stay null
     * until set. A null pageNumber throws NullPointerException when it is unboxed into the int
     * field.
     */
    public TableCell(Double xStart, Double xEnd, Double yStart, Double yEnd, Integer pageNumber) {
        this.xStart = xStart;
        this.xEnd = xEnd;
        this.yStart = yStart;
        this.yEnd = yEnd;
        this.pageNumber = pageNumber;
    }

    @Override
    public String toString() {
        // Writes every field in a fixed order, each preceded by a string from a static helper
        // call, with one more helper string at the end; null fields print as "null".
        return new StringBuilder().insert(0, UserLoginInfo.default_(""))
                .append(getXStart()).append(ContentPojo.const_("")).append(getXEnd())
                .append(UserLoginInfo.default_("")).append(getYStart())
                .append(ContentPojo.const_("")).append(getYEnd())
                .append(UserLoginInfo.default_("")).append(getColSpan())
                .append(ContentPojo.const_("")).append(getRowSpan())
                .append(UserLoginInfo.default_("")).append(getRowIndex())
                .append(ContentPojo.const_("")).append(getColIndex())
                .append(UserLoginInfo.default_("")).append(getCell())
                .append(ContentPojo.const_("")).append(getRowSpanStatus())
                .append(UserLoginInfo.default_("")).append(getPageNumber())
                .append(ContentPojo.const_("")).toString();
    }

    /**
     * 排序
     */
    @Override
    public int compareTo(TableCell tableCell) {
        Integer rowIndex1 = getRowIndex();
        Integer colIndex1 = getColIndex();
        Integer rowIndex2 = tableCell.getRowIndex();
        Integer colIndex2 = tableCell.getColIndex();
        // Row index decides first, so (row 1, col 3) against (row 2, col 0) returns -1 without
        // looking at columns. Both cells need non-null indexes, because intValue on null throws
        // NullPointerException.
        if (rowIndex1.intValue() < rowIndex2.intValue()) {
            return -1;
        }else if(rowIndex1.intValue() > rowIndex2.intValue()) {
            return 1;
        // 当行相等时，判断列
        }else {
            if (colIndex1.intValue() < colIndex2.intValue()) {
                return -1;
            }else if(colIndex1.intValue() > colIndex2.intValue()) {
                return 1;
            }else {
                return 0;
            }
        }
    }
}
