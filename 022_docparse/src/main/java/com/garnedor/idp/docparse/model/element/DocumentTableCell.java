/*
 * Holds one table cell's text, nested elements, grid position, spans and location; a cell counts
 * as merged exactly when its anchor reference is set.
 */
package com.garnedor.idp.docparse.model.element;

import com.garnedor.idp.docparse.model.location.table.DocumentTableCellLocation;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * 文档表格单元格类
 * 表示文档表格中的一个单元格，包含内容、列表元素、列索引、行索引、占用行数、占用列数、位置信息和锚点引用
 * 提供判断单元格是否合并的方法
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class DocumentTableCell extends AbstractDocumentElement {

    private String content;

    private List<AbstractDocumentElement> elementList;

    private int colIndex;
    private int rowIndex;
    /**
     * Both spans default to 1 only through the no-args constructor; the all-args constructor takes
     * them from its arguments.
     */
    private int rowSpan = 1;
    private int colSpan = 1;
    private DocumentTableCellLocation location;
    private DocumentTableCell anchor;

    public boolean isMerged() {
        return anchor != null;
    }

    @Override
    public String toMarkdown() {
        // A cell adds no Markdown of its own here.
        return "";
    }
}
