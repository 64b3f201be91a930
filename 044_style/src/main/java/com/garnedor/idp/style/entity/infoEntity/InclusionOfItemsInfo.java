package com.garnedor.idp.style.entity.infoEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes fields in declaration order, so adding, removing or reordering
 * fields changes its parameter list for every caller.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class InclusionOfItemsInfo {

    // 首行缩进
    private String textIndent;

    // 首行缩进长度
    private String textIndentVal;

    // 首行缩进单位
    private String textIndentUnit;

    // 左侧缩进
    private String leftIndent;

    // 左侧缩进单位
    private String leftIndentUnit;

    // 右侧缩进
    private String rightIndent;

    /**
     * Unit for rightIndent.
     */
    private String rightIndentUnit;

    // 级别1 编号位置
    private String listNumberPosition1;

    // 级别1 文本缩进
    private String listTextIndent1;

    // 级别1 编号与编号之后的空格
    private String listIndent1;

    // 级别1 新增条件
    private String listAddPosition1;

    /**
     * Level 1 add-condition switch; as a primitive boolean it defaults to false, and Lombok names
     * its getter isListAddPositionEnable1.
     */
    private boolean listAddPositionEnable1;

    // 级别2 编号位置
    private String listNumberPosition2;

    // 级别2 文本缩进
    private String listTextIndent2;

    // 级别2 编号与编号之后的空格
    private String listIndent2;

    // 级别2 新增条件
    private String listAddPosition2;

    /**
     * Level 2 add-condition switch, also false by default.
     */
    private boolean listAddPositionEnable2;

    // 级别1 编号样式
    private String listNumStyle1;

    // 级别1 编号多样式
    private String[] listNumFormat1;

    // 级别1 编号对齐
    private String listNumAlign1;

    // 级别2 编号样式
    private String listNumStyle2;

    /**
     * Level 2 numbering formats, null until set.
     */
    private String[] listNumFormat2;

    /**
     * Level 2 numbering alignment.
     */
    private String listNumAlign2;

    // 东亚字体
    private String fontFamily;

    // 字号
    private String fontSize;

    // 样式
    private String fontStyle;

    // 西文字体
    private String westFont;

    // 段前
    private String paragraphBefore;

    // 段后
    private String paragraphAfter;

    // 段前单位
    private String paragraphBeforeUnit;

    // 段后单位
    private String paragraphAfterUnit;

    // 行距
    private String lineHeight;

    // 行距长度
    private String lineHeightVal;

    // 相邻的表连续编号
    private boolean numberContinuityEable;

    // 表格标题段落不编入目录
    private boolean bhbtChapterEnable;

    // 表位置
    private String align;
}
