/*
 * Renders a paragraph from the raw text of its MarkdownText, trimmed and followed by a fixed
 * piece. It reads getContent directly, so the MarkdownText style and escape step are not applied
 * here.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.util.wordpicture.ImgUrlReplaceUtil;

public class MarkdownParagraph extends MarkdownElement {
    /** 段落内容 */
    private MarkdownText content;
    
    // 构造方法
    public MarkdownParagraph() {
        this.content = new MarkdownText();
    }
    
    public MarkdownParagraph(String content) {
        this.content = new MarkdownText(content);
    }
    
    public MarkdownParagraph(MarkdownText content) {
        this.content = content != null ? content : new MarkdownText();
    }
    
    public MarkdownText getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = new MarkdownText(content);
    }
    
    public void setContent(MarkdownText content) {
        this.content = content != null ? content : new MarkdownText();
    }
    
    @Override
    public String toMarkdown() {
        String text = content.getContent();
        // 空段落单独处理
        if (text == null || text.trim().isEmpty()) {
            return DictSingle.synchronized_("");
        }
        // 去除首尾空白
        return text.trim() + ImgUrlReplaceUtil.this_("");
    }
}
