/*
 * Carries the numbering details gathered for one POI paragraph: its number text, level, format,
 * start values and position, plus the style, picture, table and field data tied to it. Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString, so the class holds no logic
 * of its own. For the boolean isListItemAfter field, Lombok names the accessors isListItemAfter
 * and setListItemAfter.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import lombok.Data;

/**
 * <p>
 * 文档编号信息实体
 * </p>
 */
@Data
public class WordNumberInfo {

    /**
     * poi的Paragraph的id
     */
    private String id;

    /**
     * index对应的编号数字信息
     */
    private String no;

    /**
     * 最后一级编号
     */
    private String noLastPart;

    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int lsId;

    /**
     * 该段落的numId的级别
     */
    private int lvl;

    /**
     * 编号文本
     */
    private String lvlText;

    /**
     * Stored as text, unlike lsId and lvl, so an absent value stays null instead of defaulting to
     * zero.
     */
    private String numId;

    private String abstractNumId;

    /**
     * 搭配numFmt
     */
    private String start;

    /**
     * 编号的格式
     */
    private String numFmt;

    /**
     * 父级的最新index
     */
    private Integer parentIndex;

    /**
     * 编号的起始值
     */
    private Integer startNum;

    /**
     * poi的Paragraph的index
     */
    private int numberIndex;

    /**
     * 编号的样式
     */
    private String numberStyle;

    /**
     * 数字后的字符类型
     */
    private Integer typeOfCharAfterNum;

    /**
     * 段落的类型
     */
    private String paraType;

    /**
     * 段落的类型（列表和：时）
     */
    private String oldParaType;

    /**
     * 在docx的相对位置
     */
    private String relativePos;

    /**
     * 是否有标题样式
     */
    private String styleId;

    /**
     * 是否有图片
     */
    private String picIndex;

    /**
     * 是否有表格
     */
    private String tableIndex;

    /**
     * 标题样式名称
     */
    private String styleName;

    /**
     * 是否自带listItem
     */
    private boolean isListItemAfter;

    /**
     * poi的Paragraph的listItem的index
     */
    private Integer listItemPoiIndex;

    /**
     * 使用的编号的类型
     */
    private String useFieldNumberType;

    /**
     * 段落的类型用到的字段信息
     */
    private WordFieldPositionInfo fieldPositionInfo;

    /**
     * numId的源头
     */
    private String numIdSource;

}
