/*
 * Models a Word table style in which the base borders come from the inherited format, and twelve
 * optional fields hold separate formats for the first and last rows and columns, the banded rows
 * and columns, and the four corner cells. Callers can check whether every inherited border is
 * uniform, and whether any region format is set at all.
 */
package com.garnedor.idp.style.api.dto.word;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * word表格样式
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
public class WordTableStyle extends WordTableBorderFormatInfo {
    /**
     * 首行（h文件：w:firstRow）格式
     */
    private WordTableBorderFormatInfo firstRow;

    /**
     * 尾行（h文件：w:lastRow）格式
     */
    private WordTableBorderFormatInfo lastRow;

    /**
     * 尾列（h文件：w:lastCol）格式
     */
    private WordTableBorderFormatInfo lastCol;

    /**
     * 首列（h文件：w:firstCol）格式
     */
    private WordTableBorderFormatInfo firstCol;

    /**
     * 镶边列（h文件：w:band1Vert）格式
     */
    private WordTableBorderFormatInfo band1Vertical;

    /**
     * 镶边列（h文件：w:band2Vert）格式
     */
    private WordTableBorderFormatInfo band2Vertical;

    /**
     * 镶边行（h文件：w:band1Horz）格式
     */
    private WordTableBorderFormatInfo band1Horizontal;

    /**
     * 镶边行（h文件：w:band2Horz）格式
     */
    private WordTableBorderFormatInfo band2Horizontal;

    /**
     * 右上角单元格（h文件：w:neCell）格式
     */
    private WordTableBorderFormatInfo neCell;

    /**
     * 左上角单元格（h文件：w:nwCell）格式
     */
    private WordTableBorderFormatInfo nwCell;

    /**
     * 右下角单元格（h文件：w:seCell）格式
     */
    private WordTableBorderFormatInfo seCell;

    /**
     * 左下角单元格（h文件：w:swCell）格式
     */
    private WordTableBorderFormatInfo swCell;

    /**
     * 构造函数
     */
    public WordTableStyle() {
    }

    /**
     * 边框四边及内部线一致
     *
     * @return true，如果四边及内部横线、竖线各自一致则返回true。
     */
    public boolean borderSame() {
        // Checks the six inherited borders in turn and stops at the first one whose isAllSame is
        // false; each getter result is dereferenced directly, so all six must be non-null before
        // calling.
        return getTop().isAllSame() && getBottom().isAllSame() && getLeft().isAllSame()
                && getRight().isAllSame() && getInsideH().isAllSame() && getInsideV().isAllSame();
    }

    /**
     * 是否含有特殊样式
     *
     * @return 特殊样式表格返回true
     */
    public boolean isSpecialTable() {
        // Only presence is tested: a region holding a format object with no content still makes
        // the table special, while twelve null fields give false.
        return firstRow != null || lastRow != null || lastCol != null || firstCol != null
                || band1Vertical != null || band2Vertical != null || band1Horizontal != null
                || band2Horizontal != null || neCell != null || nwCell != null || seCell != null
                || swCell != null;
    }
}
