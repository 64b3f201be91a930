/*
 * Sends a generated one-page PDF through OcrDocumentParser to a local StubServer and checks the
 * page number, the Markdown, and the text line's box. The OCR client and parser are built by hand
 * rather than by Spring, so their fields are set by reflection before parse is called. The server
 * is always stopped in the finally block, even when an assertion fails.
 */
package com.garnedor.idp.docparse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.config.IDPRestTemplateConfig;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.threepartapi.ocr.OcrGenericText;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.location.ocr.OcrElementLocation;
import com.garnedor.idp.docparse.model.result.ocr.OcrParserResult;
import com.garnedor.idp.docparse.parser.OcrDocumentParser;
import com.garnedor.stubs.StubServer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The OCR parser sends a PDF to the OCR client (here the stand-in OCR server) and returns its pages and text lines.
 */
class OcrDocumentParserTest {

    @Test
    void parsesPdfThroughOcrServer() throws Exception {
        // Port 0 lets the operating system choose a free port, which getPort reports for the
        // client URL below.
        StubServer server = new StubServer(0);
        server.start();
        try {
            OcrGenericText client = new OcrGenericText();
            // The client is not a Spring bean here, so its RestTemplate, base URL and generic path
            // are injected directly.
            ReflectionTestUtils.setField(client, "restTemplate", new IDPRestTemplateConfig().restTemplate());
            ReflectionTestUtils.setField(client, "url", "http://127.0.0.1:" + server.getPort() + "/ocr");
            ReflectionTestUtils.setField(client, "generic", "/generic");
            OcrDocumentParser parser = new OcrDocumentParser();
            // The parser must receive the configured client before parse runs.
            ReflectionTestUtils.setField(parser, "ocrGenericText", client);

            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            try (PDDocument doc = new PDDocument()) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 12);
                    cs.newLineAtOffset(50, 700);
                    cs.showText("Invoice total 250");
                    cs.endText();
                }
                doc.save(pdf);
            }
            FileBytesInfo file = new FileBytesInfo();
            file.setFileBytes(pdf.toByteArray());
            file.setFileName("scan.pdf");
            file.setFileFormat(DocFormat.PDF.getType());
            file.setDocFormat(DocFormat.PDF);

            // The result is cast to OcrParserResult to reach its pages and OCR locations.
            OcrParserResult result = (OcrParserResult) parser.parse(file);
            DocumentPage page = result.getDocumentPageList().get(0);
            assertEquals(1, page.getPageNumber());
            assertEquals("Invoice total 250\n\n", result.getMarkdown());
            OcrElementLocation location = (OcrElementLocation) page.getTexts().get(0).getLocation();
            // The box must have positive width: the down-right corner lies to the right of the
            // up-left corner.
            assertTrue(location.getDownRight().getX() > location.getUpLeft().getX());
        } finally {
            server.stop();
        }
    }
}
