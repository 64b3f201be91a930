/*
 * Turns each page of a PDFBox document into ordered content elements in two passes. The first pass
 * takes the non-empty ruled tables from tabula, reads the remaining text with a customised
 * PDFTextStripper, groups its lines into paragraphs and sorts everything top to bottom, then left
 * to right. Paragraph font sizes from all pages are gathered so the second pass can relabel large
 * single-line paragraphs as titles against their median. The second pass also builds the output,
 * optionally gluing a table that opens a page onto a matching table that closed the previous one.
 */
package com.garnedor.idp.common.pdfparser.core;

import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import technology.tabula.ObjectExtractor;
import technology.tabula.Page;
import technology.tabula.RectangularTextContainer;
import technology.tabula.Table;
import technology.tabula.extractors.SpreadsheetExtractionAlgorithm;

/**
 * 无标签 pdf 解析: 按阅读顺序(逐页, 自上而下)输出段落("text")、标题("title")与有框线的表格("table").
 * <p>
 * 表格由 tabula 的框线算法识别, 单元格行列号从 1 开始; 表格之外的文字按行读取, 行距超过字号 1.8 倍或
 * 明显缩进时另起一段; 字号明显大于正文字号(全文各行字号的中位数)的单行记为标题. 没有文字层的 pdf
 * (扫描件) 得到空列表.
 */
public final class PdfParser {

    /**
     * Type strings stored in elementType; MarkPdf compares against the same "title" literal.
     */
    public static final String TYPE_TEXT = "text";

    public static final String TYPE_TITLE = "title";

    public static final String TYPE_TABLE = "table";

    private PdfParser() {
    }

    /**
     * 解析 pdf, 表格按页分开
     *
     * @param document    pdf
     * @param detectTable 是否识别表格; 否则表格中的文字按段落输出
     */
    public static ContentPojo parsingUnTaggedPdfWithTableDetection(PDDocument document, boolean detectTable)
            throws IOException {
        // Keeps a table that runs across pages as one element per page.
        return parsingUnTaggedPdfWithTableDetection(document, detectTable, true);
    }

    /**
     * 解析 pdf
     *
     * @param document          pdf
     * @param detectTable       是否识别表格; 否则表格中的文字按段落输出
     * @param splitPageTable    表格按页分开; false 时页首的表格与上一页页尾列数相同的表格合并为一个
     */
    public static ContentPojo parsingUnTaggedPdfWithTableDetection(PDDocument document, boolean detectTable,
                                                                   boolean splitPageTable) throws IOException {
        ContentPojo content = new ContentPojo();
        ObjectExtractor extractor = new ObjectExtractor(document);
        SpreadsheetExtractionAlgorithm tableReader = new SpreadsheetExtractionAlgorithm();
        List<List<Placed>> pages = new ArrayList<>();
        List<Float> sizes = new ArrayList<>();
        // Pages are counted from 1 for tabula and the stripper, while PDFBox getPage needs the
        // 0-based index.
        for (int pageNumber = 1; pageNumber <= document.getNumberOfPages(); pageNumber++) {
            // The crop box height is later used to flip top-down coordinates into yStart values.
            PDRectangle box = document.getPage(pageNumber - 1).getCropBox();
            float pageWidth = box.getWidth();
            float pageHeight = box.getHeight();
            List<Table> tables = new ArrayList<>();
            // With detection off no areas are excluded, so text inside ruled tables comes out as
            // paragraphs.
            if (detectTable) {
                Page page = extractor.extract(pageNumber);
                for (Table table : tableReader.extract(page)) {
                    // Zero-row tables are dropped, so they neither produce an element nor hide
                    // text.
                    if (table.getRowCount() > 0) {
                        tables.add(table);
                    }
                }
            }
            List<Placed> elements = new ArrayList<>();
            for (Table table : tables) {
                // A title size of 0 keeps tables from ever being relabelled as titles.
                elements.add(new Placed(table(table, pageNumber, pageWidth, pageHeight), table.getLeft(), table.getTop(), 0));
            }
            for (Line line : paragraphs(lines(document, pageNumber, tables))) {
                ContentPojo.contentElement text = new ContentPojo.contentElement();
                text.setElementType(TYPE_TEXT);
                text.setText(line.text.toString());
                place(text, pageNumber, pageWidth, pageHeight, line.top);
                // Only a one-line paragraph offers its font size as a title candidate, but every
                // paragraph's size goes into the document-wide list for the median.
                elements.add(new Placed(text, line.left, line.top, line.lines == 1 ? line.size : 0));
                sizes.add(line.size);
            }
            // Both tabula and the stripper measure top downwards from the page top, so ascending
            // top gives reading order; ties fall back to the left edge.
            elements.sort(Comparator.comparing((Placed p) -> p.top).thenComparing(p -> p.left));
            pages.add(elements);
        }
        // The median needs sizes from every page, which is why labelling and output wait for this
        // loop; a document without text gives 0 and no titles.
        float bodySize = median(sizes);
        for (List<Placed> elements : pages) {
            for (Placed placed : elements) {
                ContentPojo.contentElement element = placed.element;
                // Example: with a median of 10pt, a 12pt single-line paragraph (12 >= 12) becomes
                // a title, an 11.9pt one stays text.
                if (placed.titleSize > 0 && bodySize > 0 && placed.titleSize >= bodySize * 1.2f) {
                    element.setElementType(TYPE_TITLE);
                }
                List<ContentPojo.contentElement> outList = content.getOutList();
                ContentPojo.contentElement last = outList.isEmpty() ? null : outList.get(outList.size() - 1);
                // Merges only when joining is on, this element is first on its sorted page
                // (checked by identity), and the output ends with a table from the directly
                // preceding page with the same column count.
                if (!splitPageTable && last != null && placed == elements.get(0) && TYPE_TABLE.equals(last.getElementType())
                        && TYPE_TABLE.equals(element.getElementType())
                        && last.getPageNumber() + 1 == element.getPageNumber()
                        && last.getCol_num().equals(element.getCol_num())) {
                    appendRows(last, element);
                    // The continuation is not added; its cells now belong to the earlier table
                    // element.
                    continue;
                }
                outList.add(element);
            }
        }
        return content;
    }

    /**
     * Shifts the continuation's row indexes by the rows already held and moves its cells over,
     * modifying them in place. Example: a 3-row table plus a 2-row continuation numbers the new
     * cells 4 and 5 and sets row_num to 5; texts are joined with a newline.
     */
    private static void appendRows(ContentPojo.contentElement table, ContentPojo.contentElement next) {
        int rows = table.getRow_num();
        for (ContentPojo.contentElement.InnerCell cell : next.getCells()) {
            cell.setRow_index(cell.getRow_index() + rows);
            table.getCells().add(cell);
        }
        table.setRow_num(rows + next.getRow_num());
        table.setText(table.getText() + "\n" + next.getText());
    }

    /**
     * Returns the upper middle value of a sorted copy, leaving the caller's list untouched.
     * Example: [12, 10, 10, 11] sorts to [10, 10, 11, 12] and index 2 gives 11; an empty list
     * gives 0.
     */
    private static float median(List<Float> values) {
        if (values.isEmpty()) {
            return 0;
        }
        List<Float> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        return sorted.get(sorted.size() / 2);
    }

    /**
     * Cells are numbered from 1 with spans always 1 and trimmed text with carriage returns turned
     * into spaces; the element text puts tabs between columns and newlines between rows.
     */
    private static ContentPojo.contentElement table(Table table, int pageNumber, float pageWidth, float pageHeight) {
        ContentPojo.contentElement element = new ContentPojo.contentElement();
        element.setElementType(TYPE_TABLE);
        place(element, pageNumber, pageWidth, pageHeight, table.getTop());
        element.setRow_num(table.getRowCount());
        element.setCol_num(table.getColCount());
        List<ContentPojo.contentElement.InnerCell> cells = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        List<List<RectangularTextContainer>> rows = table.getRows();
        for (int r = 0; r < rows.size(); r++) {
            for (int c = 0; c < rows.get(r).size(); c++) {
                RectangularTextContainer container = rows.get(r).get(c);
                ContentPojo.contentElement.InnerCell cell = new ContentPojo.contentElement.InnerCell();
                cell.setRow_index(r + 1);
                cell.setCol_index(c + 1);
                cell.setRow_span(1);
                cell.setCol_span(1);
                cell.setText(container.getText().replace('\r', ' ').trim());
                cell.setXStart(container.getLeft());
                cell.setYStart(pageHeight - container.getTop());
                cell.setWidth((float) container.getWidth());
                cell.setHeight((float) container.getHeight());
                cells.add(cell);
                text.append(cell.getText()).append(c + 1 < rows.get(r).size() ? "\t" : "\n");
            }
        }
        element.setCells(cells);
        element.setText(text.toString().trim());
        return element;
    }

    /**
     * Example: a top of 100 on an 842-high page gives yStart 742.
     */
    private static void place(ContentPojo.contentElement element, int pageNumber, float pageWidth, float pageHeight,
                              float top) {
        element.setPageNumber(pageNumber);
        element.setPageWidth(pageWidth);
        element.setPageHeight(pageHeight);
        element.setYStart(pageHeight - top);
    }

    /** An element of a page with its top-left corner, for the reading order. */
    private static final class Placed {
        final ContentPojo.contentElement element;
        final float left;
        final float top;
        /**
         * Font size of a one-line paragraph, or 0 for tables and longer paragraphs.
         */
        final float titleSize;

        Placed(ContentPojo.contentElement element, float left, float top, float titleSize) {
            this.element = element;
            this.left = left;
            this.top = top;
            this.titleSize = titleSize;
        }
    }

    /** A text line of the page (top-left origin), later a paragraph. */
    public static final class Line {
        public final StringBuilder text = new StringBuilder();
        public float left;
        public float top;
        public float right;
        public float bottom;
        /**
         * Largest glyph size in points on a line; for a paragraph, its first line's size.
         */
        public float size;
        /**
         * Lines merged into a paragraph; stays 0 on raw lines.
         */
        int lines;
    }

    /** The page's text lines outside the tables, top to bottom. */
    public static List<Line> lines(PDDocument document, int pageNumber, List<Table> tables) throws IOException {
        List<Line> lines = new ArrayList<>();
        // The text written to the StringWriter is discarded; the callbacks build Line objects
        // directly.
        PDFTextStripper stripper = new PDFTextStripper() {
            private Line current;

            @Override
            protected void writeString(String string, List<TextPosition> positions) {
                // One visual line can arrive as several strings, so the open line is continued.
                Line line = current;
                for (TextPosition p : positions) {
                    float x = p.getXDirAdj();
                    float bottom = p.getYDirAdj();
                    // The adjusted y is used as the glyph's bottom measured down from the page
                    // top; subtracting the height gives its top edge.
                    float top = bottom - p.getHeightDir();
                    // A glyph is skipped when the centre of its box lies inside any kept table.
                    if (inTable(tables, x + p.getWidthDirAdj() / 2, (top + bottom) / 2)) {
                        continue;
                    }
                    // A line is created at its first glyph outside tables, so a line wholly inside
                    // a table produces nothing.
                    if (line == null) {
                        line = new Line();
                        line.left = x;
                        line.top = top;
                        line.bottom = bottom;
                    }
                    line.text.append(p.getUnicode());
                    line.size = Math.max(line.size, p.getFontSizeInPt());
                    line.right = Math.max(line.right, x + p.getWidthDirAdj());
                    line.top = Math.min(line.top, top);
                    line.bottom = Math.max(line.bottom, bottom);
                }
                current = line;
            }

            @Override
            protected void writeWordSeparator() throws IOException {
                super.writeWordSeparator();
                // Word gaps become single spaces only once a line has started.
                if (current != null) {
                    current.text.append(' ');
                }
            }

            @Override
            protected void writeLineSeparator() throws IOException {
                super.writeLineSeparator();
                endLine();
            }

            @Override
            protected void writePageEnd() throws IOException {
                // Flushes the open line before the page ends so the last line is kept.
                endLine();
                super.writePageEnd();
            }

            private void endLine() {
                // Blank lines are dropped; the open line is cleared either way.
                if (current != null && current.text.toString().trim().length() > 0) {
                    lines.add(current);
                }
                current = null;
            }
        };
        // Position sorting emits text in visual order rather than content-stream order.
        stripper.setSortByPosition(true);
        stripper.setStartPage(pageNumber);
        stripper.setEndPage(pageNumber);
        stripper.writeText(document, new StringWriter());
        return lines;
    }

    /**
     * Bounds are inclusive; an empty table list excludes nothing.
     */
    private static boolean inTable(List<Table> tables, float x, float y) {
        for (Table table : tables) {
            if (x >= table.getLeft() && x <= table.getRight() && y >= table.getTop() && y <= table.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /** Joins the lines of each paragraph; a line of another font size starts a new one. */
    private static List<Line> paragraphs(List<Line> lines) {
        List<Line> paragraphs = new ArrayList<>();
        Line current = null;
        Line previous = null;
        for (Line line : lines) {
            // Each test compares with the previous line. Example at 10pt: bottoms 100 then 115
            // (gap 15, limit 18) join, 100 then 120 split; a rightward indent over 10 or a size
            // change over 0.5 also splits.
            boolean newParagraph = current == null
                    || line.bottom - previous.bottom > 1.8f * Math.max(line.size, previous.size)
                    || line.left - previous.left > line.size
                    || Math.abs(line.size - previous.size) > 0.5f;
            if (newParagraph) {
                // The paragraph keeps its first line's left, top and size; only right and bottom
                // grow.
                current = new Line();
                current.left = line.left;
                current.top = line.top;
                current.right = line.right;
                current.bottom = line.bottom;
                current.size = line.size;
                paragraphs.add(current);
            } else {
                current.right = Math.max(current.right, line.right);
                current.bottom = Math.max(current.bottom, line.bottom);
            }
            // Trimmed line texts are joined with no separator, so words split across lines are
            // glued together.
            current.text.append(line.text.toString().trim());
            current.lines++;
            previous = line;
        }
        return paragraphs;
    }
}
