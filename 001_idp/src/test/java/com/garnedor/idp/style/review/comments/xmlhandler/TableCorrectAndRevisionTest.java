/*
 * Checks that table corrections in revision mode keep the old formatting in their change records.
 * One test runs TableCorrectAndRevision.correct on a one-row table with a row height of 500 and
 * expects a TrPrChange whose stored row properties still hold just that height. The other creates
 * a cell format change with DocxTools.createFormatChangeTcPr, then edits the live borders, and
 * expects the change to still hold the original single top border.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.style.review.comments.entity.TableSetting;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.CTHeight;
import org.docx4j.wml.CTTcPrChange;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Tr;
import org.docx4j.wml.TrPr;
import org.junit.jupiter.api.Test;

import javax.xml.bind.JAXBElement;
import java.math.BigInteger;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Table border corrections and their revision marks on docx4j tables.
 */
class TableCorrectAndRevisionTest {

    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    @Test
    void theRowFormatChangeKeepsTheOldRowProperties() throws Exception {
        Tbl tbl = factory.createTbl();
        Tr tr = factory.createTr();
        TrPr trPr = factory.createTrPr();
        CTHeight height = factory.createCTHeight();
        height.setVal(BigInteger.valueOf(500));
        // The height is the row's only property, so the stored copy should contain exactly one
        // element.
        trPr.getCnfStyleOrDivIdOrGridBefore().add(factory.createCTTrPrBaseTrHeight(height));
        tr.setTrPr(trPr);
        tr.getContent().add(factory.createTc());
        tbl.getContent().add(tr);
        TableSetting setting = new TableSetting();
        setting.setTableBorderProp(new TableBorderProp());
        setting.setTableTitleSetting(new TableSetting());
        // Only the revision flag is set; the border and title settings are default instances.
        setting.setRevision(true);
        TableCorrectAndRevision.correct(null, tbl, javax.xml.datatype.DatatypeFactory.newInstance()
                .newXMLGregorianCalendar("2024-01-01T00:00:00"), setting);
        assertThat(trPr.getTrPrChange()).isNotNull();
        assertThat(trPr.getTrPrChange().getTrPr().getCnfStyleOrDivIdOrGridBefore())
                .extracting(JAXBElement::getValue)
                .singleElement()
                .isInstanceOfSatisfying(CTHeight.class, h -> assertThat(h.getVal()).isEqualTo(BigInteger.valueOf(500)));
    }

    @Test
    void theCellFormatChangeKeepsTheOldBorders() throws Exception {
        TcPr tcPr = factory.createTcPr();
        TcPrInner.TcBorders borders = factory.createTcPrInnerTcBorders();
        borders.setTop(TableCorrectAndRevision.createBorder("single", "0.5"));
        tcPr.setTcBorders(borders);
        CTTcPrChange change = DocxTools.createFormatChangeTcPr(tcPr, javax.xml.datatype.DatatypeFactory.newInstance()
                .newXMLGregorianCalendar("2024-01-01T00:00:00"));
        // the border correction then sets the new border on the cell's own borders, as applyCellBorders does
        tcPr.getTcBorders().setTop(TableCorrectAndRevision.createBorder("double", "1.5"));
        // The change still reports SINGLE after the live border became double, so it does not
        // share the live border object.
        assertThat(change.getTcPr().getTcBorders().getTop().getVal()).isEqualTo(STBorder.SINGLE);
    }
}
