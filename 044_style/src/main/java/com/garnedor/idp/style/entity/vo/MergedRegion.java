/*
 * Bounds of a merged cell area, given as first and last row and column; each is a nullable
 * Integer.
 */
package com.garnedor.idp.style.entity.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/*
  实体类，用于存储合并区域
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MergedRegion {

    private Integer firstColumn;
    private Integer lastColumn;
    private Integer firstRow;
    private Integer lastRow;
}
