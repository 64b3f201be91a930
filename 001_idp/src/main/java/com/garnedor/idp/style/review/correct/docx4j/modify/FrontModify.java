/*
 * Rewrites the font properties of docx4j body content so they match the font settings of an
 * ExtractSettings object. correct and correctElement walk paragraphs, content controls, hyperlinks
 * and tables recursively, unwrapping JAXBElement wrappers, until they reach runs. resetRPr then
 * writes the east-asian font, western font, size and bold/italic into each run's RPr. After a
 * paragraph's runs are done, resetParaRPr gives the paragraph mark the same bold/italic. In
 * tables, the first row uses title settings and later rows use body settings, both built from the
 * Zwbbt and Zwbnr fields of the settings passed in.
 */
package com.garnedor.idp.style.review.correct.docx4j.modify;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import java.math.BigInteger;
import java.util.Iterator;

import javax.xml.bind.JAXBElement;

import org.docx4j.jaxb.Context;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.HpsMeasure;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Tr;

/**
 *
 * 字体修改
 *
 */
public class FrontModify {
    /**
     * Shared WordprocessingML factory that creates missing RFonts, RPr, PPr and ParaRPr elements.
     */
    private static ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * Copies the four body (Zwbnr) fields into the generic fields that resetRPr reads; every table
     * row after the first uses it.
     */
    private static ExtractSettings bodySettings(ExtractSettings extractSettings){
        ExtractSettings s = new ExtractSettings();
        s.setFontSize(extractSettings.getZwbnrFontSize());
        s.setFontStyle(extractSettings.getZwbnrFontStyle());
        s.setFontFamily(extractSettings.getZwbnrFontFamily());
        s.setWestFont(extractSettings.getZwbnrWestFont());
        return s;
    }

    /**
     * 处理 正文 和 标题 字体属性 分开
     * @param extractSettings
     */
    private static ExtractSettings titleSettings(ExtractSettings extractSettings){
        // Title values are used as soon as any one of the four title fields is set, and then all
        // four are copied. For example, a title size of "32" with a blank title family leaves
        // header-cell families unchanged instead of taking the body family.
        ExtractSettings s = new ExtractSettings();
        // 审查点有标题字体要求 优先使用
        if(StringUtils.isBlank(extractSettings.getZwbbtFontSize())
                && StringUtils.isBlank(extractSettings.getZwbbtFontStyle())
                && StringUtils.isBlank(extractSettings.getZwbbtFontFamily())
                && StringUtils.isBlank(extractSettings.getZwbbtWestFont())) {

            s.setFontSize(extractSettings.getZwbnrFontSize());
            s.setFontStyle(extractSettings.getZwbnrFontStyle());
            s.setFontFamily(extractSettings.getZwbnrFontFamily());
            s.setWestFont(extractSettings.getZwbnrWestFont());
        } else{
            s.setFontSize(extractSettings.getZwbbtFontSize());
            s.setFontStyle(extractSettings.getZwbbtFontStyle());
            s.setFontFamily(extractSettings.getZwbbtFontFamily());
            s.setWestFont(extractSettings.getZwbbtWestFont());
        }
        return s;
    }

    /**
     * 给rPr设置字体属性
     * @param rPr
     * @param extractSettings
     */
    public static void resetRPr(RPr rPr, ExtractSettings extractSettings) {
        // Missing child elements are created and attached before being written, so a run with no
        // font or size yet can still be corrected.
        RFonts rFonts = rPr.getRFonts();
        if (rFonts == null) {
            rFonts = factory.createRFonts();
            rPr.setRFonts(rFonts);
        }
        // eastAsia gets the Chinese font family, while ascii and hAnsi both get the western font;
        // the complex-script font is left as it is.
        if (StringUtils.isNotBlank(extractSettings.getFontFamily())) {
            rFonts.setEastAsia(extractSettings.getFontFamily());
        }
        if (StringUtils.isNotBlank(extractSettings.getWestFont())) {
            rFonts.setAscii(extractSettings.getWestFont());
            rFonts.setHAnsi(extractSettings.getWestFont());
        }
        if (StringUtils.isNotBlank(extractSettings.getFontSize())) {
            String fontSize = extractSettings.getFontSize();
            // When the size text contains the marker from ListNumPr.extends_, only the part before
            // the first separator from DealTypeface.throws_ is kept. What remains must be a whole
            // number, or Long.parseLong throws NumberFormatException.
            if (fontSize.contains(ListNumPr.extends_(""))) {
                String[] split = fontSize.split(DealTypeface.throws_(""));
                fontSize = split[0];
            }
            HpsMeasure sz = rPr.getSz();
            if (sz == null) {
                sz = new HpsMeasure();
                rPr.setSz(sz);
            }
            // Word stores sz and szCs in half-points, so "24" gives a 12-point run; szCs below
            // gets the same value so complex-script text matches.
            sz.setVal(BigInteger.valueOf(Long.parseLong(fontSize)));

            HpsMeasure szCs = rPr.getSzCs();
            if (szCs == null) {
                szCs = new HpsMeasure();
                rPr.setSzCs(szCs);
            }
            szCs.setVal(BigInteger.valueOf(Long.parseLong(fontSize)));
        }
        if (StringUtils.isNotBlank(extractSettings.getFontStyle())) {
            // The old bold and italic flags, including the complex-script ones, are cleared first
            // so the new style fully replaces them. A style code other than "1" to "4" leaves the
            // run with none of these flags set.
            rPr.setB(null);
            rPr.setI(null);
            rPr.setBCs(null);
            rPr.setICs(null);
            String fs = extractSettings.getFontStyle();
            if ("2".equals(fs)) {
                // 斜体
                rPr.setI(new BooleanDefaultTrue());
            } else if ("3".equals(fs)) {
                // 加粗
                rPr.setB(new BooleanDefaultTrue());
            } else if ("4".equals(fs)) {
                // 斜体加粗
                rPr.setI(new BooleanDefaultTrue());
                rPr.setB(new BooleanDefaultTrue());
            } else if ("1".equals(fs)){
                // 常规：显式取消加粗和斜体
                rPr.setB(new BooleanDefaultTrue());
                rPr.setI(new BooleanDefaultTrue());
                rPr.getB().setVal(false);
                rPr.getI().setVal(false);
            }
        }
    }

    /**
     * Creates the run's RPr when it is absent, then hands it to resetRPr.
     */
    private static void applyRunProperties(R run, ExtractSettings extractSettings) {
        RPr rPr = run.getRPr();
        if (rPr == null) {
            rPr = factory.createRPr();
            run.setRPr(rPr);
        }
        resetRPr(rPr, extractSettings);
    }

    /**
     * Content controls, hyperlinks and JAXBElement wrappers are only traversed; any type not
     * listed here, such as text or a bookmark, is skipped unchanged.
     */
    public static void correctElement(Object body, ExtractSettings extractSettings) {
        if (body instanceof P) {
            P para = (P) body;
            for (Object run : para.getContent()) {
                correctElement(run, extractSettings);
            }
            // Runs the paragraph mark after the runs; only bold/italic reach the mark, and its
            // font and size are left as they were.
            resetParaRPr(para, extractSettings);
        } else if (body instanceof SdtBlock) {
            SdtBlock sdtBlock = (SdtBlock) body;
            for (Object item : sdtBlock.getSdtContent().getContent()) {
                correctElement(item, extractSettings);
            }
        }  else if (body instanceof SdtContentBlock) {
            SdtContentBlock block = (SdtContentBlock) body;
            for (Object item : block.getContent()) {
                correctElement(item, extractSettings);
            }
        } else if (body instanceof SdtRun) {
            SdtRun sdtRun = (SdtRun) body;
            for (Object item : sdtRun.getSdtContent().getContent()) {
                correctElement(item, extractSettings);
            }
        } else if (body instanceof P.Hyperlink) {
            P.Hyperlink hyperlink = (P.Hyperlink) body;
            for (Object item : hyperlink.getContent()) {
                correctElement(item, extractSettings);
            }
        } else if (body instanceof JAXBElement) {
            JAXBElement item = (JAXBElement) body;
            correctElement(item.getValue(), extractSettings);
        } else if (body instanceof Tbl) {
            Tbl tbl = (Tbl) body;
            // Counts Tr rows only, so other content inside the table does not change which row
            // counts as the header.
            int index = 0;
            for (Object row: tbl.getContent()) {
                if (row instanceof Tr) {
                    Tr tr = (Tr) row;
                    for (Object content: tr.getContent()) {
                        Object temp = content;
                        if (content instanceof JAXBElement) {
                            JAXBElement element = (JAXBElement) content;
                            temp = element.getValue();
                        }
                        if (temp instanceof Tc) {
                            Tc tc = (Tc) temp;
                            for (Object item: tc.getContent()) {
                                // 首行按表头处理，其余按表格内容处理
                                if (index == 0) {
                                    // Settings for each cell are rebuilt from the Zwbbt/Zwbnr
                                    // fields, so inside tables the generic font fields of the
                                    // passed settings are ignored.
                                    correctElement(item, titleSettings(extractSettings));
                                } else {
                                    correctElement(item, bodySettings(extractSettings));
                                }
                            }
                        }
                    }
                    // Advances once per row after all its cells; row 0 is the header, and row 1
                    // onward is body.
                    index++;
                }
            }
        } else if (body instanceof R) {
            // Runs are the leaves of the walk, the only place font, size and style are written
            // into run content.
            applyRunProperties((R) body, extractSettings);
        }
    }

    /**
     * Public entry point; has the same effect as calling correctElement directly.
     */
    public static void correct(Object body, ExtractSettings extractSettings) {
        correctElement(body, extractSettings);
    }

    /**
     * Applies the style part of resetRPr to the paragraph mark's ParaRPr, creating PPr and ParaRPr
     * first if they are missing.
     */
    private static void resetParaRPr(P para, ExtractSettings extractSettings) {
        PPr pPr = para.getPPr();
        if (pPr == null) {
            pPr = factory.createPPr();
            para.setPPr(pPr);
        }
        ParaRPr pRPr = pPr.getRPr();
        if (pRPr == null) {
            pRPr = factory.createParaRPr();
            pPr.setRPr(pRPr);
        }
        if (StringUtils.isNotBlank(extractSettings.getFontStyle())) {
            pRPr.setB(null);
            pRPr.setI(null);
            pRPr.setBCs(null);
            pRPr.setICs(null);
            String fs = extractSettings.getFontStyle();
            if ("2".equals(fs)) {
                // 斜体
                pRPr.setI(new BooleanDefaultTrue());
            } else if ("3".equals(fs)) {
                // 加粗
                pRPr.setB(new BooleanDefaultTrue());
            } else if ("4".equals(fs)) {
                // 斜体加粗
                pRPr.setI(new BooleanDefaultTrue());
                pRPr.setB(new BooleanDefaultTrue());
            } else if ("1".equals(fs)){
                // 常规：显式取消加粗和斜体
                pRPr.setB(new BooleanDefaultTrue());
                pRPr.setI(new BooleanDefaultTrue());
                // The false values are set after the flags exist, so the paragraph mark states
                // explicitly that it is neither bold nor italic.
                pRPr.getB().setVal(false);
                pRPr.getI().setVal(false);
            }
        }
    }
}
