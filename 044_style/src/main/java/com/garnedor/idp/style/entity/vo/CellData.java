/*
 * Serializable value object for one spreadsheet cell, holding its row and column position, text,
 * sheet name and type, plus the merged region when the cell is merged; Lombok generates accessors
 * and both constructors.
 */
package com.garnedor.idp.style.entity.vo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 单元格数据VO
 *
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CellData implements Serializable {
    /**
     * Explicit serial version, so serialized forms are not tied to a compiler-computed value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 行号
     */
    private Integer rowIndex;
    /**
     * 列号
     */
    private Integer columnIndex;
    /**
     * 数据
     */
    private String cellData;

    /**
     * 值无关的坐标标识(用于区分单元格)
     */
    private String cellKey;

    /**
     * 是否为合并单元格
     */
    private Boolean isMerged;

    /**
     * 所在sheet名称
     */
    private String sheetName;

    /**
     * 所在合并单元格的区域
     */
    private MergedRegion mergedRegion;

    /**
     * 单元格类型
     */
    private String cellType;


}
