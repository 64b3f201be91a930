/*
 * Models one page as a list of child elements plus its number and size. getTables and getTexts
 * filter that list by runtime type, and toMarkdown joins each child's own Markdown in list order
 * with no separators. A null element list gives empty lists and an empty string instead of an
 * exception.
 */
package com.garnedor.idp.docparse.model.element;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 文档页面类
 * 表示文档中的一个页面，包含页码、高度、宽度和页面元素集合
 * 提供获取文本和表格元素的方法
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class DocumentPage extends AbstractDocumentElement {
    private Integer pageNumber;
    private Float pageHeight;
    private Float pageWidth;

    /**
     * The list mixes element kinds; because getTables uses instanceof, subclasses such as
     * ExcelSheet are returned as tables too.
     */
    private List<AbstractDocumentElement> elements;

    /**
     * 获取页面中的所有表格元素
     *
     * @return 表格列表
     */
    public List<DocumentTable> getTables() {
        if (elements == null) {
            return new ArrayList<>();
        }
        // Each call collects into a new list, so adding to or removing from the result leaves
        // elements unchanged.
        return elements.stream()
                .filter(element -> element instanceof DocumentTable)
                .map(element -> (DocumentTable) element)
                .collect(Collectors.toList());
    }

    /**
     * 获取页面中的所有文本元素
     *
     * @return 文本列表
     */
    public List<DocumentText> getTexts() {
        if (elements == null) {
            return new ArrayList<>();
        }
        return elements.stream()
                .filter(element -> element instanceof DocumentText)
                .map(element -> (DocumentText) element)
                .collect(Collectors.toList());
    }

    @Override
    public String toMarkdown() {
        if (elements == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Output order follows list order, so reordering elements reorders the Markdown.
        for (AbstractDocumentElement element : elements) {
            sb.append(element.toMarkdown());
        }
        return sb.toString();
    }

}
