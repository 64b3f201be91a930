/*
 * Builds small PDFs in memory with PDFBox and checks what PdfParser.getContentPojo reads back. The
 * tests cover paragraph joining by vertical gap and by indentation, a ruled table with its cells,
 * reading order and page numbers. Every line is drawn in Helvetica 12, so the paragraph thresholds
 * work out to a 21.6-point gap and a 12-point indent.
 */
package com.garnedor.idp.docparse.old.pdfparser.core;

import com.garnedor.idp.docparse.old.pdfparser.pojo.ContentPojo;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;

class PdfParserTest {

    /**
     * Each call is its own text object, placed at absolute page coordinates with y measured from
     * the bottom of the page.
     */
    private static void line(PDPageContentStream content, float x, float y, String text) throws IOException {
        content.beginText();
        content.setFont(PDType1Font.HELVETICA, 12);
        content.newLineAtOffset(x, y);
        content.showText(text);
        content.endText();
    }

    /** Page 1: a two-line paragraph, a gap, a one-line paragraph, then a ruled 2 x 2 table; page 2: a line. */
    private static PDDocument sample() throws IOException {
        PDDocument document = new PDDocument();
        PDPage first = new PDPage(PDRectangle.A4);
        document.addPage(first);
        try (PDPageContentStream content = new PDPageContentStream(document, first)) {
            // These two lines are 14 points apart, below the 21.6 threshold, so they form one
            // paragraph; the next line is 46 points lower and starts another.
            line(content, 72, 760, "The bidder shall hold a grade two");
            line(content, 72, 746, "licence for power works.");
            line(content, 72, 700, "Delivery within 90 days.");
            float top = 600, left = 72, width = 200, height = 20;
            // Draws three horizontal and three vertical rules for i = 0 to 2, which tabula's
            // spreadsheet algorithm reads as a 2 x 2 grid of 200 x 20 cells.
            for (int i = 0; i <= 2; i++) {
                content.moveTo(left, top - i * height);
                content.lineTo(left + 2 * width, top - i * height);
                content.moveTo(left + i * width, top);
                content.lineTo(left + i * width, top - 2 * height);
            }
            content.stroke();
            // The texts sit 5 points inside each cell's left edge and within its row.
            line(content, left + 5, top - 15, "Item");
            line(content, left + width + 5, top - 15, "Price");
            line(content, left + 5, top - 35, "Cable");
            line(content, left + width + 5, top - 35, "120");
        }
        PDPage second = new PDPage(PDRectangle.A4);
        document.addPage(second);
        try (PDPageContentStream content = new PDPageContentStream(document, second)) {
            line(content, 72, 760, "Second page text.");
        }
        return document;
    }

    @Test
    void readsParagraphsAndTablesPageByPage() throws IOException {
        try (PDDocument document = sample()) {
            // spanPages is off, but nothing would join even with it on, because page 1 ends with
            // the table.
            List<ContentPojo.contentElement> elements = PdfParser.getContentPojo(document, false).getOutList();
            List<String> texts = elements.stream().map(e -> e.getElementType() + ":" + e.getText()).collect(Collectors.toList());
            // The cell texts are expected only inside the table element, and the first paragraph
            // shows no space where its lines met.
            assertThat(texts).containsExactly(
                    "text:The bidder shall hold a grade twolicence for power works.",
                    "text:Delivery within 90 days.",
                    "table:Item\tPrice\nCable\t120",
                    "text:Second page text.");
            ContentPojo.contentElement table = elements.get(2);
            assertThat(table.getPageNumber()).isEqualTo(1);
            assertThat(table.getCells()).extracting(c -> c.getRow_index() + "," + c.getCol_index() + "=" + c.getText())
                    .containsExactly("1,1=Item", "1,2=Price", "2,1=Cable", "2,2=120");
            assertThat(elements.get(3).getPageNumber()).isEqualTo(2);
            assertThat(elements.get(0).getSpanParaPageIndex()).isEqualTo(-1);
        }
    }

    @Test
    void anIndentedFirstLineStartsAParagraph() throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                line(content, 96, 760, "The bidder shall hold a grade two");
                line(content, 72, 746, "licence for power works.");
                line(content, 96, 732, "Delivery within 90 days of the");
                line(content, 72, 718, "signing of the contract.");
            }
            assertThat(PdfParser.getContentPojo(document, false).getOutList()).extracting(ContentPojo.contentElement::getText).containsExactly(
                    "The bidder shall hold a grade twolicence for power works.",
                    "Delivery within 90 days of thesigning of the contract.");
        }
    }
}
