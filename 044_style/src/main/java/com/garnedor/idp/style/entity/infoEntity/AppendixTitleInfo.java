/*
 * Holds appendix title style settings as plain fields with no logic of its own; spacing values and
 * their units sit in separate string fields, so each value is read with its unit.
 */
package com.garnedor.idp.style.entity.infoEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes parameters in field declaration order, so reordering fields
 * changes its signature; boolean fields get is-prefixed getters.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppendixTitleInfo {

    /**
     * 对齐方式
     */
    private String align;

    /**
     * 中文字体格式
     */
    private String fontFamily;

    /**
     * 字体大小
     */
    private String fontSize;

    /**
     * 字形格式
     */
    private String fontStyle;

    /**
     * 西文字体格式
     */
    private String westFont;

    /**
     * 段前间距值
     */
    private String paragraphBefore;

    /**
     * 段后间距值
     */
    private String paragraphAfter;

    /**
     * 段前间距单位
     */
    private String paragraphBeforeUnit;

    /**
     * 段后间距单位
     */
    private String paragraphAfterUnit;

    /**
     * 行距格式
     */
    private String lineHeight;

    /**
     * 行距设值
     */
    private String lineHeightVal;

    /**
     * 图例编号连续性
     */
    private boolean numberContinuityEable;

    /**
     * 图例编号带章节
     */
    private boolean bhbtChapterEnable;

    /**
     * 附录一级标题起始值
     */
    private String flStartVal;

    /**
     * 标题编号启用
     */
    private boolean captionNumEnable;

    /**
     * Boxed Integer, unlike the boolean flags, so it may be null and starts null after the no-args
     * constructor.
     */
    private Integer captionNum;
}
