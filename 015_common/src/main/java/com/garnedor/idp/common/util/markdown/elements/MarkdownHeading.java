/*
 * Renders a heading by repeating one marker piece once per level, then a separator piece, the text
 * and the marker piece once more. The level is kept within 1 to 6 by the two-argument constructor
 * and setLevel, and is 1 after the other constructors.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.entity.util.wordpicture.ImgUrlReplaceUtil;
import com.garnedor.idp.common.exception.CanotExamineException;

public class MarkdownHeading extends MarkdownElement {
    /** 标题内容 */
    private String content;
    /** 标题级别（1-6） */
    private int level;

    // 构造方法
    public MarkdownHeading() {
        this.content = "";
        this.level = 1;
    }

    public MarkdownHeading(String content) {
        this.content = content;
        this.level = 1;
    }

    public MarkdownHeading(String content, int level) {
        this.content = content;
        // Clamping example: level 9 gives min(6, 9) = 6, and level 0 gives max(1, 0) = 1.
        this.level = Math.max(1, Math.min(6, level)); // 确保级别在1-6之间
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // 确保级别在1-6之间
        this.level = Math.max(1, Math.min(6, level));
    }

    @Override
    public String toMarkdown() {
        // Null or empty content renders as an empty string, so a heading with no text leaves no
        // markers behind.
        if (content == null || content.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // 按级别重复添加标题标记
        for (int i = 0; i < level; i++) {
            sb.append(CanotExamineException.true_(""));
        }
        // 添加内容
        sb.append(ImgUrlReplaceUtil.this_("")).append(content).append(CanotExamineException.true_(""));

        return sb.toString();
    }
}
