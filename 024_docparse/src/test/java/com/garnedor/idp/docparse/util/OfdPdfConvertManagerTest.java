/*
 * Builds a minimal OFD package in a temporary directory, converts it to PDF through
 * OfdPdfConvertManager and checks the result with PDFBox. The zip holds an entry file pointing at
 * the document, the document listing one page and a public resource file, the font declaration,
 * and the page content; each refers to the next by path or ID.
 */
package com.garnedor.idp.docparse.util;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * An OFD made here (one page, one text object) converts to a one-page PDF holding its text.
 */
class OfdPdfConvertManagerTest {

    @Test
    void convertsOfdToPdf(@TempDir Path dir) throws Exception {
        File ofd = dir.resolve("a.ofd").toFile();
        // Spliced into every root element so that each ofd: prefix is bound.
        String ns = " xmlns:ofd=\"http://www.ofdspec.org/2016\"";
        // Object IDs 1 (page), 2 (font), 3 (layer) and 4 (text object) match MaxUnitID 4, and the
        // text object's Font="2" refers to the font declared in PublicRes.xml.
        String[][] entries = {
                {"OFD.xml", "<ofd:OFD" + ns + " Version=\"1.0\" DocType=\"OFD\"><ofd:DocBody><ofd:DocInfo><ofd:DocID>1</ofd:DocID>"
                        + "</ofd:DocInfo><ofd:DocRoot>Doc_0/Document.xml</ofd:DocRoot></ofd:DocBody></ofd:OFD>"},
                {"Doc_0/Document.xml", "<ofd:Document" + ns + "><ofd:CommonData><ofd:MaxUnitID>4</ofd:MaxUnitID><ofd:PageArea>"
                        + "<ofd:PhysicalBox>0 0 210 297</ofd:PhysicalBox></ofd:PageArea><ofd:PublicRes>PublicRes.xml</ofd:PublicRes>"
                        + "</ofd:CommonData><ofd:Pages><ofd:Page ID=\"1\" BaseLoc=\"Pages/Page_0/Content.xml\"/></ofd:Pages></ofd:Document>"},
                {"Doc_0/PublicRes.xml", "<ofd:Res" + ns + " BaseLoc=\"Res\"><ofd:Fonts><ofd:Font ID=\"2\" FontName=\"Arial\"/></ofd:Fonts></ofd:Res>"},
                {"Doc_0/Pages/Page_0/Content.xml", "<ofd:Page" + ns + "><ofd:Content><ofd:Layer ID=\"3\"><ofd:TextObject ID=\"4\" "
                        + "Boundary=\"20 20 150 10\" Font=\"2\" Size=\"5\"><ofd:TextCode X=\"0\" Y=\"5\">Invoice 42"
                        + "</ofd:TextCode></ofd:TextObject></ofd:Layer></ofd:Content></ofd:Page>"}};
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ofd))) {
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry(e[0]));
                // Each entry is prefixed with an XML declaration and written as UTF-8 bytes.
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + e[1]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        OfdPdfConvertManager manager = new OfdPdfConvertManager();
        // convert is called statically, but only between init and destroy on an instance; destroy
        // sits in finally so it runs even when the conversion throws.
        manager.init();
        File pdf = dir.resolve("a.pdf").toFile();
        try {
            OfdPdfConvertManager.convert(ofd, pdf);
        } finally {
            manager.destroy();
        }
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertEquals(1, doc.getNumberOfPages());
            // The check only needs the extracted text to contain the string, so line breaks or
            // spacing around it do not fail the test.
            assertTrue(new PDFTextStripper().getText(doc).contains("Invoice 42"));
        }
    }
}
