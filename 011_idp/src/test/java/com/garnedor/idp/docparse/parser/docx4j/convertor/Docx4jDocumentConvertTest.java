/*
 * Builds a WordprocessingML package in memory: a paragraph, a 1x1 table whose cell text is
 * replaced, then a second paragraph. It saves the package to bytes and parses those bytes with
 * Docx4jDocumentConvert. The two tests share this parse and check that element indexes follow body
 * order and that the single cell keeps its text.
 */
package com.garnedor.idp.docparse.parser.docx4j.convertor;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.word.WordTable;
import org.docx4j.model.table.TblFactory;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Tr;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A DOCX of a paragraph, a one-cell table and a paragraph, read by the docx4j body convertor.
 */
class Docx4jDocumentConvertTest {

    private static List<AbstractDocumentElement> parse() throws Exception {
        WordprocessingMLPackage pkg = WordprocessingMLPackage.createPackage();
        MainDocumentPart main = pkg.getMainDocumentPart();
        main.addParagraphOfText("Scope of work");
        Tbl table = TblFactory.createTable(1, 1, 2000);
        ((Tc) ((Tr) table.getContent().get(0)).getContent().get(0)).getContent().set(0, main.createParagraphOfText("10 servers"));
        main.getContent().add(table);
        main.addParagraphOfText("Delivery within 30 days.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pkg.save(out);
        // initialize is called on the saved bytes before parse, and the try block closes the
        // convertor once parse has returned its element list.
        try (Docx4jDocumentConvert convert = new Docx4jDocumentConvert()) {
            convert.initialize(new ByteArrayInputStream(out.toByteArray()), null, false);
            return convert.parse();
        }
    }

    @Test
    void elementsKeepTheirOrderInTheBody() throws Exception {
        // The table sits between the two paragraphs, so the indexes 0, 1, 2 show it counted in its
        // own place in the body.
        assertEquals("[0, 1, 2]", parse().stream().map(AbstractDocumentElement::getIndex)
                .collect(Collectors.toList()).toString());
    }

    @Test
    void cellsKeepTheirText() throws Exception {
        assertEquals("10 servers", ((WordTable) parse().get(1)).getRows().get(0).getCells().get(0).getContent());
    }
}
