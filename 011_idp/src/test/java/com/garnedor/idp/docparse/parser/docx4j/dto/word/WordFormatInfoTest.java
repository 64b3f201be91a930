/*
 * Fills a WordFormatInfo with one header and one footer and checks that deepCopy returns an object
 * equal to the source. Equality compares values, so the copy must carry both lists with the same
 * text.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.util.word.WordFooter;
import com.garnedor.idp.docparse.util.word.WordHeader;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WordFormatInfoTest {

    @Test
    void aCopyKeepsHeadersAndFooters() {
        WordFormatInfo source = new WordFormatInfo();
        WordHeader header = new WordHeader();
        header.setText("Tender documents");
        source.getHeaders().add(header);
        WordFooter footer = new WordFooter();
        footer.setText("Page 1");
        source.getFooters().add(footer);
        assertEquals(source, WordFormatInfo.deepCopy(source));
    }
}
