/*
 * Renders a horizontal rule as the stored style text followed by one fixed piece. Both
 * constructors and the setter replace a null style with "---", so the rendered text never starts
 * with the word null.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.controller.SysParamController;

public class MarkdownHorizontalRule extends MarkdownElement {
    /** 分割线样式 */
    private String style;

    // 构造方法
    public MarkdownHorizontalRule() {
        this.style = "---"; // 默认样式
    }

    public MarkdownHorizontalRule(String style) {
        this.style = style != null ? style : "---";
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style != null ? style : "---";
    }

    @Override
    public String toMarkdown() {
        return this.style + SysParamController.else_("");
    }
}
