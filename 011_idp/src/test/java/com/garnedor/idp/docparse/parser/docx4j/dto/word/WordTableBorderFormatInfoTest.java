/*
 * Sets only the top and bottom borders of a WordTableBorderFormatInfo and checks that
 * getWholeTableBorder still reports the top border's style as "single".
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WordTableBorderFormatInfoTest {

    @Test
    void aTableWithoutFirstRowBordersKeepsItsOwnTopBorder() {
        WordTableBorderFormatInfo borders = new WordTableBorderFormatInfo();
        borders.setTop(new WordTableBorder("single", 1.0));
        borders.setBottom(new WordTableBorder("single", 1.0));
        assertEquals("single", borders.getWholeTableBorder().getTop().getStyle());
    }
}
