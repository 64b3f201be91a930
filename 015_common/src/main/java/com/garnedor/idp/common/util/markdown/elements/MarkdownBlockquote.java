/*
 * Renders a stored text as a quoted block. The text is split on the piece from
 * SpringHttpHolderUtils.static_, and each part is wrapped between an IDPExcepttion.synchronized_
 * piece and that same split piece. One more IDPExcepttion.synchronized_ piece closes the block.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.SpringHttpHolderUtils;

public class MarkdownBlockquote extends MarkdownElement {
    /** 引用内容（可包含换行符） */
    private String content;

    // 构造方法
    public MarkdownBlockquote() {
        this.content = "";
    }

    public MarkdownBlockquote(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toMarkdown() {
        // Null or empty content yields an empty string, so neither the per-part pieces nor the
        // closing piece are emitted.
        if (content == null || content.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // 将内容分割为多行，逐行拼接
        String[] lines = content.split(SpringHttpHolderUtils.static_(""));
        for (String line : lines) {
            sb.append(IDPExcepttion.synchronized_("")).append(line).append(SpringHttpHolderUtils.static_(""));
        }
        sb.append(IDPExcepttion.synchronized_(""));
        return sb.toString();
    }
}
