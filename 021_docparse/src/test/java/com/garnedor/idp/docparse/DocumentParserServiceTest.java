/*
 * Builds a PDF, an XLSX and an OFD document in memory and checks that the parser service sends
 * each one to the right parser. Spring wires only the service context, the factory and the three
 * parsers. Each document goes through the shared file helper, and the test checks both the
 * structured elements and the Markdown text.
 */
package com.garnedor.idp.docparse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.docparse.model.result.excel.ExcelParserResult;
import com.garnedor.idp.docparse.model.result.pdf.PdfParserResult;
import com.garnedor.idp.docparse.parser.DocumentParserFactory;
import com.garnedor.idp.docparse.parser.OfdDocumentParser;
import com.garnedor.idp.docparse.parser.PdfBoxPdfParser;
import com.garnedor.idp.docparse.parser.PoiExcelParser;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import com.garnedor.idp.docparse.service.impl.DocumentParserContext;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The parser service picks the parser by format: PDF (PDFBox), XLSX (POI) and OFD (ofdrw) documents made here.
 */
@SpringJUnitConfig({DocumentParserContext.class, DocumentParserFactory.class,
        PdfBoxPdfParser.class, PoiExcelParser.class, OfdDocumentParser.class})
class DocumentParserServiceTest {

    // Supplied by the Spring context listed in the class annotation.
    @Autowired
    private IDocumentParserService service;

    // Both the format type string and the DocFormat value are set; the format decides which parser
    // the service picks.
    private static FileBytesInfo file(byte[] bytes, String name, DocFormat format) {
        FileBytesInfo info = new FileBytesInfo();
        info.setFileBytes(bytes);
        info.setFileName(name);
        info.setFileFormat(format.getType());
        info.setDocFormat(format);
        return info;
    }

    @Test
    void parsesPdfXlsxAndOfd() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA, 12);
                cs.newLineAtOffset(50, 700);
                cs.showText("Contract amount 100");
                cs.endText();
            }
            doc.save(pdf);
        }
        // A one-page PDF holding a single line of text should come back as page 1, with that line
        // as one Markdown paragraph.
        PdfParserResult pdfResult = (PdfParserResult) service.parse(file(pdf.toByteArray(), "a.pdf", DocFormat.PDF));
        assertEquals(1, pdfResult.getDocumentPageList().get(0).getPageNumber());
        assertEquals("Contract amount 100\n\n", pdfResult.getMarkdown());

        // Three rows: a header, a row with a formula, and a total row whose first cell is merged
        // across both columns.
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Prices");
            sheet.createRow(0).createCell(0).setCellValue("Item");
            sheet.getRow(0).createCell(1).setCellValue("Price");
            sheet.createRow(1).createCell(0).setCellValue("Pen");
            // The assertion below expects "6", so the formula must be evaluated rather than
            // returned as its text.
            sheet.getRow(1).createCell(1).setCellFormula("2*3");
            sheet.createRow(2).createCell(0).setCellValue("Total");
            // Row 2, columns 0 to 1: the "Total" cell becomes the anchor with colSpan 2, and cell
            // (2,1) is covered.
            sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, 1));
            wb.write(xlsx);
        }
        ExcelParserResult excel = (ExcelParserResult) service.parse(file(xlsx.toByteArray(), "a.xlsx", DocFormat.XLSX));
        ExcelSheet sheet = excel.getExcelSheetList().get(0);
        assertEquals("Prices", sheet.getSheetName());
        assertEquals("6", sheet.getRows().get(1).getCells().get(1).getContent());
        DocumentTableCell covered = sheet.getRows().get(2).getCells().get(1);
        // The covered cell keeps its place in the row and reaches its anchor, whose colSpan is 2.
        assertTrue(covered.isMerged());
        assertEquals(2, covered.getAnchor().getColSpan());
        // The expected text is the bold sheet name, then a pipe table whose first row is the
        // header; the covered cell is rendered empty.
        assertEquals("**Prices**\n\n| Item | Price |\n| --- | --- |\n| Pen | 6 |\n| Total |  |\n\n", excel.getMarkdown());

        // A minimal OFD package with one text object should give that text as the first text on
        // the first page.
        DocumentParserResult ofd = service.parse(file(ofd("Hello OFD"), "a.ofd", DocFormat.OFD));
        assertEquals("Hello OFD", ofd.getDocumentPageList().get(0).getTexts().get(0).getContent());
    }

    /** A one-page OFD package (GB/T 33190) holding one text object. */
    static byte[] ofd(String text) throws Exception {
        // Every part is bound to the same OFD namespace.
        String ns = " xmlns:ofd=\"http://www.ofdspec.org/2016\"";
        // Each pair is a zip entry path and its XML body. OFD.xml points to Doc_0/Document.xml,
        // which names the public resources file and the single page's content file, and the
        // content's text object uses font ID 2 from those resources. The IDs 1 to 4 used by page,
        // font, layer and text object match the MaxUnitID value.
        String[][] entries = {
                {"OFD.xml", "<ofd:OFD" + ns + " Version=\"1.0\" DocType=\"OFD\"><ofd:DocBody><ofd:DocInfo><ofd:DocID>1</ofd:DocID>"
                        + "</ofd:DocInfo><ofd:DocRoot>Doc_0/Document.xml</ofd:DocRoot></ofd:DocBody></ofd:OFD>"},
                {"Doc_0/Document.xml", "<ofd:Document" + ns + "><ofd:CommonData><ofd:MaxUnitID>4</ofd:MaxUnitID><ofd:PageArea>"
                        + "<ofd:PhysicalBox>0 0 210 297</ofd:PhysicalBox></ofd:PageArea><ofd:PublicRes>PublicRes.xml</ofd:PublicRes>"
                        + "</ofd:CommonData><ofd:Pages><ofd:Page ID=\"1\" BaseLoc=\"Pages/Page_0/Content.xml\"/></ofd:Pages></ofd:Document>"},
                {"Doc_0/PublicRes.xml", "<ofd:Res" + ns + " BaseLoc=\"Res\"><ofd:Fonts><ofd:Font ID=\"2\" FontName=\"Arial\"/></ofd:Fonts></ofd:Res>"},
                {"Doc_0/Pages/Page_0/Content.xml", "<ofd:Page" + ns + "><ofd:Content><ofd:Layer ID=\"3\"><ofd:TextObject ID=\"4\" "
                        + "Boundary=\"20 20 150 10\" Font=\"2\" Size=\"5\"><ofd:TextCode X=\"0\" Y=\"5\">" + text
                        + "</ofd:TextCode></ofd:TextObject></ofd:Layer></ofd:Content></ofd:Page>"}};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // Each part gets a UTF-8 XML declaration and is encoded to bytes in the same charset.
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry(e[0]));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + e[1]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
