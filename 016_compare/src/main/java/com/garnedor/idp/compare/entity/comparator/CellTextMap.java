package com.garnedor.idp.compare.entity.comparator;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表格内容与位置的一一对应
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CellTextMap {
    /**
     * 表格编号
     */
    private int index;

    /**
     * 单元格横坐标
     */
    private Integer x;

    /**
     * 单元格纵坐标
     */
    private Integer y;

    /**
     * 单元格内容
     */
    private String text;

    /**
     * 文档新增或删除时下标对应关系
     */
    private Integer textIndex;
}
