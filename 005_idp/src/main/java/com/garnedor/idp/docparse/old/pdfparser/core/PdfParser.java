/*
 * getContentPojo walks the pages in order. For each page it collects the tables through tabula and
 * the text lines through the common PdfParser, then merges the lines into paragraphs and sorts the
 * page's elements from top to bottom. place gives every element PDF-style coordinates by treating
 * top as measured from the top of the page and storing yStart = pageHeight - top. When spanPages
 * is on, a page's first text element may be appended to the last element already collected, so
 * outList has to be built page by page in this order.
 */
package com.garnedor.idp.docparse.old.pdfparser.core;

import com.garnedor.idp.common.pdfparser.core.PdfParser.Line;
import com.garnedor.idp.docparse.old.pdfparser.pojo.ContentPojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import technology.tabula.ObjectExtractor;
import technology.tabula.Page;
import technology.tabula.RectangularTextContainer;
import technology.tabula.Table;
import technology.tabula.extractors.SpreadsheetExtractionAlgorithm;

/**
 * Reads a PDF's text layer into a ContentPojo: ruled tables (tabula's spreadsheet algorithm) and the
 * paragraphs around them (PDFBox text lines; a line starts a new paragraph when its baseline is more than
 * 1.8 font sizes below the one before, i.e. after a blank line or a paragraph space, or it starts indented), in reading order, page after page. A PDF without a
 * text layer (a scan) gives an empty list.
 */
public final class PdfParser {

    public static final String TYPE_TEXT = "text";

    public static final String TYPE_TABLE = "table";

    private PdfParser() {
    }

    /**
     * @param document   the PDF
     * @param spanPages  join a paragraph that runs on from the foot of a page onto the next page
     *                   (its last line ends without a full stop), recording spanParaPageIndex
     */
    public static ContentPojo getContentPojo(PDDocument document, boolean spanPages) throws IOException {
        ContentPojo content = new ContentPojo();
        // One extractor serves all pages; tabula and this loop number pages from 1, while PDFBox's
        // getPage counts from 0.
        ObjectExtractor extractor = new ObjectExtractor(document);
        SpreadsheetExtractionAlgorithm tableReader = new SpreadsheetExtractionAlgorithm();
        for (int pageNumber = 1; pageNumber <= document.getNumberOfPages(); pageNumber++) {
            // The crop box gives the page size, and its height is what turns top-down positions
            // into yStart.
            PDRectangle box = document.getPage(pageNumber - 1).getCropBox();
            float pageWidth = box.getWidth();
            float pageHeight = box.getHeight();
            Page page = extractor.extract(pageNumber);
            List<Table> tables = tableReader.extract(page);

            List<ContentPojo.contentElement> elements = new ArrayList<>();
            for (Table table : tables) {
                if (table.getRowCount() > 0) {
                    elements.add(table(table, pageNumber, pageWidth, pageHeight));
                }
            }
            // The lines reader is given this page's tables, and paragraphs merges the lines it
            // returns.
            for (Line line : paragraphs(com.garnedor.idp.common.pdfparser.core.PdfParser.lines(document, pageNumber, tables))) {
                ContentPojo.contentElement text = new ContentPojo.contentElement();
                text.setElementType(TYPE_TEXT);
                text.setText(line.text.toString());
                place(text, pageNumber, pageWidth, pageHeight, line.left, line.top, line.right - line.left, line.bottom - line.top);
                elements.add(text);
            }
            // The highest yStart, i.e. the element nearest the top, comes first, and ties go left
            // to right. On a page 842 points high, top 100 gives yStart 742, which sorts before
            // top 242 at yStart 600.
            elements.sort(Comparator.comparing((ContentPojo.contentElement e) -> -e.getYStart())
                    .thenComparing(ContentPojo.contentElement::getXStart));
            // A join happens only when something was already output and both the earlier last
            // element and this page's first element are text. A paragraph already joined once is
            // never joined again, and one ending in a terminator stays apart.
            if (spanPages && !elements.isEmpty() && !content.getOutList().isEmpty()) {
                ContentPojo.contentElement last = content.getOutList().get(content.getOutList().size() - 1);
                ContentPojo.contentElement first = elements.get(0);
                if (TYPE_TEXT.equals(last.getElementType()) && TYPE_TEXT.equals(first.getElementType())
                        && last.getSpanParaPageIndex() == -1 && !endsSentence(last.getText())) {
                    // Records the length of the first part before appending, e.g. 18 for "the
                    // contract shall" followed by "be signed". The joined element keeps the
                    // earlier page's number and position, and this page's piece is removed.
                    last.setSpanParaPageIndex(last.getText().length());
                    last.setText(last.getText() + first.getText());
                    elements.remove(0);
                }
            }
            content.getOutList().addAll(elements);
        }
        return content;
    }

    private static ContentPojo.contentElement table(Table table, int pageNumber, float pageWidth, float pageHeight) {
        ContentPojo.contentElement element = new ContentPojo.contentElement();
        element.setElementType(TYPE_TABLE);
        place(element, pageNumber, pageWidth, pageHeight, table.getLeft(), table.getTop(), (float) table.getWidth(), (float) table.getHeight());
        element.setRow_num(table.getRowCount());
        element.setCol_num(table.getColCount());
        List<ContentPojo.contentElement.InnerCell> cells = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        List<List<RectangularTextContainer>> rows = table.getRows();
        for (int r = 0; r < rows.size(); r++) {
            for (int c = 0; c < rows.get(r).size(); c++) {
                RectangularTextContainer container = rows.get(r).get(c);
                ContentPojo.contentElement.InnerCell cell = new ContentPojo.contentElement.InnerCell();
                // Cells are numbered from 1, and their span fields keep the default of 1.
                cell.setRow_index(r + 1);
                cell.setCol_index(c + 1);
                // Carriage returns inside a cell become spaces, so each cell's text stays on one
                // line of the joined table text.
                cell.setText(container.getText().replace('\r', ' ').trim());
                cell.setXStart(container.getLeft());
                cell.setYStart(pageHeight - container.getTop());
                cell.setWidth((float) container.getWidth());
                cell.setHeight((float) container.getHeight());
                cells.add(cell);
                // Cells are separated by tabs and each row ends in a newline, which the final trim
                // removes; the test table gives "Item\tPrice\nCable\t120".
                text.append(cell.getText()).append(c + 1 < rows.get(r).size() ? "\t" : "\n");
            }
        }
        element.setCells(cells);
        element.setText(text.toString().trim());
        return element;
    }

    private static void place(ContentPojo.contentElement element, int pageNumber, float pageWidth, float pageHeight,
                              float left, float top, float width, float height) {
        element.setPageNumber(pageNumber);
        element.setPageWidth(pageWidth);
        element.setPageHeight(pageHeight);
        element.setXStart(left);
        element.setYStart(pageHeight - top);
        element.setWidth(width);
        element.setHeight(height);
    }

    private static boolean endsSentence(String text) {
        String t = text.trim();
        // Empty or whitespace-only text counts as ended, so it is never joined. The terminators
        // are ASCII and full-width stops, exclamation and question marks, semicolons and colons.
        return t.isEmpty() || "。！？；.!?;:：".indexOf(t.charAt(t.length() - 1)) >= 0;
    }

    /** Joins the lines of each paragraph. */
    private static List<Line> paragraphs(List<Line> lines) {
        List<Line> paragraphs = new ArrayList<>();
        Line current = null;
        Line previous = null;
        for (Line line : lines) {
            // A line starts a paragraph when its bottom lies more than 1.8 times the larger font
            // size below the previous line's bottom (21.6 points at size 12), or when it is
            // indented more than one font size past the previous line. Both rules compare with the
            // previous line, not with the paragraph's first line.
            boolean newParagraph = current == null
                    || line.bottom - previous.bottom > 1.8f * Math.max(line.size, previous.size)
                    || line.left - previous.left > line.size;
            if (newParagraph) {
                // left and top come from the paragraph's first line; later lines only widen right
                // and lower bottom.
                current = new Line();
                current.left = line.left;
                current.top = line.top;
                current.right = line.right;
                current.bottom = line.bottom;
                paragraphs.add(current);
            } else {
                current.right = Math.max(current.right, line.right);
                current.bottom = Math.max(current.bottom, line.bottom);
            }
            // Trimmed lines are joined with no separator, so "two" and "licence" become
            // "twolicence".
            current.text.append(line.text.toString().trim());
            previous = line;
        }
        return paragraphs;
    }
}
