/*
 * Describes a whole table: its row and column counts, its outer coordinates and the list of
 * TableCell objects that fill it. Lombok generates accessors and both a no-argument and an
 * all-argument constructor, and the all-argument one takes the fields in declaration order:
 * rowNum, colNum, xStart, yStart, xEnd, yEnd, cells.
 */
package com.garnedor.idp.common.pdfparser.table;

import com.garnedor.idp.common.constant.DocRegularConstants;
import com.garnedor.idp.common.user.entity.SysUsersVo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表格
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TableInfo {

    /**
     * 总行数
     */
    private  Integer rowNum;
    /**
     * 总列数
     */
    private  Integer colNum;
    /**
     * 表格起始x坐标
     */
    private  Double xStart;
    /**
     * 表格起始Y坐标
     */
    private  Double yStart;
    /**
     * 表格结束X坐标
     */
    private  Double xEnd;
    /**
     * 表格结束Y坐标
     */
    private  Double yEnd;
    /**
     * 表格单元格列表
     */
    private  List<TableCell> cells;

    @Override
    public String toString() {
        // Prints the counts, then the box as xStart, yStart, xEnd, yEnd, and then the cell list,
        // which shows each TableCell through its own toString.
        return new StringBuilder().insert(0, DocRegularConstants.try_(""))
                .append(getRowNum()).append(SysUsersVo.static_("")).append(getColNum())
                .append(DocRegularConstants.try_("")).append(getXStart())
                .append(SysUsersVo.static_("")).append(getYStart())
                .append(DocRegularConstants.try_("")).append(getXEnd())
                .append(SysUsersVo.static_("")).append(getYEnd())
                .append(DocRegularConstants.try_("")).append(getCells()).append(SysUsersVo.static_(""))
                .toString();
    }
}
