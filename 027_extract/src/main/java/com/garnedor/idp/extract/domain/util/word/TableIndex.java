/*
 * Locates a spot in a Word table by row and cell index, alongside a poi index.
 */
package com.garnedor.idp.extract.domain.util.word;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TableIndex {

    /**
     * poi的下标 只有表格最外层有
     */
    private Integer poiIndex;

    /**
     * 表格的行下标
     */
    private Integer rowIndex;

    /**
     * 表格的列下标
     */
    private Integer cellIndex;


    /**
     * Sets only poiIndex; the row and cell indexes stay null until set.
     */
    public TableIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }
}
