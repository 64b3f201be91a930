/*
 * Holds one text fragment and its location; its Markdown is the text on a line of its own.
 */
package com.garnedor.idp.docparse.model.element;

import com.garnedor.idp.docparse.model.location.DocumentElementLocation;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文档文本类
 * 表示文档中的一段文本片段，包含文本内容和位置信息
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocumentText extends AbstractDocumentElement {

    private String content;

    private DocumentElementLocation location;

    /**
     * A text fragment ends its own line (containers such as pages, shapes and slide paragraphs join
     * their children with no separator); an empty fragment gives "".
     */
    @Override
    public String toMarkdown() {
        // A fragment ends with a single newline, so consecutive fragments inside one container
        // appear on consecutive lines.
        return content == null || content.isEmpty() ? "" : content + "\n";
    }
}
