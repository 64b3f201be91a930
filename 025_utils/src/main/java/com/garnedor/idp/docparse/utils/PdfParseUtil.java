/*
 * Turns a PDF loaded with PDFBox into a list of DocumentPage objects. The public parse overloads
 * fill in default options and, when given a stream, load and close the document. The core overload
 * runs UnTaggedAnalyser page by page with one shared UnTaggedContext and flattens the results. It
 * then flips each y coordinate against the page height and groups the flat list back into pages by
 * page number. Each raw element becomes a DocumentTable, DocumentImage or DocumentText according
 * to its element type string, and table cells are bucketed into rows by row index.
 */
package com.garnedor.idp.docparse.utils;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentImage;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.DocumentText;
import com.garnedor.idp.docparse.model.location.DocumentElementLocation;
import com.garnedor.idp.docparse.old.pdfparser.core.BirdViewerBak;
import com.garnedor.idp.docparse.old.pdfparser.core.UnTaggedAnalyser;
import com.garnedor.idp.docparse.old.pdfparser.core.UnTaggedContext;
import com.garnedor.idp.docparse.old.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.docparse.old.pdfparser.table.TableLineBak;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Holds no fields, so one instance can be reused across parse calls; all state lives in the
 * per-call document and context.
 */
public class PdfParseUtil {

    /**
     * Convenience entry that parses a stream with default options; the document is closed before
     * returning.
     */
    public List<DocumentPage> parse(InputStream pdfInputStream) throws IOException {
        return parse(pdfInputStream, PdfParseOptions.defaultOptions());
    }

    /**
     * Parses an already loaded document with default options; closing it stays with the caller.
     */
    public List<DocumentPage> parse(PDDocument document) throws IOException {
        return parse(document, PdfParseOptions.defaultOptions());
    }

    /**
     * Try-with-resources closes the loaded document even when parsing throws, so returned pages
     * must not depend on the document staying open.
     */
    public List<DocumentPage> parse(InputStream pdfInputStream, PdfParseOptions options) throws IOException {
        try (PDDocument document = PDDocument.load(pdfInputStream)) {
            return parse(document, options);
        }
    }

    /**
     * A null options argument falls back to the defaults, and an empty extraction yields an empty
     * list rather than null.
     */
    public List<DocumentPage> parse(PDDocument document, PdfParseOptions options) throws IOException {
        PdfParseOptions finalOptions = options == null ? PdfParseOptions.defaultOptions() : options;
        ContentPojo contentPojo = extractContent(document, finalOptions);
        if (CollUtil.isEmpty(contentPojo.getOutList())) {
            return new ArrayList<>();
        }
        return buildPages(contentPojo.getOutList());
    }

    /**
     * 最小转换：把非 Tagged PDF 底层内容流对象转换为 doc-parse 文档模型。
     * 不做版面后处理。
     */
    private List<DocumentPage> buildPages(List<ContentPojo.contentElement> contentElements) {
        // Page numbers are reassigned from the group index plus one, which matches groupByPage
        // because group i holds elements whose page number is i + 1.
        List<List<ContentPojo.contentElement>> pageGroups = groupByPage(contentElements);
        List<DocumentPage> pages = new ArrayList<>();
        for (int pageIndex = 0; pageIndex < pageGroups.size(); pageIndex++) {
            pages.add(buildPage(pageIndex + 1, pageGroups.get(pageIndex)));
        }
        return pages;
    }

    private ContentPojo extractContent(PDDocument document, PdfParseOptions options) throws IOException {
        int totalPageNum = document.getNumberOfPages();
        // 整个文档只做一次预热，页级处理复用同一份上下文。
        UnTaggedContext context = new UnTaggedContext();
        context.preHeat(document, options.getPreHeatPages());
        List<List<ContentPojo.contentElement>> contextList = new ArrayList<>();
        for (int pageNumber = 1; pageNumber <= totalPageNum; pageNumber++) {
            // When image extraction is off, parsePage receives a null path instead of the
            // configured save location.
            String imagePath = options.isExtractImages() ? options.getImageSavePath() : null;
            List<ContentPojo.contentElement> pageContent = UnTaggedAnalyser.parsePage(
                    document,
                    pageNumber,
                    context,
                    imagePath,
                    options.isVerifyParagraphs()
            );
            contextList.add(pageContent);
        }
        List<ContentPojo.contentElement> contentList = new ArrayList<>();
        for (List<ContentPojo.contentElement> pageElements : contextList) {
            contentList.addAll(pageElements);
        }
        // Coordinates are flipped only after every page is collected, so each element is flipped
        // exactly once.
        adjustYCoordinates(contentList);
        ContentPojo pdfPojo = new ContentPojo();
        pdfPojo.setOutList(contentList);
        return pdfPojo;
    }

    /**
     * Converts each y start to distance measured the other way from the page edge: with page
     * height 792 and yStart 700 the new value is 92.
     */
    private void adjustYCoordinates(List<ContentPojo.contentElement> list) {
        for (ContentPojo.contentElement element : list) {
            // Elements lacking a page height or y start keep their original value.
            if (element.getPageHeight() != null && element.getYStart() != null) {
                element.setYStart(element.getPageHeight() - element.getYStart());
            }
            // Elements without cells skip the cell loop; the cells below are flipped with the
            // owning element's page height.
            if (!CollUtil.isNotEmpty(element.getCells())) {
                continue;
            }
            for (ContentPojo.contentElement.InnerCell cell : element.getCells()) {
                if (element.getPageHeight() != null && cell.getYStart() != null) {
                    cell.setYStart(element.getPageHeight() - cell.getYStart());
                }
            }
        }
    }

    /**
     * Builds one bucket per page up to the highest page number seen, so a document whose elements
     * sit on pages 1 and 3 still gets an empty bucket for page 2.
     */
    private List<List<ContentPojo.contentElement>> groupByPage(List<ContentPojo.contentElement> elements) {
        // A missing page number counts as page 1, both here and in the assignment loop below.
        int pageCount = elements.stream()
                .mapToInt(element -> element.getPageNumber() == null ? 1 : element.getPageNumber())
                .max()
                .orElse(1);
        List<List<ContentPojo.contentElement>> pageGroups = new ArrayList<>();
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            pageGroups.add(new ArrayList<>());
        }
        for (ContentPojo.contentElement element : elements) {
            int pageNumber = element.getPageNumber() == null ? 1 : element.getPageNumber();
            // Page numbers must be at least 1, since get(pageNumber - 1) throws
            // IndexOutOfBoundsException for smaller values.
            pageGroups.get(pageNumber - 1).add(element);
        }
        return pageGroups;
    }

    /**
     * Empty pages get an empty element list and no width or height.
     */
    private DocumentPage buildPage(int pageNumber, List<ContentPojo.contentElement> pageElements) {
        DocumentPage page = new DocumentPage();
        page.setPageNumber(pageNumber);
        if (CollUtil.isEmpty(pageElements)) {
            page.setElements(new ArrayList<>());
            return page;
        }
        // Page size is taken from the first element, assuming all elements on a page report the
        // same dimensions.
        ContentPojo.contentElement firstElement = pageElements.get(0);
        page.setPageWidth(firstElement.getPageWidth());
        page.setPageHeight(firstElement.getPageHeight());

        // Null conversions are dropped before sorting, and the comparator treats elements whose
        // vertical keys differ by under 5 as one line, ordering them by horizontal key instead.
        List<AbstractDocumentElement> elements = pageElements.stream()
                .map(this::toDocumentElement)
                .filter(Objects::nonNull)
                .sorted((left, right) -> {
                    float topLeft = verticalRank(left);
                    float topRight = verticalRank(right);
                    if (Math.abs(topLeft - topRight) < 5F) {
                        return Float.compare(horizontalRank(left), horizontalRank(right));
                    }
                    return Float.compare(topLeft, topRight);
                })
                .collect(Collectors.toList());
        page.setElements(elements);
        return page;
    }

    /**
     * Picks the target type by comparing the element type with the values from TableLineBak.const_
     * and BirdViewerBak.throw_; anything matching neither becomes text.
     */
    private AbstractDocumentElement toDocumentElement(ContentPojo.contentElement element) {
        if (element == null) {
            return null;
        }
        String elementType = element.getElementType();
        if (TableLineBak.const_("").equals(elementType)) {
            return toDocumentTable(element);
        }
        if (BirdViewerBak.throw_("").equals(elementType)) {
            return toDocumentImage(element);
        }
        return toDocumentText(element);
    }

    private DocumentText toDocumentText(ContentPojo.contentElement element) {
        DocumentText documentText = new DocumentText();
        documentText.setContent(element.getText());
        DocumentElementLocation location = new DocumentElementLocation();
        location.setType(TableLineBak.const_(""));
        documentText.setLocation(location);
        return documentText;
    }

    private DocumentImage toDocumentImage(ContentPojo.contentElement element) {
        DocumentImage documentImage = new DocumentImage();
        documentImage.setBytes(null);
        DocumentElementLocation location = new DocumentElementLocation();
        location.setType(BirdViewerBak.throw_(""));
        documentImage.setLocation(location);
        return documentImage;
    }

    private DocumentTable toDocumentTable(ContentPojo.contentElement element) {
        DocumentTable documentTable = new DocumentTable();
        // A table without cells still gets an empty, non-null row list.
        if (CollUtil.isNotEmpty(element.getCells())) {
            documentTable.setRows(buildRows(element.getCells(), element.getRow_num()));
        } else {
            documentTable.setRows(new ArrayList<>());
        }
        DocumentElementLocation location = new DocumentElementLocation();
        location.setType(BirdViewerBak.throw_(""));
        documentTable.setLocation(location);
        return documentTable;
    }

    private List<DocumentTableRow> buildRows(List<ContentPojo.contentElement.InnerCell> cells, Integer rowNum) {
        // A missing or non-positive row count is derived from the cells: for row indexes 0 and 2
        // the table gets 3 rows, and row 1 keeps null cells.
        int effectiveRowNum = (rowNum == null || rowNum <= 0)
                ? cells.stream().mapToInt(cell -> cell.getRow_index() == null ? 0 : cell.getRow_index()).max().orElse(0) + 1
                : rowNum;

        List<DocumentTableRow> rows = new ArrayList<>();
        for (int rowIndex = 0; rowIndex < effectiveRowNum; rowIndex++) {
            rows.add(new DocumentTableRow());
        }
        // Cells are appended in input order, so column order within a row follows the order the
        // analyser produced.
        for (ContentPojo.contentElement.InnerCell cell : cells) {
            int rowIndex = cell.getRow_index() == null ? 0 : cell.getRow_index();
            // Cells whose row index falls outside the row count are dropped; with a row count of
            // 2, a cell at index 3 is skipped.
            if (rowIndex < 0 || rowIndex >= rows.size()) {
                continue;
            }
            DocumentTableRow row = rows.get(rowIndex);
            // Rows start without a cell list, so it is created on the first cell assigned to that
            // row.
            if (row.getCells() == null) {
                row.setCells(new ArrayList<>());
            }
            row.getCells().add(toTableCell(cell));
        }
        return rows;
    }

    private DocumentTableCell toTableCell(ContentPojo.contentElement.InnerCell innerCell) {
        DocumentTableCell cell = new DocumentTableCell();
        cell.setContent(innerCell.getText());
        // Missing indexes default to 0 and missing spans to 1, so an unannotated cell occupies a
        // single slot at the table origin.
        cell.setRowIndex(innerCell.getRow_index() == null ? 0 : innerCell.getRow_index());
        cell.setColIndex(innerCell.getCol_index() == null ? 0 : innerCell.getCol_index());
        cell.setRowSpan(innerCell.getRow_span() == null ? 1 : innerCell.getRow_span());
        cell.setColSpan(innerCell.getCol_span() == null ? 1 : innerCell.getCol_span());
        DocumentElementLocation location = new DocumentElementLocation();
        location.setType(TableLineBak.const_(""));
        cell.setLocation(location);
        return cell;
    }

    /**
     * Supplies the vertical key compared in buildPage's sort.
     */
    private float verticalRank(AbstractDocumentElement element) {
        if (element instanceof DocumentText) {
            return 0F;
        } else if (element instanceof DocumentTable) {
            return 0F;
        } else if (element instanceof DocumentImage) {
            return 0F;
        } else {
            return 0F;
        }
    }

    /**
     * Supplies the tie-break key used when two vertical keys are within 5 of each other.
     */
    private float horizontalRank(AbstractDocumentElement element) {
        if (element instanceof DocumentText) {
            return 0F;
        } else if (element instanceof DocumentTable) {
            return 0F;
        } else if (element instanceof DocumentImage) {
            return 0F;
        } else {
            return 0F;
        }
    }
}
