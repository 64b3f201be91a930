/*
 * Holds a heading's font, spacing, indentation, alignment and numbering settings as strings and
 * flags; Lombok generates private fields, accessors, equality and an all-fields constructor.
 */
package com.garnedor.idp.style.entity.infoEntity;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * Reordering fields changes the parameter order of the generated all-arguments constructor.
 */
@Data
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class TitleInfo {

    /**
     * 字体
     */
    String fontFamily;

    /**
     * 字号
     */
    String fontSize;

    /**
     * 字型
     */
    String fontStyle;

    String westFont;

    /**
     * 段前
     */
    String paragraphBefore;

    /**
     * 段后
     */
    String paragraphAfter;

    /**
     * Unit fields sit beside their amount fields; this class checks neither value.
     */
    String paragraphBeforeUnit;

    String paragraphAfterUnit;

    /**
     * 行间距（绝对值，固定值）
     */
    String lineHeight;

    /**
     * 行间距值
     */
    String lineHeightVal;

    /**
     * 首行缩进
     */
    String textIndent;

    String textIndentUnit;

    String textIndentVal;

    /**
     * 左缩进
     */
    String leftIndent;

    String leftIndentUnit;

    /**
     * 右缩进
     */
    String rightIndent;

    String rightIndentUnit;

    /**
     * 居中方式
     */
    String align;

    /**
     * 编号连续
     */
    boolean numberContinuityEable;

    /**
     * 标题自动编号
     */
    boolean bhbtChapterEnable;

    /**
     * 题注编号启用
     */
    boolean captionNumEnable;

    /**
     * 标题自动编号层级
     */
    String captionNum;


    /**
     * Leaves every String null and every flag false, for filling through the generated setters.
     */
    public TitleInfo() {

    }
}
