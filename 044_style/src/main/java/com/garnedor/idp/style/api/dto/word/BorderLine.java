package com.garnedor.idp.style.api.dto.word;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * Word文档线框
 * </p>
 *
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BorderLine {

    /**
     * 列索引
     */
    private int colIndex;

    /**
     * 行索引
     */
    private int rowIndex;

    /**
     * 线框方向
     */
    private int direction;

    /**
     * 线框格式
     */
    private WordTableBorder border;

    /**
     * 所属单元格
     */
    private WordCellFormatInfo cell;

}
