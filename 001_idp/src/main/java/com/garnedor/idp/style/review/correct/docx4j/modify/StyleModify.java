/*
 * Rewrites the paragraph and run formatting of WordprocessingML styles from an ExtractSettings
 * object, and points paragraphs at a chosen style. copyStyle clones an existing style through an
 * XML round trip, gives it a fresh snowflake-based id and appends it to the document's styles
 * part, so edits can target the copy rather than the shared original. correct then overwrites the
 * style's font, spacing, line height, indents and alignment, each helper creating PPr, Spacing or
 * Ind on demand. resetParagraphStyle walks paragraph containers recursively and sets pStyle plus
 * numbering on each P it reaches.
 */
package com.garnedor.idp.style.review.correct.docx4j.modify;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.enums.docx.AlignEnum;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;

import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STLineSpacingRule;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Style;
import org.docx4j.wml.Styles;

/**
 * @ClassName：StyleModify
 */
public class StyleModify {

    /**
     * Shared docx4j factory used by every method here to create missing wml elements such as PPr,
     * Ind, Spacing and NumPr.
     */
    private static ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 深拷贝
     *
     * @param style
     * @return
     */
    public static Style deepCopyStyleByXml(Style style) {
        if (style == null) {
            return null;
        }
        try {
            // Marshalling to a string and unmarshalling yields a copy with no shared JAXB
            // children, so later edits to the copy leave the source style untouched.
            String xml = XmlUtils.marshaltoString(style, true, true);
            Style _style = (Style) XmlUtils.unmarshalString(xml);
            return _style;
        } catch (Exception e) {
        }
        // Any marshalling or unmarshalling exception is swallowed and reported as a null result.
        return null;
    }

    /**
     * 根据样式id 拷贝一份新的样式，修改拷贝样式名称，修改后样式
     *
     * @param docxParser：当前docx
     * @param styleId：需要拷贝的原始样式id
     * @param defaultName：默认新样式名
     * @return 新的样式id
     */
    public static String copyStyle(DocxParser docxParser, String styleId, String defaultName) {
        // Looks the id up in the parser's style configuration; an unknown id makes the whole
        // method return null without touching the document.
        Style style = docxParser.getConfiguration().getStyle(styleId);
        if (style != null) {
            Style _style = deepCopyStyleByXml(style);
            long _styleId = IdUtil.getSnowflakeNextId();
            // The new id is the string from CorrectListUtil.else_("") followed by the snowflake
            // number, so repeated copies of one style get distinct ids.
            String s = CorrectListUtil.else_("") + _styleId;
            _style.setStyleId(s);
            // With a source name, the copy is named source name + the ExportFileUtil.boolean_("")
            // string + new id; without one, a Name element is created and filled from defaultName
            // instead.
            if (style.getName() != null) {
                _style.getName().setVal(style.getName().getVal() + ExportFileUtil.boolean_("") + s);
            } else {
                _style.setName(factory.createStyleName());
                _style.getName().setVal(defaultName + CorrectListUtil.else_("") + _styleId);
            }
            // Marking the copy as custom keeps it separate from built-in styles in the saved
            // styles part.
            _style.setCustomStyle(true);
            ((Styles) docxParser.getDocument().getStyleDefinitionsPart().getJaxbElement()).getStyle().add(_style);
            // The returned id is the one now registered in the styles part, ready to pass to
            // resetParagraphStyle.
            return s;
        }
        return null;
    }

    /**
     * 样式修复
     *
     * @param docxParser 当前docxParser
     * @param targetId   需要修复的原始样式id
     * @param settings   修复参数
     */
    public static void correct(DocxParser docxParser, String targetId, ExtractSettings settings) {
        // A null id or an id with no matching style leaves the document unchanged.
        if (targetId == null) {
            return;
        }
        Style style = docxParser.getConfiguration().getStyle(targetId);
        if (style == null) {
            return;
        }
        // The style gets an RPr if missing so FrontModify.resetRPr always has a target; the
        // paragraph helpers follow, with correctIndLeft after applyTextIndent so the left indent
        // is computed once the first-line or hanging values are settled.
        RPr rPr = style.getRPr();
        if (rPr == null) {
            rPr = factory.createRPr();
            style.setRPr(rPr);
        }
        // 设置字体、字号、加粗等
        FrontModify.resetRPr(rPr, settings);
        // 段前
        applyParagraphBefore(style, settings);
        // 段后
        applyParagraphAfter(style, settings);
        // 行高
        applyLineHeight(style, settings);
        // 悬挂缩进/首行缩进
        applyTextIndent(style, settings);
        // 行尾缩进
        applyRightIndent(style, settings);
        // 行首缩进（非悬挂缩进、首行缩进）
        correctIndLeft(style, settings);
        // 对齐方式
        applyAlign(style, settings);
    }

    /**
     * 重置段落对于样式id
     * @param docxParser
     * @param p
     * @param paraStyleId
     */
    public static void resetParagraphStyle(DocxParser docxParser, Object p, String paraStyleId, WordNumberInfo wordNumberInfo) {
        // Only P nodes are modified; the other branches unwrap content controls, hyperlinks and
        // JAXBElement wrappers and recurse, and any other node type is ignored.
        if (p instanceof P) {
            Style style = docxParser.getConfiguration().getStyle(paraStyleId);
            if (style == null) {
                return;
            }
            P p1 = (P) p;
            PPr pPr = p1.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                p1.setPPr(pPr);
            }
            // The paragraph's own pStyle is replaced, while its other direct properties stay as
            // they were.
            PPrBase.PStyle pStyle = factory.createPPrBasePStyle();
            pStyle.setVal(paraStyleId);
            pPr.setPStyle(pStyle);
            PPr sPpr = style.getPPr();
            // Numbering is touched only when the target style itself carries a numId; otherwise
            // the paragraph keeps whatever NumPr it had. wordNumberInfo must be non-null on this
            // path.
            if (sPpr != null  && sPpr.getNumPr() != null && sPpr.getNumPr().getNumId() != null) {
                // With no numId in wordNumberInfo the paragraph gets numId 0, which in
                // WordprocessingML turns off the numbering inherited from the style.
                if(wordNumberInfo.getNumId() == null){
                    // 取消编号
                    pPr.setNumPr(factory.createPPrBaseNumPr());
                    pPr.getNumPr().setNumId(factory.createPPrBaseNumPrNumId());
                    pPr.getNumPr().getNumId().setVal(BigInteger.ZERO);
                    pPr.getNumPr().setIlvl(factory.createPPrBaseNumPrIlvl());
                    pPr.getNumPr().getIlvl().setVal(BigInteger.ZERO);
                }else{
                    pPr.setNumPr(factory.createPPrBaseNumPr());
                    pPr.getNumPr().setNumId(factory.createPPrBaseNumPrNumId());
                    // The numId string must parse as a long, otherwise NumberFormatException is
                    // thrown; e.g. numId "3" with level 1 gives numId 3, ilvl 1.
                    pPr.getNumPr().getNumId().setVal(BigInteger.valueOf(Long.parseLong(wordNumberInfo.getNumId())));
                    pPr.getNumPr().setIlvl(factory.createPPrBaseNumPrIlvl());
                    pPr.getNumPr().getIlvl().setVal(BigInteger.valueOf(wordNumberInfo.getLvl()));
                }
            }
        } else if (p instanceof SdtBlock) {
            for (Object o : ((SdtBlock) p).getSdtContent().getContent()) {
                resetParagraphStyle(docxParser, o, paraStyleId, wordNumberInfo);
            }
        } else if (p instanceof SdtContentBlock) {
            for (Object o : ((SdtContentBlock) p).getContent()) {
                resetParagraphStyle(docxParser, o, paraStyleId, wordNumberInfo);
            }
        } else if (p instanceof SdtRun) {
            for (Object o : ((SdtRun) p).getSdtContent().getContent()) {
                resetParagraphStyle(docxParser, o, paraStyleId, wordNumberInfo);
            }
        } else if (p instanceof P.Hyperlink) {
            for (Object o : ((P.Hyperlink) p).getContent()) {
                resetParagraphStyle(docxParser, o, paraStyleId, wordNumberInfo);
            }
        } else if (p instanceof JAXBElement) {
            // JAXBElement wrappers are unwrapped so a paragraph stored inside one is still
            // reached.
            resetParagraphStyle(docxParser, ((JAXBElement<?>) p).getValue(), paraStyleId, wordNumberInfo);
        }
    }

    public static void correctIndLeft(Style targetStyle, ExtractSettings settings) {
        // Nothing happens for a blank leftIndent; otherwise left and leftChars are both reset to
        // zero first, so only the value chosen below remains in effect.
        if (StringUtils.isNotBlank(settings.getLeftIndent())) {
            PPr pPr = targetStyle.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                targetStyle.setPPr(pPr);
            }
            PPrBase.Ind ind = pPr.getInd();
            if (ind == null) {
                ind = factory.createPPrBaseInd();
                pPr.setInd(ind);
            }

            ind.setLeft(BigInteger.ZERO);
            ind.setLeftChars(BigInteger.ZERO);
            double left = 0;
            // A blank unit treats the value as hundredths of a character: "2" becomes leftChars
            // 200.
            if (StringUtils.isNotBlank(settings.getLeftIndentUnit())) {
                // Under the ExportFileUtil.boolean_("") unit a non-zero value goes to leftChars,
                // e.g. "1.5" gives 150; only a zero value falls through to the twip left value
                // below.
                if (ExportFileUtil.boolean_("").equals(settings.getLeftIndentUnit())) {
                    left = Double.parseDouble(settings.getLeftIndent()) * 100.0;
                    if (left != 0) {
                        ind.setLeftChars(BigInteger.valueOf(((long) left)));
                    } else {
                        // When the text indent type equals the CorrectListUtil.else_("") string,
                        // the same type applyTextIndent writes as hanging, the hanging amount is
                        // added to left, because Word draws the first line at left minus hanging;
                        // e.g. textIndentVal "1" adds 567 twips.
                        if (CorrectListUtil.else_("").equals(settings.getTextIndent())
                                && ExportFileUtil.boolean_("").equals(settings.getTextIndentUnit())) {
                            left += Double.parseDouble(settings.getTextIndentVal()) * 567.0;

                            ind.setLeft(BigInteger.valueOf(((long) left)));
                        } else if (StringUtils.isBlank(settings.getTextIndent()) && StringUtils.isBlank(settings.getTextIndentVal())) {
                            // 不修改行首缩进
                            if (ind.getHanging() != null) {
                                // 悬挂
                                left = ind.getHanging().doubleValue();
                            }
                            // With no text indent requested, left takes the style's existing
                            // hanging twips, or stays 0 when there is none.
                            ind.setLeft(BigInteger.valueOf(((long) left)));
                        } else {
                            ind.setLeft(BigInteger.valueOf(((long) left)));
                        }
                    }
                } else {
                    // Any other non-blank unit scales leftIndent by 567 into twips, e.g. "2" gives
                    // 1134, before the hanging adjustment below.
                    left = Double.parseDouble(settings.getLeftIndent()) * 567.0;

                    if (CorrectListUtil.else_("").equals(settings.getTextIndent())
                            && ExportFileUtil.boolean_("").equals(settings.getTextIndentUnit())) {
                        left += Double.parseDouble(settings.getTextIndentVal()) * 567.0;
                    } else if (StringUtils.isBlank(settings.getTextIndent()) && StringUtils.isBlank(settings.getTextIndentVal())) {
                        // 不修改行首缩进
                        if (ind.getHanging() != null) {
                            // 悬挂
                            left += ind.getHanging().doubleValue();
                        }
                    }

                    // The result is truncated to a whole number of twips; leftChars stays at the
                    // zero set above, so this twip value governs.
                    ind.setLeft(BigInteger.valueOf(((long) left)));
                }
            } else {
                // Fractions beyond hundredths are truncated by the int cast, e.g. "0.255" gives
                // 25.
                ind.setLeftChars(BigInteger.valueOf((int) (Double.parseDouble(settings.getLeftIndent()) * 100.0)));
            }
        }
    }

    private static void applyTextIndent(Style targetStyle, ExtractSettings settings) {
        // Both the indent type and its value must be present; all four first-line and hanging
        // attributes are zeroed first so a previous type does not linger.
        if (StringUtils.isNotBlank(settings.getTextIndent())
                && StringUtils.isNotBlank(settings.getTextIndentVal())) {
            PPr pPr = targetStyle.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                targetStyle.setPPr(pPr);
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

            // The CorrectListUtil.else_("") type writes a hanging indent; any other type writes a
            // first-line indent.
            if(CorrectListUtil.else_("").equals(settings.getTextIndent())) {

                if (StringUtils.isNotBlank(settings.getTextIndentUnit())) {
                    if (ExportFileUtil.boolean_("").equals(settings.getTextIndentUnit())) {
                        // The ExportFileUtil.boolean_("") unit stores hanging in hundredths of a
                        // character ("2" gives 200); other units scale by 567 into twips ("2"
                        // gives 1134).
                        ind.setHangingChars(BigInteger.valueOf((int) (Double.parseDouble(settings.getTextIndentVal()) * 100.0)));
                    } else {
                        ind.setHanging(BigInteger.valueOf((int) (Double.parseDouble(settings.getTextIndentVal()) * 567.0)));
                    }
                } else {
                    ind.setHangingChars(BigInteger.valueOf((int) (Double.parseDouble(settings.getTextIndentVal()) * 100.0)));
                }
            }else{
                // Hanging attributes are removed entirely rather than left at zero, so only the
                // first-line value is written for this type.
                ind.setHangingChars(null);
                ind.setHanging(null);
                if (StringUtils.isNotBlank(settings.getTextIndentUnit())) {
                    // Here the CorrectListUtil.else_("") unit selects character units ("2" gives
                    // firstLineChars 200); other non-blank units store firstLine twips, e.g. "0.5"
                    // gives 283.
                    if (CorrectListUtil.else_("").equals(settings.getTextIndentUnit())) {
                        ind.setFirstLineChars(BigInteger.valueOf((int) (Double.parseDouble(settings.getTextIndentVal()) * 100.0)));
                    } else {
                        ind.setFirstLine(BigInteger.valueOf((int) (Double.parseDouble(settings.getTextIndentVal()) * 567.0)));
                    }
                } else {
                    ind.setFirstLineChars(BigInteger.valueOf((int) (Double.parseDouble(settings.getTextIndentVal()) * 100.0)));
                }
            }
        }
    }

    private static void applyAlign(Style targetStyle, ExtractSettings settings) {
        // PPr and Ind are created even when no alignment is set, so every corrected style ends up
        // with both elements.
        PPr pPr = targetStyle.getPPr();
        if (pPr == null) {
            pPr = factory.createPPr();
            targetStyle.setPPr(pPr);
        }
        PPrBase.Ind ind = pPr.getInd();
        if (ind == null) {
            ind = factory.createPPrBaseInd();
            pPr.setInd(ind);
        }
        String align = settings.getAlign();
        if (StringUtils.isBlank(align)) {
            align = settings.getAlign();
        }
        if (StringUtils.isNotBlank(align)) {
            AlignEnum alignEnum = AlignEnum.getByName(align);
            // An alignment name AlignEnum does not recognise leaves the existing jc unchanged.
            if (alignEnum != null) {
                Jc jc = new Jc();
                jc.setVal(JcEnumeration.fromValue(alignEnum.getValue()));
                pPr.setJc(jc);
            }
        }
    }

    private static void applyParagraphBefore(Style targetStyle, ExtractSettings settings) {
        // A blank paragraphBefore leaves spacing untouched; otherwise autospacing, before and
        // beforeLines are cleared first so exactly one representation survives.
        if(StringUtils.isNotBlank(settings.getParagraphBefore())){
            PPr pPr = targetStyle.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                targetStyle.setPPr(pPr);
            }
            PPrBase.Spacing spacing = pPr.getSpacing();
            if (spacing == null) {
                spacing = factory.createPPrBaseSpacing();
                pPr.setSpacing(spacing);
            }

            double spacingVal = Double.parseDouble(settings.getParagraphBefore());
            spacing.setBeforeAutospacing(null);
            spacing.setBefore(null);
            spacing.setBeforeLines(null);

            if (StringUtils.isNotBlank(settings.getParagraphBeforeUnit())) {
                // The ExportFileUtil.boolean_("") unit and a blank unit store twentieths of a
                // point ("6" gives 120); other units store hundredths of a line ("0.5" gives
                // beforeLines 50).
                if (ExportFileUtil.boolean_("").equals(settings.getParagraphBeforeUnit())) {
                    spacing.setBefore(BigInteger.valueOf(((int) (spacingVal * 20.0))));
                } else {
                    spacing.setBeforeLines(BigInteger.valueOf(((int) (spacingVal * 100.0))));
                }
            } else {
                spacing.setBefore(BigInteger.valueOf(((int) (spacingVal * 20.0))));
            }
        }
    }

    private static void applyParagraphAfter(Style targetStyle, ExtractSettings settings) {
        if(StringUtils.isNotBlank(settings.getParagraphAfter())){
            PPr pPr = targetStyle.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                targetStyle.setPPr(pPr);
            }
            PPrBase.Spacing spacing = pPr.getSpacing();
            if (spacing == null) {
                spacing = factory.createPPrBaseSpacing();
                pPr.setSpacing(spacing);
            }

            // A non-numeric paragraphAfter throws NumberFormatException here, before any existing
            // after spacing is cleared.
            double spacingVal = Double.parseDouble(settings.getParagraphAfter());

            spacing.setAfterAutospacing(null);
            spacing.setAfter(null);
            spacing.setAfterLines(null);

            if (StringUtils.isNotBlank(settings.getParagraphAfterUnit())) {
                // This side keys on the CorrectListUtil.else_("") unit for twentieths of a point
                // ("12" gives after 240); other non-blank units give afterLines in hundredths of a
                // line.
                if (CorrectListUtil.else_("").equals(settings.getParagraphAfterUnit())) {
                    spacing.setAfter(BigInteger.valueOf(((int) (spacingVal * 20.0))));
                } else {
                    spacing.setAfterLines(BigInteger.valueOf(((int) (spacingVal * 100.0))));
                }
            } else {
                spacing.setAfter(BigInteger.valueOf(((int) (spacingVal * 20.0))));
            }
        }
    }

    private static void applyLineHeight(Style targetStyle, ExtractSettings settings) {
        if(StringUtils.isNotBlank(settings.getLineHeight())){
            PPr pPr = targetStyle.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                targetStyle.setPPr(pPr);
            }
            PPrBase.Spacing spacing = pPr.getSpacing();
            if (spacing == null) {
                spacing = factory.createPPrBaseSpacing();
                pPr.setSpacing(spacing);
            }

            // Rule and value are cleared before the switch, so a lineHeight matching no branch
            // leaves the style with no explicit line spacing.
            spacing.setLineRule(null);
            spacing.setLine(null);

            String lineHeight = settings.getLineHeight();
            switch (lineHeight) {

                case "1":
                    spacing.setLineRule(STLineSpacingRule.AUTO);
                    // The fixed cases parse the line value from a helper-supplied string with new
                    // BigInteger, which requires an integer string.
                    spacing.setLine(new BigInteger(ExportFileUtil.boolean_("")));
                    break;
                case "2":
                    spacing.setLineRule(STLineSpacingRule.AUTO);
                    spacing.setLine(new BigInteger(CorrectListUtil.else_("")));
                    break;
                case "3":
                    spacing.setLineRule(STLineSpacingRule.AUTO);
                    spacing.setLine(new BigInteger(ExportFileUtil.boolean_("")));
                    break;
                case "4":
                    spacing.setLineRule(STLineSpacingRule.AT_LEAST);
                    spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(settings.getLineHeightVal()) * 20.0)));
                    break;
                default:
                    // Values outside "1" to "4" are compared against the two helper strings: one
                    // selects exact spacing in twentieths of a point, the other a multiple.
                    if (ExportFileUtil.boolean_("").equals(lineHeight)) {
                        spacing.setLineRule(STLineSpacingRule.EXACT);
                        spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(settings.getLineHeightVal()) * 20.0)));
                    } else if (CorrectListUtil.else_("").equals(lineHeight)) {
                        spacing.setLineRule(STLineSpacingRule.AUTO);
                        spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(settings.getLineHeightVal()) * 240.0)));
                    }
                    break;
            }
        }
    }

    /**
     * A blank rightIndent leaves Ind alone; otherwise right and rightChars are zeroed first so
     * only the value written below applies.
     */
    private static void applyRightIndent(Style targetStyle, ExtractSettings settings) {
        if (StringUtils.isNotBlank(settings.getRightIndent())) {
            PPr pPr = targetStyle.getPPr();
            if (pPr == null) {
                pPr = factory.createPPr();
                targetStyle.setPPr(pPr);
            }
            PPrBase.Ind ind = pPr.getInd();
            if (ind == null) {
                ind = factory.createPPrBaseInd();
                pPr.setInd(ind);
            }
            ind.setRight(BigInteger.ZERO);
            ind.setRightChars(BigInteger.ZERO);
            if (StringUtils.isNotBlank(settings.getRightIndentUnit())) {
                // The ExportFileUtil.boolean_("") unit and a blank unit give hundredths of a
                // character ("1" gives rightChars 100); the CorrectListUtil.else_("") unit gives
                // twips, "1" gives right 567.
                if (ExportFileUtil.boolean_("").equals(settings.getRightIndentUnit())) {
                    ind.setRightChars(BigInteger.valueOf((int) (Double.parseDouble(settings.getRightIndent()) * 100.0)));
                } else {
                    // A non-blank unit matching neither string leaves both right values at the
                    // zero set above.
                    if (CorrectListUtil.else_("").equals(settings.getRightIndentUnit())) {
                        ind.setRight(BigInteger.valueOf((int) (Double.parseDouble(settings.getRightIndent()) * 567.0)));
                    }
                }
            } else {
                ind.setRightChars(BigInteger.valueOf((int) (Double.parseDouble(settings.getRightIndent()) * 100.0)));
            }
        }
    }


}
