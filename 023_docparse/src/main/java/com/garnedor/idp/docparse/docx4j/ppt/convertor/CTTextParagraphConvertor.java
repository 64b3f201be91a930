/*
 * Converts one DrawingML paragraph into a PptParagraph with one PptText per regular text run, in
 * document order.
 */
package com.garnedor.idp.docparse.docx4j.ppt.convertor;

import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.element.ppt.PptParagraph;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.dml.CTRegularTextRun;
import org.docx4j.dml.CTTextParagraph;

public class CTTextParagraphConvertor {
    private CTTextParagraphConvertor() {
    }

    public static PptParagraph convert(PptParserConfiguration configuration, CTTextParagraph textParagraph) {
        List<Object> egTextRun = textParagraph.getEGTextRun();
        PptParagraph paragraph = new PptParagraph();
        paragraph.setElements(new ArrayList<>());
        // Only regular runs become elements, and other entries of the run group are dropped; a
        // paragraph with no regular runs still gets an empty, non-null element list.
        for (Object o : egTextRun) {
            if (o instanceof CTRegularTextRun) {
                //普通文本片段
                paragraph.getElements().add(CTRegularTextRunConvertor.convert(configuration, (CTRegularTextRun) o));
            }
        }
        return paragraph;
    }
}
