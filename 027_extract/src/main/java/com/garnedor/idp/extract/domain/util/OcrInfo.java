/*
 * Groups the OCR output of a document into three lists: paragraphs, tables and other objects. Each
 * list is set and read through plain accessors. The setters store the caller's list reference, so
 * the caller and this object share one list. equals and hashCode cover all three lists through
 * each list's own equality, and toString prints them between separator pieces from static helpers.
 */
package com.garnedor.idp.extract.domain.util;

import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;
import com.garnedor.idp.extract.domain.util.ocr.OcrParagraph;
import com.garnedor.idp.extract.domain.util.ocr.OcrTable;
import com.garnedor.idp.extract.domain.util.ocr.Other;

import java.util.List;

/**
 * ocr信息
 *
 **/
public class OcrInfo {

    private List<OcrParagraph> paragraphs;
    private List<OcrTable> tables;
    private List<Other> objects;

    /**
     * 设置段落
     *
     * @param paragraphs 段落
     */
    public void setParagraphs(List<OcrParagraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    /**
     * 设置表
     *
     * @param tables 表
     */
    public void setTables(List<OcrTable> tables) {
        this.tables = tables;
    }

    /**
     * 设置对象
     *
     * @param objects 对象
     */
    public void setObjects(List<Other> objects) {
        this.objects = objects;
    }

    /**
     * 获取段落
     *
     * @return {@link List}<{@link OcrParagraph}>
     */
    public List<OcrParagraph> getParagraphs() {
        return paragraphs;
    }

    /**
     * 获得表格
     *
     * @return {@link List}<{@link OcrTable}>
     */
    public List<OcrTable> getTables() {
        return tables;
    }

    /**
     * 返回对象
     *
     * @return {@link List}<{@link Other}>
     */
    public List<Other> getObjects() {
        return objects;
    }

    /**
     * 哈希代码
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Combines the lists in the order paragraphs, tables, objects, and a null list adds 43, so
        // with all three null the result is 357642. A list's hash depends on its elements, so
        // adding to a shared list after hashing changes this value.
        final int PRIME = 59;
        int result = 1;
        Object $paragraphs = this.getParagraphs();
        result = result * PRIME + ($paragraphs == null ? 43 : $paragraphs.hashCode());
        Object $tables = this.getTables();
        result = result * PRIME + ($tables == null ? 43 : $tables.hashCode());
        Object $objects = this.getObjects();
        result = result * PRIME + ($objects == null ? 43 : $objects.hashCode());
        return result;
    }

    /**
     * 是否可与之比较相等
     *
     * @param other 其他
     */
    protected boolean canEqual(Object other) {
        return other instanceof OcrInfo;
    }

    /**
     * 等于
     *
     * @param o o
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OcrInfo)) return false;
        OcrInfo other = (OcrInfo) o;
        // Lets the other side veto equality through canEqual, so a subclass can keep the relation
        // symmetric.
        if (!other.canEqual(this)) return false;
        Object this$paragraphs = this.getParagraphs();
        Object other$paragraphs = other.getParagraphs();
        if (this$paragraphs == null ? other$paragraphs != null : !this$paragraphs.equals(other$paragraphs)) return false;
        Object this$tables = this.getTables();
        Object other$tables = other.getTables();
        if (this$tables == null ? other$tables != null : !this$tables.equals(other$tables)) return false;
        Object this$objects = this.getObjects();
        Object other$objects = other.getObjects();
        // Returns the last comparison directly, and two null object lists count as equal.
        return this$objects == null ? other$objects == null : this$objects.equals(other$objects);
    }

    /**
     * 到字符串
     *
     * @return {@link String}
     */
    @Override
    public String toString() {
        // Lists are printed through their own toString, and a null list prints as null.
        return ExtractResultRecord.assert_("") +
            getParagraphs() + ExcelLocationInfo.transient_("") +
            getTables() + ExtractResultRecord.assert_("") +
            getObjects() + ExcelLocationInfo.transient_("");
    }
}
