/*
 * Checks ParagraphCorrectAndRevision.correct on a paragraph whose outline level 9 differs from the
 * rule's level 0. The level is set to 0, and the recorded paragraph-property change keeps the old
 * 9.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.style.review.comments.entity.ParaSetting;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.junit.jupiter.api.Test;

import java.math.BigInteger;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Paragraph format corrections on docx4j paragraphs.
 */
class ParagraphCorrectAndRevisionTest {

    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    @Test
    void anOutlineLevelOtherThanTheRuleIsCorrected() throws Exception {
        P p = factory.createP();
        PPr pPr = factory.createPPr();
        PPrBase.OutlineLvl bodyText = factory.createPPrBaseOutlineLvl();
        bodyText.setVal(BigInteger.valueOf(9));
        pPr.setOutlineLvl(bodyText);
        p.setPPr(pPr);
        ParagraphProp prop = new ParagraphProp();
        prop.setOutLineLvl(0);
        ParaSetting setting = new ParaSetting();
        setting.setParagraphProp(prop);
        ParagraphCorrectAndRevision.correct(null, p, javax.xml.datatype.DatatypeFactory.newInstance()
                .newXMLGregorianCalendar("2024-01-01T00:00:00"), setting, null);
        assertThat(p.getPPr().getOutlineLvl().getVal()).isEqualTo(BigInteger.ZERO);
        // The PPrChange holds the properties as they were before the correction.
        assertThat(p.getPPr().getPPrChange().getPPr().getOutlineLvl().getVal()).isEqualTo(BigInteger.valueOf(9));
    }
}
