/*
 * Wraps the ordered list of parsed elements and derives views from it. Typed getters pick
 * top-level elements of one class, getMarkdown joins each element's rendering, and a private
 * helper walks pages, paragraphs and table cells for images. Lombok supplies accessors and a
 * no-argument constructor, so the list can stay null until it is set. Close only records a flag.
 */
package com.garnedor.idp.docparse.model.result;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentImage;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.DocumentText;
import com.garnedor.idp.docparse.model.element.word.WordParagraph;

import lombok.Data;
import lombok.RequiredArgsConstructor;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * DocumentParserResult
 *
 */
@Data
@RequiredArgsConstructor
public class DocumentParserResult implements AutoCloseable {
    /**
     * 元素列表
     */
    private List<AbstractDocumentElement> elementList;

    /**
     * 关闭状态标志位
     */
    private transient boolean closed;

    /**
     * Stores the caller's list reference as is, so later changes to that list show through every
     * getter.
     */
    public DocumentParserResult(List<AbstractDocumentElement> elementList) {
        this.elementList = elementList;
    }

    /**
     * 关闭方法
     */
    @Override
    public void close() {
        // A repeat call returns here, so close can be called any number of times. It only sets the
        // flag and frees nothing.
        if (closed) {
            return;
        }

        // The flag is transient, so Java serialization drops it and Lombok leaves it out of equals
        // and hashCode.
        closed = true;
    }

    /**
     * 递归收集所有图片，包括单元格内的图片
     */
    private List<DocumentImage> collectAllImages(List<AbstractDocumentElement> elements) {
        // Returns images in depth-first document order; a null list yields an empty result, which
        // lets the recursive calls below skip null checks.
        List<DocumentImage> images = new ArrayList<>();
        if (elements == null) {
            return images;
        }

        for (AbstractDocumentElement element : elements) {
            // Paragraphs are searched one level only: an image directly inside the paragraph is
            // taken, but one wrapped deeper is not.
            if (element instanceof WordParagraph) {
                WordParagraph paragraph = (WordParagraph) element;
                List<AbstractDocumentElement> pElements = paragraph.getElements();
                for (AbstractDocumentElement pElement : pElements) {
                    if (pElement instanceof DocumentImage) {
                        images.add((DocumentImage) pElement);
                    }
                }
            } else if (element instanceof DocumentImage) {
                images.add((DocumentImage) element);
            } else if (element instanceof DocumentPage) {
                // Pages recurse, so a page holding a table whose cell holds an image yields that
                // image two calls down.
                images.addAll(collectAllImages(((DocumentPage) element).getElements()));
            }
            else if (element instanceof DocumentTable) {
                DocumentTable table = (DocumentTable) element;
                if (table.getRows() != null) {
                    for (DocumentTableRow row : table.getRows()) {
                        // Null rows, cells and cell lists are skipped rather than failing.
                        if (row != null && row.getCells() != null) {
                            for (DocumentTableCell cell : row.getCells()) {
                                if (cell != null && cell.getElementList() != null) {
                                    images.addAll(collectAllImages(cell.getElementList()));
                                }
                            }
                        }
                    }
                }
            }
        }
        return images;
    }

    public List<DocumentPage> getDocumentPageList() {
        // Like the other typed getters, this looks only at top-level elements, so matches nested
        // inside pages or tables are not found, and it builds a new list on each call.
        return elementList.stream()
                .filter(e -> e instanceof DocumentPage)
                .map(e -> (DocumentPage) e)
                .collect(Collectors.toList());
    }

    /**
     * 获取段落列表
     */
    public List<DocumentParagraph> getDocumentParagraphList() {
        return elementList.stream()
                .filter(e -> e instanceof DocumentParagraph)
                .map(e -> (DocumentParagraph) e)
                .collect(Collectors.toList());
    }

    /**
     * 获取表格列表
     */
    public List<DocumentTable> getDocumentTableList() {
        return elementList.stream()
                .filter(e -> e instanceof DocumentTable)
                .map(e -> (DocumentTable) e)
                .collect(Collectors.toList());
    }

    /**
     * 获取图片列表
     */
    public List<DocumentImage> getDocumentImageList() {
        // Only top-level images are returned; images inside paragraphs, pages or table cells are
        // left out here.
        return elementList.stream()
                .filter(e -> e instanceof DocumentImage)
                .map(e -> (DocumentImage) e)
                .collect(Collectors.toList());
    }

    /**
     * 获取文本片段列表
     *
     * @return 文本片段列表
     */
    public List<DocumentText> getDocumentTextList() {
        return elementList.stream()
                .filter(e -> e instanceof DocumentText)
                .map(e -> (DocumentText) e)
                .collect(Collectors.toList());
    }


    public String getMarkdown() {
        // A null list gives an empty string.
        if (elementList == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (AbstractDocumentElement element : elementList) {
            // Renderings are joined with no separator, so any spacing between elements comes from
            // each element's own toMarkdown output.
            sb.append(element.toMarkdown());
        }
        return sb.toString();
    }
}
