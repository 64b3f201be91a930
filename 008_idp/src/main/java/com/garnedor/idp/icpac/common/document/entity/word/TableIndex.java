/*
 * Holds one table position as three nullable integers: the underlying POI index plus row and cell
 * indexes, set independently through setters.
 */
package com.garnedor.idp.icpac.common.document.entity.word;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表格的索引对象
 */
@Data
@NoArgsConstructor
public class TableIndex {

    //poi的底层索引
    private Integer poiIndex;

    //行索引
    private Integer rowIndex;

    //列索引
    private Integer cellIndex;

    /**
     * Sets only the POI index; the row and cell indexes stay null until their setters are called.
     */
    public TableIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    public Integer getPoiIndex() {
        return poiIndex;
    }

    public Integer getRowIndex() {
        return rowIndex;
    }

    public Integer getCellIndex() {
        return cellIndex;
    }

    public void setPoiIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    public void setRowIndex(Integer rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setCellIndex(Integer cellIndex) {
        this.cellIndex = cellIndex;
    }
}
