/*
 * Represents one list entry with its text, a nesting level and child entries. It renders the whole
 * subtree in pre-order: indent, marker, a separator piece, the text, then each child. Levels are
 * assigned only by addChild, which sets the child to its parent's level plus one at the moment it
 * is added. Because already attached descendants are not updated, trees must be built from the top
 * down.
 */
package com.garnedor.idp.common.util.markdown.elements;

import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import java.util.ArrayList;
import java.util.List;

public class MarkdownListItem extends MarkdownElement {
    /** 列表项内容 */
    private MarkdownText content;
    /** 子项级别 */
    private int level;
    /** 子项列表 */
    private List<MarkdownListItem> children;

    // 构造方法
    public MarkdownListItem() {
        this.content = new MarkdownText();
        this.level = 0;
        this.children = new ArrayList<>();
    }

    public MarkdownListItem(String content) {
        this.content = new MarkdownText(content);
        this.level = 0;
        this.children = new ArrayList<>();
    }

    public MarkdownListItem(MarkdownText content) {
        this.content = content != null ? content : new MarkdownText();
        this.level = 0;
        this.children = new ArrayList<>();
    }

    public MarkdownText getContent() {
        return content;
    }

    /**
     * The string is wrapped without a null check, unlike the MarkdownText overload, which replaces
     * null.
     */
    public void setContent(String content) {
        this.content = new MarkdownText(content);
    }

    public void setContent(MarkdownText content) {
        this.content = content != null ? content : new MarkdownText();
    }

    public int getLevel() {
        return level;
    }

    public List<MarkdownListItem> getChildren() {
        return children;
    }

    /**
     * 添加子项，自动设置子项级别
     * @param child 子项
     */
    public void addChild(MarkdownListItem child) {
        // Example: adding C to B while B is at level 0 gives C level 1; if B is then added to A at
        // level 0, B becomes 1 but C stays 1 and gets the same indent as B.
        child.level = this.level + 1;
        this.children.add(child);
    }

    @Override
    public String toMarkdown() {
        // 默认使用无序列表标记
        return toMarkdown("-");
    }

    /**
     * 转换为Markdown格式，允许指定无序列表标记
     * @param marker 无序列表标记
     * @return Markdown字符串
     */
    public String toMarkdown(String marker) {
        StringBuilder sb = new StringBuilder();

        // 处理缩进（级别越高，缩进越多）
        StringBuilder indent = new StringBuilder();
        // The indent is the Cell.void_ piece repeated level times, so a level-0 item has no
        // indent.
        for (int i = 0; i < level; i++) {
            indent.append(Cell.void_(""));
        }

        // 拼接缩进、标记和内容
        sb.append(indent.toString())
                .append(marker)
                .append(RequestHTTPUtil.assert_(""))
                .append(this.content.toMarkdown())
                .append(Cell.void_(""));

        // 递归处理子项
        for (MarkdownListItem child : children) {
            // The same marker is passed down, so every depth of one tree shares a marker.
            sb.append(child.toMarkdown(marker));
        }

        return sb.toString();
    }
}
