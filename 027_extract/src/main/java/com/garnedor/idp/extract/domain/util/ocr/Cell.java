/*
 * Describes one table cell from OCR output: its text, its row and column index, its row and column
 * span, and a list of Position outlines. Plain getters and setters fill it, and the property names
 * keep the fields' underscores, such as col_index. equals and hashCode compare all six fields in
 * the same order. toString prints them between pieces from ExtractAttributeRelevancy.decodeString
 * and ExtractResultRecord.assert_. OcrTable holds cells both as a list and as a two-dimensional
 * array, so these equality rules also decide when two tables are equal.
 */
package com.garnedor.idp.extract.domain.util.ocr;

import com.garnedor.idp.extract.domain.po.ExtractAttributeRelevancy;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;

import java.util.List;

/**
 * 单元格
 *

 */
public class Cell {
    private String text;
    /**
     * Indexes and spans are boxed Integer values, so any of them may be null. Nothing here checks
     * ranges or that a span is at least 1.
     */
    private Integer col_index;
    private Integer row_index;
    private Integer row_span;
    private Integer col_span;
    /**
     * Stored by reference as set. Its elements compare through Position's equals and hashCode, so
     * two cells match by corner points, not by list identity.
     */
    private List<Position> positions;

    /**
     * 获取列索引
     *
     * @return {@link Integer}
     */
    public Integer getCol_index() {
        return col_index;
    }

    /**
     * 设置列索引
     *
     * @param col_index 列索引
     */
    public void setCol_index(Integer col_index) {
        this.col_index = col_index;
    }

    /**
     * 返回行索引
     *
     * @return {@link Integer}
     */
    public Integer getRow_index() {
        return row_index;
    }

    /**
     * 设置行索引
     *
     * @param row_index 行索引
     */
    public void setRow_index(Integer row_index) {
        this.row_index = row_index;
    }

    /**
     * 获取行跨度
     *
     * @return {@link Integer}
     */
    public Integer getRow_span() {
        return row_span;
    }

    /**
     * 设置行跨度
     *
     * @param row_span 行跨度
     */
    public void setRow_span(Integer row_span) {
        this.row_span = row_span;
    }

    /**
     * 获取列跨度
     *
     * @return {@link Integer}
     */
    public Integer getCol_span() {
        return col_span;
    }

    /**
     * 设置列跨度
     *
     * @param col_span 列跨度
     */
    public void setCol_span(Integer col_span) {
        this.col_span = col_span;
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
     * 获取位置
     *
     * @return {@link List}<{@link Position}>
     */

    public List<Position> getPositions() {
        return positions;
    }

    /**
     * 哈希代码
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Folds row_index, col_index, row_span, col_span, text and positions in that order, which
        // differs from declaration order, and a null field adds 43. equals checks the same six
        // fields, so a new field has to be added to both methods to keep equal cells hashing
        // alike.
        final int PRIME = 59;
        int result = 1;
        Object $row_index = this.getRow_index();
        result = result * PRIME + ($row_index == null ? 43 : $row_index.hashCode());
        Object $col_index = this.getCol_index();
        result = result * PRIME + ($col_index == null ? 43 : $col_index.hashCode());
        Object $row_span = this.getRow_span();
        result = result * PRIME + ($row_span == null ? 43 : $row_span.hashCode());
        Object $col_span = this.getCol_span();
        result = result * PRIME + ($col_span == null ? 43 : $col_span.hashCode());
        Object $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        Object $positions = this.getPositions();
        result = result * PRIME + ($positions == null ? 43 : $positions.hashCode());
        return result;
    }

    /**
     * 获取文本
     *
     * @return {@link String}
     */
    public String getText() {
        return text;
    }

    /**
     * 是否可与之比较相等
     *
     * @param other 其他
     */
    protected boolean canEqual(Object other) {
        return other instanceof Cell;
    }

    /**
     * 设置文本
     *
     * @param text 正文
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 等于
     *
     * @param o o
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Cell)) return false;
        Cell other = (Cell) o;
        // The canEqual handshake keeps equality symmetric if a subclass narrows it.
        if (!other.canEqual(this)) return false;
        Object this$row_index = this.getRow_index();
        Object other$row_index = other.getRow_index();
        if (this$row_index == null ? other$row_index != null : !this$row_index.equals(other$row_index)) return false;
        Object this$col_index = this.getCol_index();
        Object other$col_index = other.getCol_index();
        if (this$col_index == null ? other$col_index != null : !this$col_index.equals(other$col_index)) return false;
        Object this$row_span = this.getRow_span();
        Object other$row_span = other.getRow_span();
        if (this$row_span == null ? other$row_span != null : !this$row_span.equals(other$row_span)) return false;
        Object this$col_span = this.getCol_span();
        Object other$col_span = other.getCol_span();
        if (this$col_span == null ? other$col_span != null : !this$col_span.equals(other$col_span)) return false;
        Object this$text = this.getText();
        Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        Object this$positions = this.getPositions();
        Object other$positions = other.getPositions();
        // Positions are compared last, and two null lists count as equal.
        return this$positions == null ? other$positions == null : this$positions.equals(other$positions);
    }

    /**
     * 到字符串
     *
     * @return {@link String}
     */
    @Override
    public String toString() {
        // Text is inserted as is, so a null text prints as null, and the positions print through
        // the list's own toString.
        return ExtractAttributeRelevancy.decodeString("") +
            getText() + ExtractResultRecord.assert_("") +
            getRow_index() + ExtractAttributeRelevancy.decodeString("") +
            getCol_index() + ExtractResultRecord.assert_("") +
            getRow_span() + ExtractAttributeRelevancy.decodeString("") +
            getCol_span() + ExtractResultRecord.assert_("") +
            getPositions() + ExtractAttributeRelevancy.decodeString("");
    }
}
