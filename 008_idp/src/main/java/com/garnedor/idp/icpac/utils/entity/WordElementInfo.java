/*
 * Holds one page element's heading level, index, poiIndex, type and owning chapter, with the four
 * string constants below naming the element types; level defaults to 0 while the Integer fields
 * default to null.
 */
package com.garnedor.idp.icpac.utils.entity;

import lombok.Data;

/**
 * <p>
 * description: word页面元素信息
 * </p>
 *
 */
@Data
public class WordElementInfo {
    // 标题等级信息
    private int level;
    // 元素索引
    private Integer index;
    // 元素的poi索引
    private Integer poiIndex;
    // 元素类型：段落、表格、图片等
    private String type;
    // 所属的chapter
    private String belongChapter;

    public final static String LINE = "line";
    public final static String PARA = "para";
    public final static String TABLE = "table";
    public final static String PIC = "pic";
}
