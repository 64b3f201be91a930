/*
 * Wraps text in a Markdown style marker; NORMAL's marker adds nothing.
 */
package com.garnedor.idp.common.util.markdown.enums;

/**
 * Markdown 文本样式
 */
public enum TextStyle {
    /** 普通文本 */
    NORMAL(""),
    /** 删除线 */
    STRIKETHROUGH("~~");

    /** 包裹文本的标记 */
    private final String marker;

    TextStyle(String marker) {
        this.marker = marker;
    }

    /**
     * 用样式标记包裹文本
     * @param text 文本
     * @return 带样式的文本
     */
    public String wrap(String text) {
        // Null or empty text gives "" rather than bare markers; STRIKETHROUGH.wrap("x") gives
        // "~~x~~".
        if (text == null || text.isEmpty()) {
            return "";
        }
        return marker + text + marker;
    }
}
