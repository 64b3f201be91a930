/*
 * Holds the separator-row marker that a Markdown table uses for a column's alignment.
 */
package com.garnedor.idp.common.util.markdown.enums;

/**
 * Markdown 表格列对齐方式
 */
public enum Align {
    /** 左对齐 */
    LEFT(":---");

    /** 分隔行中的对齐标记 */
    private final String separator;

    Align(String separator) {
        this.separator = separator;
    }

    public String getSeparator() {
        return separator;
    }
}
