/*
 * Groups one table row's cells in list order; toMarkdown returns an empty string, so a row adds
 * nothing itself.
 */
package com.garnedor.idp.docparse.model.element;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * 文档表格行类
 * 表示文档表格中的一行，包含单元格列表
 * 继承自抽象文档元素类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class DocumentTableRow extends AbstractDocumentElement {
    private List<DocumentTableCell> cells;

    @Override
    public String toMarkdown() {
        return "";
    }
}
