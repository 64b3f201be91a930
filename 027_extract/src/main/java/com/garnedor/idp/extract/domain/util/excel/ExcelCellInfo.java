/*
 * Keeps a cell's raw value beside its text form, plus an optional anchor cell.
 */
package com.garnedor.idp.extract.domain.util.excel;

import lombok.Data;

@Data
public class ExcelCellInfo  {

    /**
     * 单元格原始数据
     */
    private Object value;

    /**
     * 单元格文本数据
     */
    private String valueStr;

    /**
     * 锚点单元格
     */
    private AnchorCell anchorCell;


}
