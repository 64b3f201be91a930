/*
 * Applies a FontProp (east Asian and western font names, size and a style code) to docx4j
 * paragraphs and runs, and can record the previous formatting as a tracked format change.
 * correctElement is the entry point. It handles the element itself when that element is a
 * paragraph, then walks the element's content with TraversalUtil. Each paragraph found gets its
 * paragraph-mark formatting changed, and each run gets its run formatting changed, without
 * descending into runs. Paragraph marks are edited with the same rules that modifyRpr applies to a
 * run's RPr.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.review.comments.entity.ParaSetting;
import com.garnedor.idp.style.review.comments.entity.prop.FontProp;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;

import java.math.BigInteger;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.docx4j.TraversalUtil;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTRPrChange;
import org.docx4j.wml.HpsMeasure;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;

public class FrontCorrectAndRevision {

    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 修改字体
     */
    private static void applyRunFont(R run, FontProp fontProp, boolean revision, XMLGregorianCalendar date) {
        //设置rpr属性
        RPr rPr = run.getRPr();
        // An empty RPr is created when the run has none, so formatting can always be written.
        if ( rPr == null) {
            rPr = factory.createRPr();
            run.setRPr(rPr);
        }
        // With revision on, a new format change is built from the current properties before they
        // are modified, so it records the old values. An existing change is kept only when its
        // date is the same XMLGregorianCalendar instance as date. The old change is removed first
        // so that it is not part of the properties given to createFormatChange.
        if (revision && ( rPr.getRPrChange() == null  || rPr.getRPrChange().getDate() != date)) {
            rPr.setRPrChange(null);
            CTRPrChange rPrChange = DocxTools.createFormatChange(run.getRPr(), date);
            rPr.setRPrChange(rPrChange);
        }
        modifyRpr(rPr, fontProp);
    }

    /**
     * 修改rpr
     */
    public static void modifyRpr(RPr rPr, FontProp fontProp) {
        // Only the non-blank fields of fontProp are applied; blank fields leave the existing
        // properties as they are.
        if (StringUtils.isNotBlank(fontProp.getFontFamily()) || StringUtils.isNotBlank(fontProp.getWestFont())) {
            RFonts rFonts = rPr.getRFonts();
            if (rFonts == null) {
                rFonts = factory.createRFonts();
                rPr.setRFonts(rFonts);
            }
            // Setting an explicit font clears the matching theme attribute, because in
            // WordprocessingML a theme font attribute takes precedence over the explicit name.
            if (StringUtils.isNotBlank(fontProp.getFontFamily())) {
                rFonts.setEastAsia(fontProp.getFontFamily());
                rFonts.setEastAsiaTheme(null);
            }
            if (StringUtils.isNotBlank(fontProp.getWestFont())) {
                rFonts.setAscii(fontProp.getWestFont());
                rFonts.setHAnsi(fontProp.getWestFont());
                rFonts.setAsciiTheme(null);
                rFonts.setHAnsiTheme(null);
            }

        }
        // The size is written to both sz and szCs as given. These are half-point measures, so "24"
        // gives 12-point text. When the string contains the TableBorderProp.boolean_ text, only
        // the first piece of a regex split on the CorrectNoUtil.this_ string is used. A
        // non-numeric result throws NumberFormatException.
        if (StringUtils.isNotBlank(fontProp.getFontSize())) {
            String fontSize = fontProp.getFontSize();
            if (fontSize.contains(TableBorderProp.boolean_(""))) {
                String[] fontSizes = fontSize.split(CorrectNoUtil.this_(""));
                fontSize = fontSizes[0];
            }
            HpsMeasure size1 = rPr.getSz();
            if (size1 == null) {
                size1 = new HpsMeasure();
                rPr.setSz(size1);
            }
            size1.setVal(BigInteger.valueOf(Long.parseLong(fontSize)));
            HpsMeasure size2 = rPr.getSzCs();
            if (size2 == null) {
                size2 = new HpsMeasure();
                rPr.setSzCs(size2);
            }
            size2.setVal(BigInteger.valueOf(Long.parseLong(fontSize)));
        }
        // Any non-blank style code first resets bold and italic, plus their complex-script forms,
        // to an explicit false. The code then turns them on: "2" sets italic, "3" sets bold, "4"
        // sets both. A BooleanDefaultTrue without a val counts as true. "1" rewrites all four as
        // false, and any other code leaves them false.
        if (StringUtils.isNotBlank(fontProp.getFontStyle())) {
            rPr.setB(new BooleanDefaultTrue());
            rPr.getB().setVal(false);
            rPr.setI(new BooleanDefaultTrue());
            rPr.getI().setVal(false);
            rPr.setBCs(new BooleanDefaultTrue());
            rPr.getBCs().setVal(false);
            rPr.setICs(new BooleanDefaultTrue());
            rPr.getICs().setVal(false);



            String fontStyle = fontProp.getFontStyle();
            if ("2".equals(fontStyle)) {
                rPr.setI(new BooleanDefaultTrue());
                rPr.setICs(new BooleanDefaultTrue());
            } else if ("3".equals(fontStyle)) {
                rPr.setB(new BooleanDefaultTrue());
                rPr.setBCs(new BooleanDefaultTrue());
            } else if ("4".equals(fontStyle)) {
                rPr.setI(new BooleanDefaultTrue());
                rPr.setICs(new BooleanDefaultTrue());
                rPr.setBCs(new BooleanDefaultTrue());
                rPr.setB(new BooleanDefaultTrue());
            } else if ("1".equals(fontStyle)) {
                rPr.setB(new BooleanDefaultTrue());
                rPr.setBCs(new BooleanDefaultTrue());
                rPr.setI(new BooleanDefaultTrue());
                rPr.setICs(new BooleanDefaultTrue());
                rPr.getB().setVal(false);
                rPr.getBCs().setVal(false);
                rPr.getI().setVal(false);
                rPr.getICs().setVal(false);
            }
        }
    }

    /**
     * 段落级别修改字体
     */
    private static void applyParagraphFont(P paragraph, FontProp fontProp, boolean revision, XMLGregorianCalendar date) {
        //设置ppr属性
        PPr pPr = paragraph.getPPr();
        if ( pPr == null) {
            pPr = factory.createPPr();
            paragraph.setPPr(pPr);
        }
        // Formatting goes into the paragraph-mark properties (pPr/rPr), which style the paragraph
        // mark itself, not the paragraph's runs.
        ParaRPr rPr = pPr.getRPr();
        if ( rPr == null) {
            rPr = factory.createParaRPr();
            pPr.setRPr(rPr);
        }
        // Same revision handling as for runs: the old change is dropped and a new one captures the
        // values before the edits below.
        if (revision && ( rPr.getRPrChange() == null  || rPr.getRPrChange().getDate() != date)) {
            rPr.setRPrChange(null);
            CTRPrChange rPrChange = DocxTools.createFormatChange(rPr, date);
            rPr.setRPrChange(rPrChange);
        }
        // Same font, size and style rules as modifyRpr, repeated here because ParaRPr is a
        // separate class from RPr.
        if (StringUtils.isNotBlank(fontProp.getFontFamily()) || StringUtils.isNotBlank(fontProp.getWestFont())) {
            RFonts rFonts = rPr.getRFonts();
            if (rFonts == null) {
                rFonts = factory.createRFonts();
                rPr.setRFonts(rFonts);
            }
            if (StringUtils.isNotBlank(fontProp.getFontFamily())) {
                rFonts.setEastAsia(fontProp.getFontFamily());
                rFonts.setEastAsiaTheme(null);
            }
            if (StringUtils.isNotBlank(fontProp.getWestFont())) {
                rFonts.setAscii(fontProp.getWestFont());
                rFonts.setHAnsi(fontProp.getWestFont());
                rFonts.setAsciiTheme(null);
                rFonts.setHAnsiTheme(null);
            }

        }
        if (StringUtils.isNotBlank(fontProp.getFontSize())) {
            String fontSize = fontProp.getFontSize();
            if (fontSize.contains(TableBorderProp.boolean_(""))) {
                String[] fontSizes = fontSize.split(CorrectNoUtil.this_(""));
                fontSize = fontSizes[0];
            }
            HpsMeasure size1 = rPr.getSz();
            if (size1 == null) {
                size1 = new HpsMeasure();
                rPr.setSz(size1);
            }
            size1.setVal(BigInteger.valueOf(Long.parseLong(fontSize)));
            HpsMeasure size2 = rPr.getSzCs();
            if (size2 == null) {
                size2 = new HpsMeasure();
                rPr.setSzCs(size2);
            }
            size2.setVal(BigInteger.valueOf(Long.parseLong(fontSize)));
        }
        if (StringUtils.isNotBlank(fontProp.getFontStyle())) {
            rPr.setB(new BooleanDefaultTrue());
            rPr.getB().setVal(false);
            rPr.setI(new BooleanDefaultTrue());
            rPr.getI().setVal(false);
            rPr.setBCs(new BooleanDefaultTrue());
            rPr.getBCs().setVal(false);
            rPr.setICs(new BooleanDefaultTrue());
            rPr.getICs().setVal(false);

            String fontStyle = fontProp.getFontStyle();
            if ("2".equals(fontStyle)) {
                rPr.setI(new BooleanDefaultTrue());
                rPr.setICs(new BooleanDefaultTrue());
            } else if ("3".equals(fontStyle)) {
                rPr.setB(new BooleanDefaultTrue());
                rPr.setBCs(new BooleanDefaultTrue());
            } else if ("4".equals(fontStyle)) {
                rPr.setI(new BooleanDefaultTrue());
                rPr.setICs(new BooleanDefaultTrue());
                rPr.setB(new BooleanDefaultTrue());
                rPr.setBCs(new BooleanDefaultTrue());
            } else if ("1".equals(fontStyle)) {
                rPr.setB(new BooleanDefaultTrue());
                rPr.setBCs(new BooleanDefaultTrue());
                rPr.setI(new BooleanDefaultTrue());
                rPr.setICs(new BooleanDefaultTrue());
                rPr.getB().setVal(false);
                rPr.getBCs().setVal(false);
                rPr.getI().setVal(false);
                rPr.getICs().setVal(false);
            }
        }
    }

    public static void correctElement(Object element, ParaSetting setting, XMLGregorianCalendar date) {
        // Nothing is changed when the setting has no FontProp; the element may be any docx4j
        // content object.
        if(setting.getFontProp() == null) {
            return;
        }
        //元素本身是段落时，先修改其段落标记的字体
        if (element instanceof P) {
            P p = (P) element;
            // TraversalUtil.visit reports only the element's descendants, so a paragraph passed in
            // directly must be handled here.
            applyParagraphFont(p, setting.getFontProp(), setting.isRevision(), date);
        }

        // 遍历子元素，修改段落和run的字体
        TraversalUtil.visit(element, new TraversalUtil.CallbackImpl() {
            // Every paragraph and run in one call receives the same date, so the revision marks
            // created together share it.
            public List<Object> apply(Object o) {

                if (o instanceof P) {
                    applyParagraphFont((P)o, setting.getFontProp(), setting.isRevision(),date);
                } else if (o instanceof R) {
                    applyRunFont(((R)o), setting.getFontProp(), setting.isRevision(),date);
                }

                // no child elements for R, so we're ok with null return value
                return null;
            }
            public boolean shouldTraverse(Object o) {
                // Returning false for runs stops descent into run content such as text.
                // Paragraphs, tables and other containers are still walked, so paragraphs nested
                // in table cells are reached.
                if (o instanceof R)   { return false; }
                return true;
            }
        });
    }
}
