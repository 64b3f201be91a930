/*
 * Table variant of extraction settings. It inherits the text, regex and location fields and
 * redeclares the extract range, sub-table title and header list with overriding accessors.
 */
package com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting;

import com.garnedor.idp.icpac.common.entity.TabHead;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @description 表格提取方式设置
 *
 */
@Data
@ToString
@EqualsAndHashCode
public class TableExtractSettings extends ExtractSettings {
    /**
     * @描述 表格内抽取范围
     *
     */
    private String extractRange;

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

    /**
     * These overrides, together with the three overridden setters, use only this class's fields.
     * The same-named fields in ExtractSettings are never written or read through these accessors.
     */
    @Override
    public String getExtractRange() {
        return extractRange;
    }

    @Override
    public String getTabTitle() {
        return tabTitle;
    }

    @Override
    public List<TabHead> getTabHeads() {
        return tabHeads;
    }

    @Override
    public void setExtractRange(String extractRange) {
        this.extractRange = extractRange;
    }

    @Override
    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    @Override
    public void setTabHeads(List<TabHead> tabHeads) {
        this.tabHeads = tabHeads;
    }
}
