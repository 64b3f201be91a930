/*
 * Checks NumModify's removal of SEQ fields whose FldChar markers sit directly in the runs instead
 * of in JAXBElement wrappers. Each test builds a paragraph from marker runs, an instruction run
 * and plain text runs. It then checks, by identity, which runs remain.
 */
package com.garnedor.idp.style.review.correct.docx4j.modify;

import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.parts.relationships.Namespaces;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.Text;
import org.junit.jupiter.api.Test;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import java.util.Arrays;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Removal of hand-written numbers and SEQ fields whose field markers sit directly in the runs.
 */
class NumModifyTest {

    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    private static R text(String value) {
        Text text = factory.createText();
        text.setValue(value);
        R r = factory.createR();
        r.getContent().add(factory.createRT(text));
        return r;
    }

    /** A run holding a field marker as its direct child. */
    private static R marker(STFldCharType type) {
        FldChar fldChar = factory.createFldChar();
        fldChar.setFldCharType(type);
        R r = factory.createR();
        r.getContent().add(fldChar);
        return r;
    }

    /** A run holding a field instruction under the element name the given method looks for. */
    private static R instruction(String localPart, String value) {
        Text text = factory.createText();
        text.setValue(value);
        R r = factory.createR();
        r.getContent().add(new JAXBElement<>(new QName(Namespaces.NS_WORD12, localPart), Text.class, R.class, text));
        return r;
    }

    private static P paragraph(R... runs) {
        P p = factory.createP();
        p.getContent().addAll(Arrays.asList(runs));
        return p;
    }

    @Test
    void aSeqFieldBeforeTheNumberIsRemovedAndTheNumberWrittenInItsPlace() {
        R title = text("1.1标题");
        P p = paragraph(marker(STFldCharType.BEGIN), instruction(CorrectNoUtil.this_(""), " SEQ 图 "),
                marker(STFldCharType.END), title);

        // removeNumberElement with number "1.1" returns 0, 0 and leaves only the title run, the
        // same object as before.
        assertThat(NumModify.removeNumberElement(p, "1.1")).containsExactly(0, 0);
        assertThat(p.getContent()).containsExactly(title);
    }

    @Test
    void removingASeqFieldGivesItsPlaceAndKeepsTheFieldsAfterIt() {
        R before = text("图");
        R after = text("说明");
        R pageBegin = marker(STFldCharType.BEGIN);
        // This instruction uses the plain instrText name.
        R pageInstruction = instruction("instrText", " PAGE ");
        R pageEnd = marker(STFldCharType.END);
        // A PAGE field follows the SEQ field to show that only the SEQ field is removed.
        P p = paragraph(before, marker(STFldCharType.BEGIN), instruction(TableBorderProp.boolean_(""), " SEQ 图 "),
                marker(STFldCharType.END), after, pageBegin, pageInstruction, pageEnd);

        // removeFld returns 1 here, and the remaining runs keep their order.
        assertThat(NumModify.removeFld(p)).isEqualTo(1);
        assertThat(p.getContent()).containsExactly(before, after, pageBegin, pageInstruction, pageEnd);
    }
}
