/*
 * Holds an Excel cell's raw value, its string form and its anchor position.
 */
package com.garnedor.idp.extract.util.entity.excel;

import lombok.Data;

/**
 * excel单元格信息
 */
@Data
public class ExcelCellInfo {
    private Object value;
    private String valueStr;
    private AnchorCell anchorCell;
}
