/*
 * Builds a paragraph format info with one text run, a default SpacingProperty and no number info,
 * and renders it with Word2HtmlStyleUtil.generatePForStructure. The test then checks that the
 * returned HTML contains the run's text.
 */
package com.garnedor.idp.html.docx4j;

import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A paragraph's HTML is built from its text runs.
 */
class Word2HtmlStyleUtilTest {

    @Test
    void aParagraphWithoutNumberInfoIsWritten() {
        TextProperty run = new TextProperty();
        run.setText("Delivery within 30 days.");
        WordElementFormatInfo para = new WordElementFormatInfo();
        para.setParagraph("Delivery within 30 days.");
        para.setSpacingProperty(new SpacingProperty());
        para.getTextProperties().add(run);

        // Only the paragraph info is supplied; the other three arguments are an empty string and
        // two nulls.
        String html = Word2HtmlStyleUtil.generatePForStructure(para, "", null, null);
        assertTrue(html.contains("Delivery within 30 days."), html);
    }
}
