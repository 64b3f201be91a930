/*
 * Checks that handlePicture fills in a picture's width from its shape transform when the blip
 * links to a file instead of embedding it. It also checks that a shape with no transform is
 * handled. A helper builds a pic:pic whose blip carries only r:link and mocks DocxConfiguration to
 * return the relationships part of a newly created package. The picture is passed in wrapped in a
 * JAXBElement.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import org.docx4j.dml.CTBlip;
import org.docx4j.dml.CTBlipFillProperties;
import org.docx4j.dml.CTPositiveSize2D;
import org.docx4j.dml.CTShapeProperties;
import org.docx4j.dml.CTTransform2D;
import org.docx4j.dml.picture.Pic;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * A picture's link and size are read from its graphic data.
 */
class PictureHandleUtilTest {

    /** a picture inserted as a link to its file: the blip names the file by r:link and embeds nothing */
    private static boolean handleLinkedPicture(CTShapeProperties shape, WordPictureInfo picture) throws Exception {
        CTBlip blip = new CTBlip();
        // Only the link is set; embed stays unset.
        blip.setLink("rId5");
        Pic pic = new Pic();
        pic.setBlipFill(new CTBlipFillProperties());
        pic.getBlipFill().setBlip(blip);
        pic.setSpPr(shape);
        DocxConfiguration configuration = Mockito.mock(DocxConfiguration.class);
        // The relationships part comes from a newly created package, not from one that holds this
        // picture's link.
        Mockito.when(configuration.getRelationshipsPart()).thenReturn(WordprocessingMLPackage.createPackage().getMainDocumentPart().getRelationshipsPart());
        // The QName "pic" only labels the element; handlePicture gets the Pic as the element's
        // value.
        return new PictureHandleUtil().handlePicture(List.of(new JAXBElement<>(new QName("pic"), Pic.class, pic)), picture, null, configuration);
    }

    @Test
    void aLinkedPictureKeepsItsSize() throws Exception {
        CTShapeProperties shape = new CTShapeProperties();
        shape.setXfrm(new CTTransform2D());
        shape.getXfrm().setExt(new CTPositiveSize2D());
        // Extents are in EMUs at 12700 per point: 1270000 EMU is 100 pt, the width asserted below,
        // and 635000 EMU is 50 pt.
        shape.getXfrm().getExt().setCx(1270000);
        shape.getXfrm().getExt().setCy(635000);
        WordPictureInfo picture = new WordPictureInfo();
        // Both tests expect handlePicture to return false for a linked picture.
        assertFalse(handleLinkedPicture(shape, picture));
        assertEquals(100F, picture.getWidth());
    }

    @Test
    void aLinkedPictureWithoutTransformIsRead() throws Exception {
        WordPictureInfo picture = new WordPictureInfo();
        assertFalse(handleLinkedPicture(new CTShapeProperties(), picture));
        // With no xfrm, the width stays 0 and no exception is thrown.
        assertEquals(0F, picture.getWidth());
    }
}
