/*
 * Plain holder for one value-extraction configuration, mixing text matching, table lookup,
 * positional and regex settings. Nothing here validates or links the fields. Basis text exists
 * both as one string and as a BasisText list, and the two are set independently.
 * TableExtractSettings redeclares the table range, sub-table title and header fields, so code
 * should read them through the getters.
 */
package com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting;

import com.garnedor.idp.icpac.common.entity.TabHead;
import com.garnedor.idp.style.entity.vo.BasisText;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 
 * @description 提取方式设置
 *
 */
@Data
@ToString
@EqualsAndHashCode
public class ExtractSettings {
    /**
     * @描述 依据文本
     *
     */
    private String basisText;

    /**
     * @描述 依据文本对象（List）
     *
     */
    private List<BasisText> basisTexts;

    /**
     * @描述 依据文本相似度
     *
     */
    private Double textSimilarity;

    /**
     * @描述 匹配策略
     *
     */
    private String matchStrategy;

    /**
     * @描述 表格内抽取范围
     *
     */
    private String extractRange;

    /**
     * @描述 目录下标
     *
     */
    private Integer fromTabFlag;

    /**
     * @描述 来源表格
     *
     */
    private String fromTable;

    /**
     * @描述 属性条件
     *
     */
    private String condition;

    /**
     * @描述 文本内容
     *
     */
    private String textContent;

    /**
     * @描述 提取位置
     *
     */
    private String location;

    /**
     * @描述 正则
     *
     */
    private List<String> regulars;

    /**
     * @描述 子表名称
     *
     */
    private String tabTitle;

    /**
     * @描述 表头设置
     *
     */
    private List<TabHead> tabHeads;

    public String getBasisText() {
        return basisText;
    }

    public List<BasisText> getBasisTexts() {
        return basisTexts;
    }

    /**
     * Boxed, so it is null until set, and unboxing a null throws NullPointerException.
     */
    public Double getTextSimilarity() {
        return textSimilarity;
    }

    public String getMatchStrategy() {
        return matchStrategy;
    }

    /**
     * Overridden in TableExtractSettings. On such an instance this call returns the subclass's
     * field, and a value stored here is never seen. The same holds for getTabTitle and
     * getTabHeads.
     */
    public String getExtractRange() {
        return extractRange;
    }

    /**
     * Boxed like textSimilarity, so callers must handle null before using it as a number.
     */
    public Integer getFromTabFlag() {
        return fromTabFlag;
    }

    public String getFromTable() {
        return fromTable;
    }

    public String getCondition() {
        return condition;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     * The setters likewise keep the caller's list.
     */
    public List<String> getRegulars() {
        return regulars;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public List<TabHead> getTabHeads() {
        return tabHeads;
    }

    public void setBasisText(String basisText) {
        this.basisText = basisText;
    }

    public void setBasisTexts(List<BasisText> basisTexts) {
        this.basisTexts = basisTexts;
    }

    public void setTextSimilarity(Double textSimilarity) {
        this.textSimilarity = textSimilarity;
    }

    public void setMatchStrategy(String matchStrategy) {
        this.matchStrategy = matchStrategy;
    }

    public void setExtractRange(String extractRange) {
        this.extractRange = extractRange;
    }

    public void setFromTabFlag(Integer fromTabFlag) {
        this.fromTabFlag = fromTabFlag;
    }

    public void setFromTable(String fromTable) {
        this.fromTable = fromTable;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRegulars(List<String> regulars) {
        this.regulars = regulars;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTabHeads(List<TabHead> tabHeads) {
        this.tabHeads = tabHeads;
    }
}
