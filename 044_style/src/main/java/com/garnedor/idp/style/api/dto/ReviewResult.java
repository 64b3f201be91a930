/*
 * Holds the outcome of one review check: a legal flag, a map of complaints keyed by name, and the
 * text and position (POI index, paragraph index, table index) the check concerns. A result starts
 * legal by default or with an explicit flag, gathers complaints through the chaining complain and
 * complainAll calls, and gets its other fields through setters. equals, hashCode and toString all
 * cover the same six fields.
 */
package com.garnedor.idp.style.api.dto;

import cn.hutool.core.collection.CollectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReviewResult {
    /**
     * 投诉信息
     */
    private Map<String, Object> complain = new LinkedHashMap<>();
    /**
     * 审查是否合法
     */
    private Boolean legal;
    /**
     * 内容
     */
    private String text;
    /**
     * 段落POI下标
     */
    private Integer poiIndex;
    /**
     * 段落下标
     */
    private Integer paraIndex;
    /**
     * 表格编码信息
     */
    private String tableIndex;

    /**
     * A fresh result counts as legal; adding complaints later does not clear this flag, because
     * only the constructors and setLegal set it.
     */
    public ReviewResult() {
        legal = true;
    }

    public ReviewResult(final boolean legal) {
        this.legal = legal;
    }

    /**
     * Stores the text under key in insertion order; a repeated key overwrites its earlier text but
     * keeps its original position, as LinkedHashMap does. Returns this so that calls can chain.
     */
    public ReviewResult complain(final String key, final String text) {
        complain.put(key, text);
        return this;
    }

    /**
     * A null or empty map is skipped; otherwise its entries are copied in, overwriting complaints
     * already stored under the same keys.
     */
    public ReviewResult complainAll(final Map<String, Object> complain) {
        if (CollectionUtil.isNotEmpty(complain)) {
            this.complain.putAll(complain);
        }
        return this;
    }

    /**
     * True once complain or complainAll has stored that key, even if the stored value is null.
     */
    public boolean checkKey(final String key) {
        return complain.containsKey(key);
    }

    public Map<String, Object> getComplain() {
        return complain;
    }

    public Boolean getLegal() {
        return legal;
    }

    public String getText() {
        return text;
    }

    public Integer getPoiIndex() {
        return poiIndex;
    }

    public Integer getParaIndex() {
        return paraIndex;
    }

    public String getTableIndex(){
        return tableIndex;
    }

    /**
     * Replaces the map itself rather than copying into it, so the caller's map is shared and later
     * complain calls write into it.
     */
    public void setComplain(final Map<String, Object> complain) {
        this.complain = complain;
    }

    public void setLegal(final Boolean legal) {
        this.legal = legal;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setPoiIndex(final Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    public void setParaIndex(final Integer paraIndex) {
        this.paraIndex = paraIndex;
    }

    public void setTableIndex(final String tableIndex) {
        this.tableIndex = tableIndex;
    }

    /**
     * Compares legal, both indexes, the complaint map, text and table index, each null-safely;
     * canEqual lets a subclass that overrides it refuse equality, so the relation stays symmetric.
     */
    @Override
    public boolean equals( Object o) {
        if (o == this) return true;
        if (!(o instanceof ReviewResult)) return false;
        ReviewResult other = (ReviewResult) o;
        if (!other.canEqual(this)) return false;
        Object this$legal = getLegal();
        Object other$legal = other.getLegal();
        if (this$legal == null ? other$legal != null : !this$legal.equals(other$legal)) return false;
        Object this$poiIndex = getPoiIndex();
        Object other$poiIndex = other.getPoiIndex();
        if (this$poiIndex == null ? other$poiIndex != null : !this$poiIndex.equals(other$poiIndex)) return false;
        Object this$paraIndex = getParaIndex();
        Object other$paraIndex = other.getParaIndex();
        if (this$paraIndex == null ? other$paraIndex != null : !this$paraIndex.equals(other$paraIndex)) return false;
        Object this$complain = getComplain();
        Object other$complain = other.getComplain();
        if (this$complain == null ? other$complain != null : !this$complain.equals(other$complain)) return false;
        Object this$text = getText();
        Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;

        Object this$tableIndex = getTableIndex();
        Object other$tableIndex = other.getTableIndex();
        if (this$tableIndex == null ? other$tableIndex != null : !this$tableIndex.equals(other$tableIndex)) return false;

        return true;
    }

    protected boolean canEqual( Object other) {
        return other instanceof ReviewResult;
    }

    /**
     * Folds the same six fields with multiplier 59, using 43 for a null field; for example,
     * legal=true gives a first step of 1*59+1231=1290. Because the fields and the map are mutable,
     * changing a result after it is used as a hash set entry or map key changes its hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $legal = getLegal();
        result = result * 59 + ($legal == null ? 43 : $legal.hashCode());
        Object $poiIndex = getPoiIndex();
        result = result * 59 + ($poiIndex == null ? 43 : $poiIndex.hashCode());
        Object $paraIndex = getParaIndex();
        result = result * 59 + ($paraIndex == null ? 43 : $paraIndex.hashCode());
        Object $complain = getComplain();
        result = result * 59 + ($complain == null ? 43 : $complain.hashCode());
        Object $text = getText();
        result = result * 59 + ($text == null ? 43 : $text.hashCode());
        Object $tableIndex = getTableIndex();
        result = result * 59 + ($tableIndex == null ? 43 : $tableIndex.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ReviewResult(complain=" + getComplain() + ", legal=" + getLegal() + ", text=" + getText() + ", poiIndex=" + getPoiIndex() + ", paraIndex=" + getParaIndex() + ", tableIndex=" + getTableIndex() + ")";
    }
}
