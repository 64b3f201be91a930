/*
 * Rewrites paragraph formatting in a docx4j WordprocessingML tree to match one ExtractSettings
 * rule: spacing before and after, line height, first-line or hanging indent, right and left
 * indent, and alignment. The public entry correct walks block content recursively through
 * paragraphs, content controls, hyperlinks, JAXB wrappers and tables. At each paragraph it first
 * recurses into the children and then calls applyParagraphFormat, which applies every property in
 * a fixed order. correctIndLeft is a parallel walker that only sets the left indent, and it is
 * also called from applyParagraphFormat. In tables, first-row cells and one detected column get
 * copied settings with their own alignment, while other cells share the caller's settings.
 */
package com.garnedor.idp.style.review.correct.docx4j.modify;

import cn.hutool.core.bean.BeanUtil;

import com.garnedor.idp.common.enums.docx.AlignEnum;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.IndStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;
import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;

import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.TextUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.STLineSpacingRule;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Style;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Tr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static-only helper with no instance state; the only shared state is the logger and the WML
 * object factory below.
 */
public class ParagraphModify {

    // 输出日志
    private static final Logger log = LoggerFactory.getLogger(ParagraphModify.class);

    /**
     * Shared JAXB factory used by every apply method to create missing pPr, ind and spacing
     * elements before writing to them.
     */
    private static ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * Walks the same element kinds as correct but only sets left indents. A paragraph's children
     * are visited before correctIndLeftP runs on the paragraph itself. Elements of any other type
     * are ignored, so the walk stops at them without error.
     */
    public static void correctIndLeft(DocxParser parser, Object elem, ExtractSettings extractSettings, WordNumberInfo numberInfo) {
        if (elem instanceof P) {

            P p = (P) elem;
            List<Object> rList = p.getContent();

            for (Object r : rList) {
                correctIndLeft(parser, r, extractSettings, numberInfo);
            }

            correctIndLeftP(parser, p, extractSettings, numberInfo);

        } else if (elem instanceof SdtBlock) {

            SdtBlock sdtblock = (SdtBlock) elem;
            List<Object> cList = sdtblock.getSdtContent().getContent();
            for (Object r : cList) {
                correctIndLeft(parser, r, extractSettings, numberInfo);
            }

        } else if (elem instanceof SdtContentBlock) {

            SdtContentBlock sdtContentBlock = (SdtContentBlock) elem;
            List<Object> cList = sdtContentBlock.getContent();
            for (Object r : cList) {
                correctIndLeft(parser, r, extractSettings, numberInfo);
            }

        } else if (elem instanceof SdtRun) {

            SdtRun sdtRun = (SdtRun) elem;
            List<Object> cList = sdtRun.getSdtContent().getContent();
            for (Object r : cList) {
                correctIndLeft(parser, r, extractSettings, numberInfo);
            }

        } else if (elem instanceof P.Hyperlink) {

            P.Hyperlink hyperlink = (P.Hyperlink) elem;
            List<Object> cList = hyperlink.getContent();
            for (Object r : cList) {
                correctIndLeft(parser, r, extractSettings, numberInfo);
            }

        } else if (elem instanceof JAXBElement) {
            // A JAXB wrapper is unwrapped and its value dispatched again, so wrapped tables and
            // paragraphs reach the matching branch.
            Object v = ((JAXBElement<?>) elem).getValue();
            correctIndLeft(parser, v, extractSettings, numberInfo);
        } else if (elem instanceof Tbl) {
            Tbl tbl = (Tbl) elem;
            // -1 means no column has been detected yet; once set, the column index stays fixed for
            // every later row of this table.
            int cellIndex = -1;
            // Counts Tr rows so that row 0 can be treated as the title row.
            int trIndex = 0;
            for (Object o : tbl.getContent()) {
                if (o instanceof Tr) {
                    Tr tr = (Tr) o;
                    // Counts only Tc children, including ones wrapped in JAXBElement, so other row
                    // children do not shift column numbers.
                    int index = 0;
                    for (Object o1 : tr.getContent()) {
                        Object v = o1;
                        if (v instanceof JAXBElement) {
                            v = ((JAXBElement<?>) v).getValue();
                        }
                        if (v instanceof Tc) {
                            Tc cell = (Tc) v;
                            // The column search runs only while no column has been found and the
                            // enable flag equals the value from CorrectAppendixUtil.continue_.
                            // Each cell's whole text is compared against that same value.
                            if (cellIndex == -1 && CorrectAppendixUtil.continue_("").equals(extractSettings.getZwbbtTableNoAlignEnable())) {
                                StringWriter sw = new StringWriter();
                                try {
                                    TextUtils.extractText(cell, sw);
                                } catch (Exception e) {
                                    // A text extraction failure aborts the whole walk with a
                                    // BusinessException that carries the exception message.
                                    // correct only logs this case instead.
                                    throw new BusinessException(CorrectNoUtil.this_("") + e.getMessage());
                                }
                                if (CorrectAppendixUtil.continue_("").equals(sw.toString())) {
                                    // The column is recorded before this cell's own content is
                                    // processed, so the matching cell is already formatted with
                                    // the column alignment.
                                    cellIndex = index;
                                }
                            }
                            // Precedence for each content item: the detected column comes first,
                            // then the first row, then every other cell with the caller's
                            // settings.
                            for (Object content : cell.getContent()) {
                                if (index == cellIndex) {
                                    // A fresh copy is made for every content item, so setAlign
                                    // here never changes the caller's settings or a sibling's
                                    // copy.
                                    ExtractSettings copyExtractSettings = copySettings(extractSettings);
                                    // Replaces the title alignment that copySettings placed in
                                    // align with the table-number alignment for the detected
                                    // column.
                                    copyExtractSettings.setAlign(copyExtractSettings.getZwbbtTableNoAlign());
                                    correctIndLeft(parser, content, copyExtractSettings, numberInfo);
                                } else if (trIndex == 0) {
                                    ExtractSettings copyExtractSettings = copySettings(extractSettings);
                                    correctIndLeft(parser, content, copyExtractSettings, numberInfo);
                                } else {
                                    correctIndLeft(parser, content, extractSettings, numberInfo);
                                }
                            }
                            index++;
                        }
                    }
                    trIndex++;
                }
            }
        }
    }

    /**
     * Does nothing when leftIndent is blank. Otherwise it zeroes both left and leftChars and then
     * writes exactly one of them. A non-numeric leftIndent or textIndentVal throws
     * NumberFormatException from Double.parseDouble.
     */
    public static void correctIndLeftP(DocxParser parser, P p, ExtractSettings extractSettings, WordNumberInfo numberInfo) {
        if (StringUtils.isNotBlank(extractSettings.getLeftIndent())) {
            PPr pPr = p.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                p.setPPr(pPr);
            }
            PPrBase.Ind ind = pPr.getInd();
            if (ind == null) {
                ind = factory.createPPrBaseInd();
                pPr.setInd(ind);
            }
            // Zeroing both attributes first leaves only the freshly computed value non-zero, so a
            // stale value in the other unit cannot survive.
            ind.setLeft(BigInteger.ZERO);
            ind.setLeftChars(BigInteger.ZERO);
            if (StringUtils.isNotBlank(extractSettings.getLeftIndentUnit())) {
                // This unit is handled in hundredths of a character; for example, leftIndent 2
                // becomes 200.
                if (CorrectNoUtil.this_("").equals(extractSettings.getLeftIndentUnit())) {
                    double val = Double.parseDouble(extractSettings.getLeftIndent()) * 100;
                    // A zero character indent is written as an absolute left value instead, so
                    // that a hanging offset can be added to it. For example, textIndentVal 0.74
                    // adds 0.74 * 567 = 419.58, which becomes 419.
                    if (val == 0) {
                        // 设置悬挂缩进值
                        if (CorrectAppendixUtil.continue_("").equals(extractSettings.getTextIndent())
                                && CorrectNoUtil.this_("").equals(extractSettings.getTextIndentUnit())) {
                            val += Double.parseDouble(extractSettings.getTextIndentVal()) * 567;
                        } else if (StringUtils.isBlank(extractSettings.getTextIndent())
                                && StringUtils.isBlank(extractSettings.getTextIndentVal())) {
                            // 计算正文缩进
                            val = computeHangingBase(parser, p, pPr, val, numberInfo);
                        }
                        // The cast to long truncates toward zero rather than rounding.
                        ind.setLeft(BigInteger.valueOf((long) val));
                    } else {
                        // A non-zero character value goes to leftChars; left keeps the zero set
                        // above.
                        ind.setLeftChars(BigInteger.valueOf((long) val));
                    }
                } else {
                    // Any other unit is scaled by 567 into an absolute value; for example,
                    // leftIndent 1.5 gives 850.5 and is stored as 850.
                    double val = Double.parseDouble(extractSettings.getLeftIndent()) * 567;
                    if (CorrectAppendixUtil.continue_("").equals(extractSettings.getTextIndent())
                            && CorrectNoUtil.this_("").equals(extractSettings.getTextIndentUnit())) {
                        // When the text-indent flag and unit both match, the scaled text-indent
                        // value is added to the left indent, as in the zero-character case.
                        val += Double.parseDouble(extractSettings.getTextIndentVal()) * 567;
                    } else if (StringUtils.isBlank(extractSettings.getTextIndent())
                            && StringUtils.isBlank(extractSettings.getTextIndentVal())) {
                        // 计算正文缩进
                        val = computeHangingBase(parser, p, pPr, val, numberInfo);
                    }
                    ind.setLeft(BigInteger.valueOf((long) val));
                }
            } else {
                // With no unit, the value is treated as characters and truncated through an int
                // cast; for example, 1.25 gives 125.
                double val = Double.parseDouble(extractSettings.getLeftIndent()) * 100;
                ind.setLeftChars(BigInteger.valueOf((int) val));
            }
        }
    }

    /**
     * Returns val increased by the paragraph's effective hanging indent, but only when that
     * hanging indent is given in absolute units. Otherwise val is returned unchanged. It runs
     * after applyTextIndent, so it sees the paragraph as that method left it.
     */
    private static double computeHangingBase(DocxParser docxParser, P p, PPr pPr, double val, WordNumberInfo numberInfo) {
        IndStyleHandler indStyleHandler = new IndStyleHandler(docxParser.getConfiguration());
        PPrBase.PStyle pstyle = pPr.getPStyle();
        Style style;
        // A paragraph without pStyle is resolved against the document's normal style.
        if (pstyle == null) {
            style = docxParser.getConfiguration().getNormalStyle();
        } else {
            style = docxParser.getConfiguration().getStyle(pstyle.getVal());
        }
        SpacingProperty spacingProperty = new SpacingProperty();
        // IndStyleHandler fills spacingProperty's indent data from the paragraph and style. The
        // raw ArrayList is an empty list passed as a fresh argument for each call.
        indStyleHandler.handle(p, style, spacingProperty, new ArrayList(), numberInfo);
        // The hanging value is added only if hangingChars is unset or zero, hanging and left are
        // both present, and leftChars is unset or zero. For example, val 0 with hanging 420
        // returns 420.
        if ((spacingProperty.getPIndProperty().getHangingChars() == null
                || spacingProperty.getPIndProperty().getHangingChars().intValue() == 0) // 字符
                && spacingProperty.getPIndProperty().getHanging() != null
                && spacingProperty.getPIndProperty().getLeft() != null
                && (spacingProperty.getPIndProperty().getLeftChars() == null || spacingProperty.getPIndProperty().getLeftChars().intValue() == 0)
        ) {
            // 计算左缩进
            val += spacingProperty.getPIndProperty().getHanging().intValue();
        }
        return val;
    }

    /**
     * Sets the paragraph's jc from the settings' align name. A blank name, or one
     * AlignEnum.getByName does not recognise, leaves any existing jc unchanged. An ind element is
     * created when missing even though only jc is written here.
     */
    private static void applyAlignment(P p, ExtractSettings extractSettings) {
        PPr pPr = p.getPPr();
        if (pPr == null) {
            pPr = factory.createPPr();
            p.setPPr(pPr);
        }
        PPrBase.Ind ind = pPr.getInd();
        if (ind == null) {
            ind = factory.createPPrBaseInd();
            pPr.setInd(ind);
        }
        // 对齐方式，默认取字段中的
        String align = extractSettings.getAlign();
        if (StringUtils.isBlank(align)) {
            align = extractSettings.getAlign();
        }
        if (StringUtils.isNotBlank(align)) {
            AlignEnum alignEnum = AlignEnum.getByName(align);
            if (alignEnum != null) {
                Jc jc = new Jc();
                // JcEnumeration.fromValue throws IllegalArgumentException if the enum's value is
                // not a valid jc value.
                jc.setVal(JcEnumeration.fromValue(alignEnum.getValue()));
                pPr.setJc(jc);
            }
        }
    }

    /**
     * Does nothing when lineHeight is blank. Otherwise the existing rule and line are cleared, and
     * a new pair is written only when the value maps to one of the six types. An unmatched value
     * leaves line spacing unset on the paragraph.
     */
    private static void applyLineHeight(P p, ExtractSettings extractSettings) {
        if (StringUtils.isNotBlank(extractSettings.getLineHeight())) {
            PPr pPr = p.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                p.setPPr(pPr);
            }
            PPrBase.Spacing spacing = pPr.getSpacing();
            if (spacing == null) {
                spacing = factory.createPPrBaseSpacing();
                pPr.setSpacing(spacing);
            }
            // Clearing first means a value that matches no case removes the old spacing instead of
            // keeping it.
            spacing.setLineRule(null);
            spacing.setLine(null);

            // 先按取值的哈希码和内容确定行距类型，再按类型设置
            String lineHeight = extractSettings.getLineHeight();
            int type = -1;
            // The type is chosen in two steps, first by the string's hash code and then by an
            // equals check, so a hash collision alone cannot select a type.
            switch (lineHeight.hashCode()) {
                case 49:
                    if (lineHeight.equals("")) {
                        type = 0;
                    }
                    break;
                case 50:
                    if (lineHeight.equals("")) {
                        type = 1;
                    }
                    break;
                case 51:
                    if (lineHeight.equals("")) {
                        type = 2;
                    }
                    break;
                case 52:
                    if (lineHeight.equals("")) {
                        type = 3;
                    }
                    break;
                case 53:
                    if (lineHeight.equals(CorrectAppendixUtil.continue_(""))) {
                        type = 4;
                    }
                    break;
                case 54:
                    if (lineHeight.equals(CorrectNoUtil.this_(""))) {
                        type = 5;
                    }
                    break;
                default:
                    break;
            }

            // Types 0 to 2 use the auto rule with a line value parsed from a utility string; new
            // BigInteger throws NumberFormatException if that string is not an integer.
            switch (type) {
                case 0:
                    spacing.setLineRule(STLineSpacingRule.AUTO);
                    spacing.setLine(new BigInteger(CorrectAppendixUtil.continue_("")));
                    break;
                case 1:
                    spacing.setLineRule(STLineSpacingRule.AUTO);
                    spacing.setLine(new BigInteger(CorrectNoUtil.this_("")));
                    break;
                case 2:
                    spacing.setLineRule(STLineSpacingRule.AUTO);
                    spacing.setLine(new BigInteger(CorrectAppendixUtil.continue_("")));
                    break;
                case 3:
                    // Minimum spacing in twentieths of a point; for example, lineHeightVal 18
                    // gives 360.
                    spacing.setLineRule(STLineSpacingRule.AT_LEAST);
                    spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(extractSettings.getLineHeightVal()) * 20d)));
                    break;
                case 4:
                    // Exact spacing uses the same scaling as the minimum case; for example, 20
                    // gives 400.
                    spacing.setLineRule(STLineSpacingRule.EXACT);
                    spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(extractSettings.getLineHeightVal()) * 20d)));
                    break;
                case 5:
                    // An auto line value is in 240ths of a single line; for example, lineHeightVal
                    // 1.5 gives 360.
                    spacing.setLineRule(STLineSpacingRule.AUTO);
                    spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(extractSettings.getLineHeightVal()) * 240d)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when paragraphBefore is blank. Otherwise it clears all three before attributes
     * and writes new ones; a non-numeric value throws NumberFormatException.
     */
    private static void applyBeforeSpacing(P p, ExtractSettings extractSettings) {
        if (StringUtils.isNotBlank(extractSettings.getParagraphBefore())) {
            PPr pPr = p.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                p.setPPr(pPr);
            }
            PPrBase.Spacing spacing = pPr.getSpacing();
            if (spacing == null) {
                spacing = factory.createPPrBaseSpacing();
                pPr.setSpacing(spacing);
            }
            double before = Double.parseDouble(extractSettings.getParagraphBefore());
            // Clearing autospacing matters because an autospacing flag left in place would
            // override the explicit value written below.
            spacing.setBeforeAutospacing(null);
            spacing.setBefore(null);
            spacing.setBeforeLines(null);
            if (StringUtils.isNotBlank(extractSettings.getParagraphBeforeUnit())) {
                if (CorrectAppendixUtil.continue_("").equals(extractSettings.getParagraphBeforeUnit())) {
                    // An absolute value in twentieths of a point, truncated through int; for
                    // example, 12 gives 240, and beforeLines is pinned to zero.
                    spacing.setBefore(BigInteger.valueOf((int) (before * 20)));
                    spacing.setBeforeLines(BigInteger.ZERO);
                } else {
                    // Any other unit is written in hundredths of a line; for example, 0.5 gives
                    // 50, and before is pinned to zero.
                    spacing.setBeforeLines(BigInteger.valueOf((int) (before * 100)));
                    spacing.setBefore(BigInteger.ZERO);
                }
            } else {
                // With no unit, only before is set and beforeLines stays null from the clearing
                // above.
                spacing.setBefore(BigInteger.valueOf((int) (before * 20)));
            }
        }
    }

    /**
     * Mirrors applyBeforeSpacing for the after attributes, but the absolute-unit test compares
     * against the value from CorrectNoUtil.this_ rather than CorrectAppendixUtil.continue_.
     */
    private static void applyAfterSpacing(P p, ExtractSettings extractSettings) {
        if (StringUtils.isNotBlank(extractSettings.getParagraphAfter())) {
            PPr pPr = p.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                p.setPPr(pPr);
            }
            PPrBase.Spacing spacing = pPr.getSpacing();
            if (spacing == null) {
                spacing = factory.createPPrBaseSpacing();
                pPr.setSpacing(spacing);
            }
            double after = Double.parseDouble(extractSettings.getParagraphAfter());
            spacing.setAfterAutospacing(null);
            spacing.setAfter(null);
            spacing.setAfterLines(null);
            if (StringUtils.isNotBlank(extractSettings.getParagraphAfterUnit())) {
                if (CorrectNoUtil.this_("").equals(extractSettings.getParagraphAfterUnit())) {
                    // For example, paragraphAfter 6 gives 120 twentieths of a point, with
                    // afterLines pinned to zero.
                    spacing.setAfter(BigInteger.valueOf((int) (after * 20)));
                    spacing.setAfterLines(BigInteger.ZERO);
                } else {
                    spacing.setAfterLines(BigInteger.valueOf((int) (after * 100)));
                    spacing.setAfter(BigInteger.ZERO);
                }
            } else {
                spacing.setAfter(BigInteger.valueOf((int) (after * 20)));
            }
        }
    }

    /**
     * Does nothing when rightIndent is blank. Otherwise it zeroes right and rightChars and writes
     * one of them.
     */
    private static void applyRightIndent(P p, ExtractSettings extractSettings) {
        if (StringUtils.isNotBlank(extractSettings.getRightIndent())) {
            PPr pPr = p.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                p.setPPr(pPr);
            }
            PPrBase.Ind ind = pPr.getInd();
            if (ind == null) {
                ind = factory.createPPrBaseInd();
                pPr.setInd(ind);
            }
            ind.setRight(BigInteger.ZERO);
            ind.setRightChars(BigInteger.ZERO);
            // A unit that matches neither compared value leaves both attributes at the zero set
            // above.
            if (StringUtils.isNotBlank(extractSettings.getRightIndentUnit())) {
                if (CorrectNoUtil.this_("").equals(extractSettings.getRightIndentUnit())) {
                    // Characters are in hundredths; for example, 2 gives 200.
                    ind.setRightChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getRightIndent()) * 100)));
                } else if (CorrectAppendixUtil.continue_("").equals(extractSettings.getRightIndentUnit())) {
                    // The absolute value is scaled by 567 and truncated; for example, 0.5 gives
                    // 283.
                    ind.setRight(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getRightIndent()) * 567)));
                }
            } else {
                // With no unit, the value is treated as characters.
                ind.setRightChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getRightIndent()) * 100)));
            }

        }
    }

    /**
     * Acts only when both textIndent and textIndentVal are non-blank. All four hanging and
     * first-line attributes are zeroed, and then one branch writes either a hanging value or a
     * first-line value.
     */
    private static void applyTextIndent(P p, ExtractSettings extractSettings) {
        if (StringUtils.isNotBlank(extractSettings.getTextIndent()) && StringUtils.isNotBlank(extractSettings.getTextIndentVal())) {
            PPr pPr = p.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                p.setPPr(pPr);
            }
            PPrBase.Ind ind = pPr.getInd();
            if (ind == null) {
                ind = factory.createPPrBaseInd();
                pPr.setInd(ind);
            }
            ind.setHanging(BigInteger.ZERO);
            ind.setFirstLine(BigInteger.ZERO);
            ind.setHangingChars(BigInteger.ZERO);
            ind.setFirstLineChars(BigInteger.ZERO);
            // Matching the value from CorrectNoUtil.this_ selects the hanging branch; any other
            // textIndent value selects first-line.
            if (CorrectNoUtil.this_("").equals(extractSettings.getTextIndent())) {
                // 悬挂缩进
                if (StringUtils.isNotBlank(extractSettings.getTextIndentUnit())) {
                    if (CorrectAppendixUtil.continue_("").equals(extractSettings.getTextIndentUnit())) {
                        // The hanging value is in hundredths of a character; for example, 2 gives
                        // 200.
                        ind.setHangingChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));
                    } else {
                        // The hanging value is scaled by 567; for example, 0.74 gives 419.
                        ind.setHanging(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 567)));
                    }
                } else {
                    ind.setHangingChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));
                }
            } else {
                // 首行缩进
                ind.setHangingChars(null);
                // Together with the previous line, this removes the hanging attributes zeroed
                // above, so only first-line values remain in the ind element.
                ind.setHanging(null);
                if (StringUtils.isNotBlank(extractSettings.getTextIndentUnit())) {
                    boolean chars = CorrectNoUtil.this_("").equals(extractSettings.getTextIndentUnit());
                    if (chars) {
                        // For example, textIndentVal 2 gives 200 hundredths of a character.
                        ind.setFirstLineChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));
                    } else {
                        // For example, textIndentVal 0.74 gives 419 after scaling by 567 and
                        // truncating.
                        ind.setFirstLine(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 567)));
                    }
                } else {
                    ind.setFirstLineChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));
                }
            }
        }
    }

    /**
     * Builds a new ExtractSettings filled by BeanUtil.copyProperties and then replaces align with
     * the table-title alignment. Later setAlign calls on the result therefore do not touch the
     * source object.
     */
    private static ExtractSettings copySettings(ExtractSettings e) {
        ExtractSettings v = new ExtractSettings();
        BeanUtil.copyProperties(e, v);
        v.setAlign(e.getZwbbtTableTitleAlign());
        return v;
    }

    /**
     * Ensures pPr exists and then applies each property. Left indent runs after text indent, so
     * computeHangingBase inspects the paragraph with the new text indent already written.
     * Alignment runs last.
     */
    private static void applyParagraphFormat(DocxParser docxParser, P p, ExtractSettings extractSettings, WordNumberInfo numberInfo) {
        PPr pPr = p.getPPr();
        if (pPr == null) {
            pPr = factory.createPPr();
            p.setPPr(pPr);
        }

        // 前间距
        applyBeforeSpacing(p, extractSettings);
        // 后间距
        applyAfterSpacing(p, extractSettings);
        // 行距
        applyLineHeight(p, extractSettings);
        // 文本缩进
        applyTextIndent(p, extractSettings);
        // 右缩进
        applyRightIndent(p, extractSettings);
        // 左缩进
        correctIndLeft(docxParser, p, extractSettings, numberInfo);
        // 对齐方式
        applyAlignment(p, extractSettings);

    }

    /**
     * Entry point for one element of the document body. Paragraphs are formatted after their
     * children are visited, containers are recursed into, and other types are ignored. Table
     * handling matches correctIndLeft, including the detected column and the first-row title copy.
     */
    public static void correct(DocxParser parser, Object elem, ExtractSettings extractSettings, WordNumberInfo numberInfo) {
        if (elem instanceof P) {

            P p = (P) elem;
            List<Object> rList = p.getContent();

            for (Object r : rList) {
                correct(parser, r, extractSettings, numberInfo);
            }

            applyParagraphFormat(parser, p, extractSettings, numberInfo);

        } else if (elem instanceof SdtBlock) {

            SdtBlock sdtblock = (SdtBlock) elem;
            List<Object> cList = sdtblock.getSdtContent().getContent();
            for (Object r : cList) {
                correct(parser, r, extractSettings, numberInfo);
            }

        } else if (elem instanceof SdtContentBlock) {

            SdtContentBlock sdtContentBlock = (SdtContentBlock) elem;
            List<Object> cList = sdtContentBlock.getContent();
            for (Object r : cList) {
                correct(parser, r, extractSettings, numberInfo);
            }

        } else if (elem instanceof SdtRun) {

            SdtRun sdtRun = (SdtRun) elem;
            List<Object> cList = sdtRun.getSdtContent().getContent();
            for (Object r : cList) {
                correct(parser, r, extractSettings, numberInfo);
            }

        } else if (elem instanceof P.Hyperlink) {

            P.Hyperlink hyperlink = (P.Hyperlink) elem;
            List<Object> cList = hyperlink.getContent();
            for (Object r : cList) {
                correct(parser, r, extractSettings, numberInfo);
            }

        } else if (elem instanceof JAXBElement) {
            Object v = ((JAXBElement<?>) elem).getValue();
            correct(parser, v, extractSettings, numberInfo);
        } else if (elem instanceof Tbl) {
            Tbl tbl = (Tbl) elem;
            // Same column detection as correctIndLeft: -1 until a cell's text matches, and the
            // found column then applies to every later row.
            int cellIndex = -1;
            int trIndex = 0;
            for (Object o : tbl.getContent()) {
                if (o instanceof Tr) {
                    Tr tr = (Tr) o;
                    int index = 0;
                    for (Object o1 : tr.getContent()) {
                        Object v = o1;
                        if (v instanceof JAXBElement) {
                            v = ((JAXBElement<?>) v).getValue();
                        }
                        if (v instanceof Tc) {
                            Tc cell = (Tc) v;
                            if (cellIndex == -1 && CorrectAppendixUtil.continue_("").equals(extractSettings.getZwbbtTableNoAlignEnable())) {
                                StringWriter sw = new StringWriter();
                                try {
                                    TextUtils.extractText(cell, sw);
                                } catch (Exception e) {
                                    // Unlike correctIndLeft, a failed extraction is only logged.
                                    // The comparison below then uses whatever text the writer
                                    // holds, and the walk continues.
                                    log.error(CorrectNoUtil.this_(""), e);
                                }
                                if (CorrectAppendixUtil.continue_("").equals(sw.toString())) {
                                    cellIndex = index;
                                }
                            }
                            for (Object content : cell.getContent()) {
                                if (index == cellIndex) {
                                    // A fresh copy per content item keeps the title and
                                    // table-number alignments out of the caller's settings.
                                    ExtractSettings copyExtractSettings = copySettings(extractSettings);
                                    copyExtractSettings.setAlign(copyExtractSettings.getZwbbtTableNoAlign());
                                    correct(parser, content, copyExtractSettings, numberInfo);
                                } else if (trIndex == 0) {
                                    ExtractSettings copyExtractSettings = copySettings(extractSettings);
                                    correct(parser, content, copyExtractSettings, numberInfo);
                                } else {
                                    // Cells outside the first row and outside the detected column
                                    // share the caller's settings object unchanged.
                                    correct(parser, content, extractSettings, numberInfo);
                                }
                            }
                            index++;
                        }
                    }
                    trIndex++;
                }
            }
        }
    }

}
