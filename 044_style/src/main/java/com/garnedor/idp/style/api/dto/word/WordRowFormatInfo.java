/*
 * Holds one table row's format: its index, height, type and the format of each cell, as a mutable
 * Lombok bean.
 */
package com.garnedor.idp.style.api.dto.word;

import java.util.List;
import lombok.Data;

@Data
public class WordRowFormatInfo {

    /**
     * 下标
     */
    private Integer index;

    /**
     * 行高
     */
    private Double rowHeight;

    /**
     * 行类型
     */
    private String rowType;

    /**
     * 单元格
     */
    private List<WordCellFormatInfo> cells;

}
