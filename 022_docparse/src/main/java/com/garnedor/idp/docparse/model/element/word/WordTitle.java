/*
 * Extends a paragraph with a heading level and number, and renders it as a Markdown heading.
 */
package com.garnedor.idp.docparse.model.element.word;

import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能描述 ：word 标题
 * 区别说明 ：相较于DocumentParagraph多了标题级别与编号
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WordTitle extends DocumentParagraph {
    /**
     * 标题级别
     */
    private Integer level;
    /**
     * 标题编号
     */
    private String number;

    /**
     * A heading of its level (at least one and at most six '#'), its number before the text.
     */
    @Override
    public String toMarkdown() {
        if (getContent() == null || getContent().isEmpty()) {
            return "";
        }
        // The level is clamped to Markdown's heading range: level 8 gives "######", level 0 or
        // null gives "#".
        int hashes = level == null ? 1 : Math.max(1, Math.min(6, level));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hashes; i++) {
            sb.append('#');
        }
        sb.append(' ');
        // The number, when present, goes between the hashes and the text, as in "## 1.2 Scope".
        if (number != null && !number.isEmpty()) {
            sb.append(number).append(' ');
        }
        return sb.append(getContent()).append("\n\n").toString();
    }
}
