/*
 * Builds a table of one row holding one cell in memory, wraps it as a body element and hands it to
 * TableHandler with a mocked DocxConfiguration. It then casts the first returned element to
 * WordTableFormatInfo and checks that its first row holds exactly one cell.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.Tr;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A table is read row by row into its cells.
 */
class TableHandlerTest {

    @Test
    void aRowHoldingPlainCellsIsRead() {
        // The cell gets an empty TcPr, so the case under test is a cell that has a properties
        // object but no settings in it.
        Tc cell = new Tc();
        cell.setTcPr(new TcPr());
        Tr row = new Tr();
        row.getContent().add(cell);
        Tbl tbl = new Tbl();
        tbl.getContent().add(row);

        WordTableFormatInfo table = (WordTableFormatInfo) new TableHandler(Mockito.mock(DocxConfiguration.class)).handle(
                Context.getWmlObjectFactory().createBodyTbl(tbl), 0, new ArrayList<>(), 0, new WordFormatInfo(), null, new HashMap<>(), null).get(0);
        assertEquals(1, table.getRows().get(0).getCells().size());
    }
}
