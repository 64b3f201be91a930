package com.garnedor.idp.style.api.dto.properties;

import lombok.Data;

/**
 * 段落版式属性结构数据的临时存储类
 */
@Data
public class SpacingProperty {

    // 左端位置（单位 = 字符）
    private String indentFromLeftChar;

    // 右端位置（单位 = 字符）
    private String indentFromRightChar;

    // 左端位置
    private String indentFromLeft;

    // 右端位置
    private String indentFromRight;

    // 段前间距（单位像素）
    private String spacingBefore;

    // 段后间距（单位像素）
    private String spacingAfter;

    // 段前间距（单位是行）
    private String spacingBeforeLine;

    // 段后间距（单位是行）
    private String spacingAfterLine;

    // 行间距
    private String lineSpacingDescriptor;

    // 行间距（pt）
    private String lineSpacingDescriptorPound;

    // 行间距规则
    private String lineSpacingRule;

    // 首行缩进(磅)
    private String firstLine;

    // 悬挂缩进(磅)
    private String hanging;

    // 首行缩进(厘米)
    private String firstLineCm;

    // 悬挂缩进(厘米)
    private String hangingCm;

    // 样式名称
    private String styleName;

    // 对齐方式
    private String textAlignment;

    // 对齐方式来源
    private int textAlignmentSource = 0;

    // 编号位置
    private String listNumberPosition;

    // 列表文本缩进
    private String listTextIndent;

    // 列表缩进
    private String listIndent;

    // 列表 缩进百分比
    private String listAddPosition;

    // 列表 是否启用缩进百分比
    private boolean listAddPositionEnable;

    // 列表 对齐方式
    private Integer listAlignment;

    // 段落缩进属性结构数据的临时存储类
    private PIndProperty pIndProperty = new PIndProperty();

}
