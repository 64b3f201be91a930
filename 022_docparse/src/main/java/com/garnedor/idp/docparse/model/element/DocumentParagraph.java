/*
 * Gives a DocumentText block layout in Markdown, so it ends with a blank line instead of a single
 * newline.
 */
package com.garnedor.idp.docparse.model.element;

import com.garnedor.idp.docparse.model.location.DocumentElementLocation;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 文档段落类
 * 继承自文档文本类，表示文档中的一个段落
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class DocumentParagraph extends DocumentText {

    /**
     * Goes through the inherited setters, because content, index and location are fields of the
     * parent classes.
     */
    public DocumentParagraph(String content, Integer index, DocumentElementLocation location) {
        setContent(content);
        setIndex(index);
        setLocation(location);
    }

    /**
     * A paragraph is a block: its content followed by a blank line; an empty paragraph gives "".
     */
    @Override
    public String toMarkdown() {
        if (getContent() == null || getContent().isEmpty()) {
            return "";
        }
        return getContent() + "\n\n";
    }
}
