/*
 * Wraps the text string of one DrawingML regular text run into a new PptText; only the run's text
 * is carried over, with no formatting.
 */
package com.garnedor.idp.docparse.docx4j.ppt.convertor;

import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.element.ppt.PptText;

import org.docx4j.dml.CTRegularTextRun;

public class CTRegularTextRunConvertor {
    private CTRegularTextRunConvertor() {
    }

    public static PptText convert(PptParserConfiguration configuration, CTRegularTextRun regularTextRun) {
        PptText pptText = new PptText();
        pptText.setContent(regularTextRun.getT());
        return pptText;
    }
}
