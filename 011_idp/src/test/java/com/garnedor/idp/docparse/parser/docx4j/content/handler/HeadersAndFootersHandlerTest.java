/*
 * Checks that extractHeadersAndFooters reads the text of a text box held in mc:AlternateContent
 * once, even though the same box appears in both the Choice and the Fallback. The test builds a
 * header part by hand with docx4j's object factory and links it to the package's first section as
 * the default header. It then compares the extracted header text.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import org.docx4j.jaxb.Context;
import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.wml.CTTxbxContent;
import org.docx4j.wml.HdrFtrRef;
import org.docx4j.wml.HeaderReference;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A header's text is read from its paragraphs, tables and text boxes.
 */
class HeadersAndFootersHandlerTest {

    /**
     * Builds w:txbxContent holding one paragraph with one run, whose w:t carries the given text.
     */
    private static CTTxbxContent textBox(ObjectFactory factory, String text) {
        org.docx4j.wml.Text t = factory.createText();
        t.setValue(text);
        R r = factory.createR();
        // createRT wraps the Text so it sits as a w:t element in the run's content.
        r.getContent().add(factory.createRT(t));
        P p = factory.createP();
        p.getContent().add(r);
        CTTxbxContent box = factory.createCTTxbxContent();
        box.getContent().add(p);
        return box;
    }

    @Test
    void aTextBoxWithAFallbackIsReadOnce() throws Exception {
        ObjectFactory factory = Context.getWmlObjectFactory();
        // AlternateContent offers a Choice and a Fallback for readers that cannot use the Choice.
        // Here both carry an identical box.
        AlternateContent ac = new AlternateContent();
        AlternateContent.Choice choice = new AlternateContent.Choice();
        choice.getAny().add(textBox(factory, "Project A"));
        ac.getChoice().add(choice);
        // The Fallback has to be set before getFallback() is used on the next line.
        ac.setFallback(new AlternateContent.Fallback());
        ac.getFallback().getAny().add(textBox(factory, "Project A"));
        R r = factory.createR();
        r.getContent().add(ac);
        P p = factory.createP();
        p.getContent().add(r);

        WordprocessingMLPackage pkg = WordprocessingMLPackage.createPackage();
        HeaderPart header = new HeaderPart();
        // A new HeaderPart has no content until its Hdr element is set.
        header.setJaxbElement(factory.createHdr());
        header.getJaxbElement().getContent().add(p);
        HeaderReference ref = factory.createHeaderReference();
        // addTargetPart adds the header to the main part's relationships and returns the
        // relationship whose id the reference must carry.
        ref.setId(pkg.getMainDocumentPart().addTargetPart(header).getId());
        ref.setType(HdrFtrRef.DEFAULT);
        // The reference goes into the sectPr of the package's first section, which attaches the
        // header to that section.
        pkg.getDocumentModel().getSections().get(0).getSectPr().getEGHdrFtrReferences().add(ref);

        WordFormatInfo format = new WordFormatInfo();
        HeadersAndFootersHandler.extractHeadersAndFooters(pkg, format);
        // "Project A" appearing once, not twice, shows the Fallback copy was not read as well.
        assertEquals("Project A", format.getHeaders().get(0).getText());
    }
}
