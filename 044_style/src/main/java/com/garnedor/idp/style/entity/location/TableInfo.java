/*
 * Holds one table returned by document parsing: its position among the parsed tables, its header
 * definitions and its rows, each row being a map from String key to cell text. Values are set
 * through the setters or the all-argument constructor. equals, hashCode and toString all read the
 * three fields through the getters in the same order, so value comparison covers position, headers
 * and rows together.
 */
package com.garnedor.idp.style.entity.location;

import com.garnedor.idp.style.entity.extractsetting.TabHead;

import java.util.List;
import java.util.Map;

/**
 * 解析返回的表格信息
 */
public class TableInfo {
    /**
     * 表格次序(第几个表格)
     */
    private Integer index;

    /**
     * 表头列表
     */
    private List<TabHead> tabHeads;

    /**
     * 表格数据
     */
    private List<Map<String, String>> tabData;

    public Integer getIndex() {
        return index;
    }

    public List<TabHead> getTabHeads() {
        return tabHeads;
    }

    public List<Map<String, String>> getTabData() {
        return tabData;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setTabHeads(List<TabHead> tabHeads) {
        this.tabHeads = tabHeads;
    }

    public void setTabData(List<Map<String, String>> tabData) {
        this.tabData = tabData;
    }


    /**
     * Two instances are equal only when index, tabHeads and tabData are each both null or equal by
     * their own equals, so list order and map contents matter.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TableInfo)) return false;
        final TableInfo other = (TableInfo) o;
        // Asking the other object rather than this one lets a subclass that overrides canEqual
        // refuse equality in both directions, keeping equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$index = this.getIndex();
        final Object other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
        final Object this$tabHeads = this.getTabHeads();
        final Object other$tabHeads = other.getTabHeads();
        if (this$tabHeads == null ? other$tabHeads != null : !this$tabHeads.equals(other$tabHeads)) return false;
        final Object this$tabData = this.getTabData();
        final Object other$tabData = other.getTabData();
        if (this$tabData == null ? other$tabData != null : !this$tabData.equals(other$tabData)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TableInfo;
    }

    @Override
    public int hashCode() {
        // Each field folds into the result as result*59 plus its hash, with 43 standing in for
        // null; with all three fields null this gives ((1*59+43)*59+43)*59+43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $index = this.getIndex();
        result = result * PRIME + ($index == null ? 43 : $index.hashCode());
        final Object $tabHeads = this.getTabHeads();
        result = result * PRIME + ($tabHeads == null ? 43 : $tabHeads.hashCode());
        final Object $tabData = this.getTabData();
        result = result * PRIME + ($tabData == null ? 43 : $tabData.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The lists and maps appear through their own toString, so the output grows with the
        // table's size.
        return "TableInfo(index=" + this.getIndex() + ", tabHeads=" + this.getTabHeads() + ", tabData=" + this.getTabData() + ")";
    }

    public TableInfo() {
    }

    /**
     * The given list references are stored as they are, so later changes the caller makes to those
     * lists show up in this object.
     */
    public TableInfo(Integer index, List<TabHead> tabHeads, List<Map<String, String>> tabData) {
        this.index = index;
        this.tabHeads = tabHeads;
        this.tabData = tabData;
    }
}
