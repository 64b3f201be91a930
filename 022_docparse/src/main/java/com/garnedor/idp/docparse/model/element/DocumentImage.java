/*
 * Holds one image's bytes, size, location and storage record ID; its Markdown is a link to that
 * record ID only if one was assigned.
 */
package com.garnedor.idp.docparse.model.element;

import com.garnedor.idp.docparse.model.location.DocumentElementLocation;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 文档图片类
 * 表示文档中的一张图片，包含图片字节、图片存储记录ID、宽高和位置信息
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(exclude = "bytes")
public class DocumentImage extends AbstractDocumentElement {

    /**
     * Left out of toString so that logging an image does not print its raw bytes.
     */
    private byte[] bytes;

    /**
     * 图片存储记录ID（IDP_DOC_FILE_IMG_INFO）
     */
    private Long fileId;

    private Float width;

    private Float height;

    private DocumentElementLocation location;

    /**
     * A stored image is referenced by its record id; an image that was not stored adds nothing.
     */
    @Override
    public String toMarkdown() {
        if (fileId == null) {
            return "";
        }
        return "![image](" + fileId + ")\n\n";
    }
}
