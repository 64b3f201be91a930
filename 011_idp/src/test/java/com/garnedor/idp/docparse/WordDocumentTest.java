/*
 * Runs an end-to-end check on a bundled DOC sample. PoiDocParser turns the bytes into tables and
 * markdown. ReadWordUtil then reads the same bytes for table cells and the element type sequence.
 */
package com.garnedor.idp.docparse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.docparse.parser.PoiDocParser;
import com.garnedor.idp.docparse.util.ReadWordUtil;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A DOC (sample.doc: a heading, two paragraphs and a 2x2 table) is parsed into text and table elements,
 * and its structure (tables, cells) is read by ReadWordUtil.
 */
class WordDocumentTest {

    @Test
    void parsesAndReadsDoc() throws Exception {
        // The resource must be on the test classpath. Otherwise getResourceAsStream returns null
        // and the read fails.
        byte[] doc = getClass().getResourceAsStream("/sample.doc").readAllBytes();
        FileBytesInfo file = new FileBytesInfo();
        file.setFileBytes(doc);
        file.setFileName("sample.doc");
        // The parser is given DOC explicitly rather than asked to detect the format.
        file.setDocFormat(DocFormat.DOC);

        // Uses a default ParserConfiguration.
        WordParserResult result = new PoiDocParser().parse(file, new ParserConfiguration());
        // The sample holds exactly one table.
        assertEquals(1, result.getDocumentTableList().size());
        String markdown = result.getMarkdown();
        // Paragraphs are separated by a blank line, so each ends in two newlines.
        assertTrue(markdown.startsWith("Scope of work\n\nThe supplier delivers 10 servers.\n\n"), markdown);
        // The first table row becomes the markdown header, followed by a separator row.
        assertTrue(markdown.contains("| Item | Qty |\n| --- | --- |\n| Server | 10 |\n"), markdown);
        assertTrue(markdown.endsWith("Delivery within 30 days.\n\n"), markdown);

        // Reads a new stream over the same byte array, so this second reader is independent of the
        // first parse.
        WordInfo info = ReadWordUtil.getWordInfo(new ByteArrayInputStream(doc), "sample.doc");
        WordTableInfo table = info.getTableInfos().get(0);
        // Row 1 is the first data row, after the header row "Item | Qty".
        assertEquals("Server", table.getRows().get(1).getCells().get(0).getText());
        assertEquals("10", table.getRows().get(1).getCells().get(1).getText());
        // paragraph texts of the structure readers pass DocRegularEnum.matchCatalog, whose patterns are hidden strings
        assertEquals("[para, para, table, para]", ReadWordUtil.getWordInfoForStyle(file).getElementInfos().stream()
                .map(WordElementInfo::getType).collect(Collectors.toList()).toString());
    }
}
