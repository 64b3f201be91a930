/*
 * Renders one small PDF with PDFBox and one XLSX and one PPTX with Apache POI, all in memory, and
 * passes each through the single parser service. That service picks the parser from the format it
 * is given. Each result is cast to the type its format yields and checked for the text written
 * into the file.
 */
package com.garnedor.idp.rule.start;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.result.excel.ExcelParserResult;
import com.garnedor.idp.docparse.model.result.pdf.PdfParserResult;
import com.garnedor.idp.docparse.model.result.ppt.PptParserResult;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.ByteArrayOutputStream;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The parse job as other parts reach it: the program's one IDocumentParserService bean picks the
 * parser by format.
 */
class DocumentParsingJobsTest extends ProgramTest {

    @Autowired
    private IDocumentParserService documentParserService;

    /**
     * Fills in the bytes, the name with its matching suffix, and the format both as its type value
     * and as the enum.
     */
    private static FileBytesInfo file(byte[] bytes, String name, DocFormat format) {
        FileBytesInfo info = new FileBytesInfo();
        info.setFileBytes(bytes);
        info.setFileName(name);
        info.setFileFormat(format.getType());
        info.setDocFormat(format);
        return info;
    }

    @Test
    void pdfXlsxAndPptxAreParsedByTheProgramsParserService() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            // Text is only drawn between beginText and endText, starting 50 by 700 points from the
            // page's lower left.
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(PDType1Font.HELVETICA, 12);
                text.newLineAtOffset(50, 700);
                text.showText("Delivery in 30 days");
                text.endText();
            }
            doc.save(pdf);
        }
        // The cast throws if the service chose a parser of another result type.
        PdfParserResult pdfResult = (PdfParserResult) documentParserService.parse(file(pdf.toByteArray(), "terms.pdf", DocFormat.PDF));
        assertThat(pdfResult.getMarkdown()).contains("Delivery in 30 days");

        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet("Prices");
            sheet.createRow(0).createCell(0).setCellValue("Pen");
            // The formula 2*3 is stored unevaluated, so the Markdown row | Pen | 6 | shows that
            // the parser computes formulas instead of printing them.
            sheet.getRow(0).createCell(1).setCellFormula("2*3");
            book.write(xlsx);
        }
        ExcelParserResult excel = (ExcelParserResult) documentParserService.parse(file(xlsx.toByteArray(), "prices.xlsx", DocFormat.XLSX));
        assertThat(excel.getExcelSheetList().get(0).getSheetName()).isEqualTo("Prices");
        assertThat(excel.getMarkdown()).contains("| Pen | 6 |");

        ByteArrayOutputStream pptx = new ByteArrayOutputStream();
        try (XMLSlideShow show = new XMLSlideShow()) {
            // One slide with one text box must give exactly one element, with the Markdown
            // starting at its text.
            show.createSlide().createTextBox().setText("Quarterly report");
            show.write(pptx);
        }
        PptParserResult slides = (PptParserResult) documentParserService.parse(file(pptx.toByteArray(), "report.pptx", DocFormat.PPTX));
        assertThat(slides.getElementList()).hasSize(1);
        assertThat(slides.getMarkdown()).startsWith("Quarterly report");
    }
}
