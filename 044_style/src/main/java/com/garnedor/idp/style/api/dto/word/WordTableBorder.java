/*
 * Describes one table border edge by style and width. Flags record whether the edge holds for
 * every cell and whether it was taken from a cell or from the table. equal compares two edges by
 * style and width only.
 */
package com.garnedor.idp.style.api.dto.word;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A border made with no arguments has null style and width, and allSame starts true.
 */
@NoArgsConstructor
@Data
public class WordTableBorder {

    private Double width;

    /**
     * 边框格式
     */
    private String style;

    /**
     * 边框格式是否全部相同
     */
    private boolean allSame =true;

    /**
     * 是否是样式来源于单元格
     */
    private boolean fromCell;

    /**
     * 是否是样式来源于表格
     */
    private boolean fromTable;

    public WordTableBorder(String style,Double width) {
        this.style = style;
        this.width = width;
    }

    /**
     * The copy takes width, style and allSame only; fromCell and fromTable are false in the new
     * border.
     */
    public WordTableBorder(WordTableBorder wordTableBorder) {
        this.width = wordTableBorder.getWidth();
        this.style = wordTableBorder.getStyle();
        this.allSame = wordTableBorder.isAllSame();
    }

    /**
     * 判断两个边框样式是否相同
     * @param otherBorder 另一个边框
     * @return true-相同
     */
    public boolean equal(WordTableBorder otherBorder){
        if (otherBorder == null) {
            return false;
        }
        // Two "none" borders count as equal whatever their widths, even if one width is null.
        if ("none".equals(this.getStyle()) && "none".equals(otherBorder.getStyle())) {
            return true;
        }
        // Otherwise style and width must both be non-null and equal, so a border with either unset
        // never matches, not even itself.
        return this.getStyle() != null &&
                otherBorder.getStyle() != null && this.getStyle().equals(otherBorder.getStyle()) &&
                this.getWidth() != null &&
                otherBorder.getWidth() != null && this.getWidth().equals(otherBorder.getWidth());
    }

}
