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
     * A text fragment is inline: its content as is, with no line break of its own.
     */
    @Override
    public String toMarkdown() {
        return content == null ? "" : content;
    }
}
