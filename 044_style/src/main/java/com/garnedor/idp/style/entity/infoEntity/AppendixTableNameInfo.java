package com.garnedor.idp.style.entity.infoEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 附录表题和编号
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppendixTableNameInfo {

    /**
     * 位置
     */
    private String relativePos;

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
     * 段前间距单位
     */
    private String paragraphBeforeUnit;

    /**
     * 段后间距单位
     */
    private String paragraphAfterUnit;

    /**
     * 段后间距值
     */
    private String paragraphAfter;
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

}
