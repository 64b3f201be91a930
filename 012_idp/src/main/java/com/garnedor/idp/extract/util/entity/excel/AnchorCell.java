package com.garnedor.idp.extract.util.entity.excel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 锚点单元格
 * eg: D3
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AnchorCell {
    // 列
    private Integer colIndex;
    // 行
    private Integer rowIndex;
}
