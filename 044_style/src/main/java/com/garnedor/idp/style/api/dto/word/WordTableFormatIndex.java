/*
 * Locates a table by its index among all POI tables, plus a starting row and cell index. The
 * one-argument constructor leaves both start indexes null.
 */
package com.garnedor.idp.style.api.dto.word;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WordTableFormatIndex {

    /**
     * 该表格在所有POI表格中的index
     */
    private Integer poiIndex;
    /**
     * 行index起始
     */
    private Integer rowIndex;
    /**
     * 列index起始
     */
    private Integer cellIndex;


    public WordTableFormatIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }
}
