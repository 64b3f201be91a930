/*
 * Builds a PPTX and a PPT slide show in memory, each with a text box and a table, and checks what
 * the two parsers return. Both parsers are created directly, without Spring.
 */
package com.garnedor.idp.docparse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.ppt.PptPage;
import com.garnedor.idp.docparse.model.result.ppt.PptParserResult;
import com.garnedor.idp.docparse.parser.Docx4jPptxParser;
import com.garnedor.idp.docparse.parser.PoiPptParser;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTable;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.xslf.usermodel.XSLFTableRow;
import org.junit.jupiter.api.Test;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * PPTX (docx4j) and PPT (POI HSLF) slides made here come back as pages with their text and tables.
 */
class PptParserTest {

    /**
     * Only bytes and name are set, because the parsers are called directly and no format-based
     * selection takes place.
     */
    private static FileBytesInfo file(byte[] bytes, String name) {
        FileBytesInfo info = new FileBytesInfo();
        info.setFileBytes(bytes);
        info.setFileName(name);
        return info;
    }

    @Test
    void parsesPptxAndPpt() throws Exception {
        ByteArrayOutputStream pptx = new ByteArrayOutputStream();
        try (XMLSlideShow show = new XMLSlideShow()) {
            XSLFSlide slide = show.createSlide();
            slide.createTextBox().setText("Quarterly report");
            XSLFTable table = slide.createTable();
            XSLFTableRow row = table.addRow();
            row.addCell().setText("Region");
            row.addCell().setText("North");
            show.write(pptx);
        }
        // The first element is expected to be a PptPage, numbered from 1, holding the slide's
        // tables.
        PptParserResult pptxResult = (PptParserResult) new Docx4jPptxParser().parse(file(pptx.toByteArray(), "a.pptx"));
        PptPage slide = (PptPage) pptxResult.getElementList().get(0);
        assertEquals(1, slide.getPageNumber());
        DocumentTable table = slide.getTables().get(0);
        assertEquals("North", table.getRows().get(0).getCells().get(1).getContent());
        // The text box comes first, so the Markdown must start with its line; the table text is
        // only checked as a substring.
        assertTrue(pptxResult.getMarkdown().startsWith("Quarterly report\n"), pptxResult.getMarkdown());
        assertTrue(pptxResult.getMarkdown().contains("| Region | North |"), pptxResult.getMarkdown());

        ByteArrayOutputStream ppt = new ByteArrayOutputStream();
        try (HSLFSlideShow show = new HSLFSlideShow()) {
            HSLFSlide hslfSlide = show.createSlide();
            hslfSlide.createTextBox().setText("Old format");
            HSLFTable hslfTable = hslfSlide.createTable(1, 2);
            // The table is given an explicit position and size on the slide before its cells are
            // filled.
            hslfTable.setAnchor(new Rectangle(50, 100, 300, 50));
            hslfTable.getCell(0, 0).setText("Year");
            hslfTable.getCell(0, 1).setText("2024");
            show.write(ppt);
        }
        PptParserResult pptResult = (PptParserResult) new PoiPptParser().parse(file(ppt.toByteArray(), "a.ppt"));
        // The text line is followed directly by the one-row table, with no blank line in between,
        // and the table's only row becomes its header.
        assertEquals("Old format\n| Year | 2024 |\n| --- | --- |\n\n", pptResult.getMarkdown());
    }
}
