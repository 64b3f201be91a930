/*
 * Holds one table cell as a MarkdownText plus an alignment. Every constructor and setter replaces
 * a null text with an empty MarkdownText and a null alignment with LEFT, so toMarkdown never
 * dereferences a null content. The cell renders only its text between two fixed pieces, and its
 * alignment is stored here but not read by toMarkdown.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.common.util.markdown.enums.Align;

public class MarkdownCell extends MarkdownElement {
    /** 单元格内容 */
    private MarkdownText content;
    /** 对齐方式 */
    private Align align;

    // 构造方法
    public MarkdownCell() {
        this.content = new MarkdownText();
        this.align = Align.LEFT;
    }

    /**
     * The String goes to MarkdownText unchecked; a null string gives a MarkdownText holding null,
     * which escape turns into an empty string before styling.
     */
    public MarkdownCell(String content) {
        this.content = new MarkdownText(content);
        this.align = Align.LEFT;
    }

    public MarkdownCell(String content, Align align) {
        this.content = new MarkdownText(content);
        this.align = align != null ? align : Align.LEFT;
    }

    public MarkdownCell(MarkdownText content) {
        this.content = content != null ? content : new MarkdownText();
        this.align = Align.LEFT;
    }

    public MarkdownCell(MarkdownText content, Align align) {
        this.content = content != null ? content : new MarkdownText();
        this.align = align != null ? align : Align.LEFT;
    }

    public MarkdownText getContent() {
        return content;
    }

    public void setContent(MarkdownText content) {
        this.content = content != null ? content : new MarkdownText();
    }

    public Align getAlign() {
        return align;
    }

    public void setAlign(Align align) {
        this.align = align != null ? align : Align.LEFT;
    }

    /**
     * MarkdownTable builds its separator from its own aligns list, not from this field.
     */
    @Override
    public String toMarkdown() {
        // 表格单元格不参与对齐处理（对齐在分隔行中处理）
        return RequestHTTPUtil.assert_("") + this.content.toMarkdown() + LLMChatBailianRequest.while_("");
    }
}
