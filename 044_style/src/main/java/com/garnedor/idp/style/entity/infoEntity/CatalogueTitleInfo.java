package com.garnedor.idp.style.entity.infoEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 目录标题info
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CatalogueTitleInfo {
    /**
     * 标题左对齐，标题居中对齐
     */
    private String align;

    /**
     * 页码向右对齐
     */
    private Integer catelogFilesNum;

    /**
     * 中间连接符号
     */
    private Integer catelogErjNum;

    /**
     * 页码向右对齐是否有效
     */
    private boolean catelogFilesNumEnbale;

    /**
     * 中间连接符是否有效
     */
    private boolean catelogErjNumEnable;

    /**
     * 字体
     */
    private String fontFamily;

    /**
     * 正文字体大小
     */
    private String fontSize;

    /**
     * 加粗
     */
    private String fontStyle;

    /**
     * 西文字体
     */
    private String westFont;

    /**
     * 段前
     */
    private String paragraphBefore;

    /**
     * 段后
     */
    private String paragraphAfter;

    /**
     * 段前单位
     */
    private String paragraphBeforeUnit;

    /**
     * 段后单位
     */
    private String paragraphAfterUnit;

    /**
     * 行距类型
     */
    private String lineHeight;

    /**
     * 行距值类型
     */
    private String lineHeightVal;

    /**
     * 编号连续性是否有效
     */
    private boolean numberContinuityEable;

    /**
     * 本行本条与前后章合并是否有效
     */
    private boolean bhbtChapterEnable;
}
