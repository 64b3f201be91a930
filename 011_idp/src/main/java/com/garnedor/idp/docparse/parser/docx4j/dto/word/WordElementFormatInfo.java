/*
 * Holds the formatting gathered for one Word paragraph element: its paragraph text, run text
 * properties, spacing, formula properties, catalog markers, title and list levels, pagination
 * flags and its location in the source. It extends WordBaseInfo, and Lombok @Data supplies the
 * accessors, equals and hashCode, while toString is written by hand. Both lists start empty and
 * grow through the add methods unless a setter replaces them. The Boolean flags stay null until
 * set, so an unset flag can be told apart from false.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.util.word.WordFooter;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: word文本信息汇总
 */
@Data
public class WordElementFormatInfo extends WordBaseInfo{

    /**
     * 所属段落
     */
    private String paragraph;

    /**
     * 文本属性
     */
    private List<TextProperty> textProperties = new ArrayList<>();

    /**
     * 段落间距
     */
    private SpacingProperty spacingProperty;

    /**
     * 公式属性
     */
    private List<FormulaProperty> formulaProperties = new ArrayList<>();

    /**
     * 是否是第二种目录格式
     */
    private Boolean isSecondDirectory;

    /**
     * 最大目录级别
     */
    private int maxCatalogLevel;

    /**
     * 目录占位符
     */
    private String placeHolder;

    /**
     * 修改原因
     */
    private String restructuredReason;

    /**
     * 标题级别
     */
    private short titleLevel;

    /**
     * 列表级别
     */
    private int listItemLevel;

    /**
     * 孤行控制
     */
    private Boolean widowControl;

    /**
     * 与下段同页
     */
    private Boolean keepNext;

    /**
     * 段内不分页
     */
    private Boolean keepLines;

    /**
     * 段前分页
     */
    private Boolean pageBreakBefore;

    /**
     * 原始下标
     */
    private ParaLocation paraLocation;

    /**
     * Appends to the list created at construction, keeping insertion order, duplicates and null
     * entries; it throws NullPointerException only if setTextProperties replaced the list with
     * null.
     */
    public void addTextProperties(TextProperty property){
        this.textProperties.add(property);
    }

    /**
     * Appends to formulaProperties in the same way, keeping order and duplicates; a prior
     * setFormulaProperties(null) would make this call throw.
     */
    public void addMathProperty(FormulaProperty property){
        this.formulaProperties.add(property);
    }

    /**
     * Replaces the string form Lombok would otherwise generate, putting a helper-produced label
     * before each value and one more after the last. StringBuilder.append prints null fields as
     * "null". The order differs from the declarations: titleLevel comes before placeHolder, and
     * paraLocation comes before the four pagination flags.
     */
    @Override
    public String toString() {
        // field labels are produced by the encoded-string helpers
        return new StringBuilder()
                .append(WordFooter.if_("")).append(getParagraph())
                .append(PictureHandleUtil.instanceof_("")).append(getTextProperties())
                .append(WordFooter.if_("")).append(getSpacingProperty())
                .append(PictureHandleUtil.instanceof_("")).append(getFormulaProperties())
                .append(WordFooter.if_("")).append(getIsSecondDirectory())
                .append(PictureHandleUtil.instanceof_("")).append(getMaxCatalogLevel())
                .append(WordFooter.if_("")).append(getTitleLevel())
                .append(PictureHandleUtil.instanceof_("")).append(getPlaceHolder())
                .append(WordFooter.if_("")).append(getListItemLevel())
                .append(PictureHandleUtil.instanceof_("")).append(getRestructuredReason())
                .append(WordFooter.if_("")).append(getParaLocation())
                .append(PictureHandleUtil.instanceof_("")).append(getWidowControl())
                .append(WordFooter.if_("")).append(getKeepNext())
                .append(PictureHandleUtil.instanceof_("")).append(getKeepLines())
                .append(WordFooter.if_("")).append(getPageBreakBefore())
                .append(PictureHandleUtil.instanceof_(""))
                .toString();
    }
}
