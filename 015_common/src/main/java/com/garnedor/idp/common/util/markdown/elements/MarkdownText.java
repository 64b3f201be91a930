/*
 * Holds a text fragment with a style and renders it by escaping the text first and then letting
 * the TextStyle wrap the result. The style is never null, since the constructors and setStyle fall
 * back to NORMAL. The text may be null, and then renders as the style wrapping an empty string.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.util.markdown.enums.TextStyle;

public class MarkdownText extends MarkdownElement {

    /** 原始文本内容 */
    private String content;
    /** 文本样式 */
    private TextStyle style;

    // 构造方法
    public MarkdownText() {
        this.content = "";
        this.style = TextStyle.NORMAL;
    }

    public MarkdownText(String content) {
        this.content = content;
        this.style = TextStyle.NORMAL;
    }

    public MarkdownText(String content, TextStyle style) {
        this.content = content;
        this.style = style != null ? style : TextStyle.NORMAL;
    }

    // Getter和Setter
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style != null ? style : TextStyle.NORMAL;
    }

    /**
     * Escaping trims the text, so leading and trailing whitespace never reach the styled output.
     */
    @Override
    public String toMarkdown() {
        // 先转义特殊字符，再应用样式
        return style.wrap(escape(content));
    }

    @Override
    public String toString() {
        // toString returns the rendered form, so string concatenation yields the escaped, styled
        // text.
        return toMarkdown();
    }
}
