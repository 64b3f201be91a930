/*
 * Holds a PDF heading's level, number and text as separate fields; toMarkdown returns an empty
 * string, so a page's Markdown shows nothing for it.
 */
package com.garnedor.idp.docparse.model.element.pdf;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * PDF标题类
 * 表示PDF文件中的标题元素，包含标题级别、编号和内容
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class PdfTitle extends AbstractDocumentElement {
    /**
     * The level is boxed and may be null.
     */
    private Integer titleLevel;
    private String titleNumber;
    private String titleContent;


    @Override
    public String toMarkdown() {
        return "";
    }
}
