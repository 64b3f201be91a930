/*
 * Rewrites the paragraph properties of docx4j paragraphs to match a configured ParagraphProp, and
 * when revision is on it first attaches a format-change record built from the existing properties.
 * correct is the entry point: a lone P goes straight to applyParagraphFormat, while any other
 * object is walked with TraversalUtil and each paragraph found is formatted. applyParagraphFormat
 * creates the PPr if it is missing and handles the change record first. It then writes spacing
 * before and after, line height, first-line or hanging indent, right indent, left indent,
 * alignment and outline level. The left-indent step can add the hanging indent resolved from the
 * paragraph's style through computeHangingIndent, and correctKeepPage separately sets
 * keep-with-next using the same change-record rule.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.common.enums.docx.AlignEnum;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.IndStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.review.comments.entity.ParaSetting;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.datatype.XMLGregorianCalendar;

import org.docx4j.TraversalUtil;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.STLineSpacingRule;
import org.docx4j.wml.Style;
import org.docx4j.wml.Tbl;

/**
 * 段落的修改，修订
 *
 */
public class ParagraphCorrectAndRevision {
    /**
     * Shared WML factory used by every method to create the PPr, Spacing, Ind, OutlineLvl and
     * keep-next elements a paragraph lacks.
     */
    private static ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * A blank paragraphBefore leaves the paragraph untouched. Otherwise all three before fields
     * are cleared so that only the chosen unit survives. A unit equal to
     * ExportFileUtil.boolean_("") is read as points and stored in twentieths of a point (12
     * becomes 240). Any other non-blank unit is read as lines and stored in hundredths (0.5
     * becomes 50). A blank unit falls back to points.
     */
    private static void applyParagraphBefore(P p, ParagraphProp paragraphProp) {
        if (StringUtils.isNotBlank(paragraphProp.getParagraphBefore())) {
            PPr ppr = p.getPPr();
            if (Objects.isNull(ppr)) {
                ppr = factory.createPPr();
                p.setPPr(ppr);
            }
            PPrBase.Spacing spacing = ppr.getSpacing();
            if (Objects.isNull(spacing)) {
                spacing = factory.createPPrBaseSpacing();
                ppr.setSpacing(spacing);
            }
            // Parsing happens after PPr and Spacing are attached, so a non-numeric value throws
            // NumberFormatException with those empty elements already on the paragraph.
            double value = Double.parseDouble(paragraphProp.getParagraphBefore());
            // Autospacing is cleared so the explicit value written below is the one that applies.
            spacing.setBeforeAutospacing(null);
            spacing.setBefore(null);
            spacing.setBeforeLines(null);
            if (StringUtils.isNotBlank(paragraphProp.getParagraphBeforeUnit())) {
                if (ExportFileUtil.boolean_("").equals(paragraphProp.getParagraphBeforeUnit())) {
                    spacing.setBefore(BigInteger.valueOf((int) (value * 20)));
                    spacing.setBeforeLines(BigInteger.ZERO);
                } else {
                    spacing.setBeforeLines(BigInteger.valueOf((int) (value * 100)));
                    spacing.setBefore(BigInteger.ZERO);
                }
            }else {
                spacing.setBefore(BigInteger.valueOf((int) (value * 20)));
            }
        }
    }

    /**
     * A blank lineHeight leaves spacing alone. Otherwise lineRule and line are cleared and then
     * chosen by code. Codes "1" to "3" use AUTO with a fixed value parsed from the shared strings.
     * Code "4" uses AT_LEAST, with lineHeightVal in points times 20, so 18 becomes 360. Any other
     * code matching neither comparison in the default branch leaves both fields null.
     */
    private static void applyLineHeight(P p, ParagraphProp paragraphProp) {
        if (StringUtils.isNotBlank(paragraphProp.getLineHeight())) {
            PPr ppr = p.getPPr();
            if (Objects.isNull(ppr)) {
                ppr = factory.createPPr();
                p.setPPr(ppr);
            }
            PPrBase.Spacing spacing = ppr.getSpacing();
            if (Objects.isNull(spacing)) {
                spacing = factory.createPPrBaseSpacing();
                ppr.setSpacing(spacing);
            }
            spacing.setLineRule(null);
            spacing.setLine(null);
            String lineHeight = paragraphProp.getLineHeight();
            switch (lineHeight) {
                case "1":
                    spacing.setLineRule(STLineSpacingRule.AUTO);
                    // new BigInteger throws NumberFormatException if the returned string is not an
                    // integer.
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
                    // lineHeightVal is read only for the valued rules. A blank value throws from
                    // parseDouble.
                    spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(paragraphProp.getLineHeightVal()) * 20)));
                    break;
                default:
                    // 其余取值与加密后的选项比较
                    if (ExportFileUtil.boolean_("").equals(lineHeight)) {
                        spacing.setLineRule(STLineSpacingRule.EXACT);
                        spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(paragraphProp.getLineHeightVal()) * 20)));
                    } else if (CorrectListUtil.else_("").equals(lineHeight)) {
                        spacing.setLineRule(STLineSpacingRule.AUTO);
                        // AUTO counts in 240ths of a single line, so a multiple of 1.5 becomes
                        // 360.
                        spacing.setLine(BigInteger.valueOf((long) (Double.parseDouble(paragraphProp.getLineHeightVal()) * 240)));
                    }
                    break;
            }


        }
    }

    /**
     * Returns without touching anything when no ParagraphProp is configured. The date is the
     * timestamp given to change records, and body may be a paragraph or any container docx4j can
     * traverse.
     */
    public static void correct(DocxParser docxParser, Object body, XMLGregorianCalendar date, ParaSetting paraSetting, WordNumberInfo wordNumberInfo) {
        if (paraSetting.getParagraphProp() == null) {
            return;
        }
        if(body instanceof P){
            applyParagraphFormat(docxParser, (P) body, paraSetting, date,wordNumberInfo);
        }else{
            // Paragraphs inside tables are reached as well, because only P stops the descent here.
            // This differs from correctKeepPage, which also stops at tables.
            TraversalUtil.visit(body, new TraversalUtil.CallbackImpl() {
                @Override
                public List<Object> apply(Object o) {
                    if (o instanceof P){
                        applyParagraphFormat(docxParser, (P) o, paraSetting, date,wordNumberInfo);
                    }
                    return null;
                }
                @Override
                public boolean shouldTraverse(Object o) {
                    // Not descending into a paragraph keeps its runs from being visited. The
                    // paragraph itself is still passed to apply.
                    if(o instanceof  P){
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * PPr and Ind are created even when align is blank, so a paragraph can gain an empty Ind. The
     * name is mapped through AlignEnum to a JcEnumeration, and a name AlignEnum does not know
     * leaves the existing Jc in place.
     */
    private static void applyAlign(P p, ParagraphProp paragraphProp) {
        PPr ppr = p.getPPr();
        if (Objects.isNull(ppr)) {
            ppr = factory.createPPr();
            p.setPPr(ppr);
        }
        PPrBase.Ind ind = ppr.getInd();
        if (Objects.isNull(ind)) {
            ind = factory.createPPrBaseInd();
            ppr.setInd(ind);
        }
        String align = paragraphProp.getAlign();
        if(StringUtils.isBlank(align)) {
            align = paragraphProp.getAlign();
        }
        if (StringUtils.isNotBlank(align)) {
            AlignEnum byName = AlignEnum.getByName(align);
            if (byName != null) {
                Jc alignJc = new Jc();
                alignJc.setVal(JcEnumeration.fromValue(byName.getValue()));
                ppr.setJc(alignJc);
            }

        }

    }

    /**
     * Runs only when both the indent kind and its value are set. All four first-line and hanging
     * fields are zeroed first so that no earlier value stays in effect.
     */
    private static void applyTextIndent(P p, ParagraphProp paragraphProp) {
        if (StringUtils.isNotBlank(paragraphProp.getTextIndent()) && StringUtils.isNotBlank(paragraphProp.getTextIndentVal())) {
            PPr ppr = p.getPPr();
            if (Objects.isNull(ppr)) {
                ppr = factory.createPPr();
                p.setPPr(ppr);
            }
            PPrBase.Ind ind = ppr.getInd();
            if (Objects.isNull(ind)) {
                ind = factory.createPPrBaseInd();
                ppr.setInd(ind);
            }
            ind.setHanging(BigInteger.ZERO);
            ind.setFirstLine(BigInteger.ZERO);
            ind.setHangingChars(BigInteger.ZERO);
            ind.setFirstLineChars(BigInteger.ZERO);
            // Matching CorrectListUtil.else_("") selects a hanging indent. Here the character unit
            // is the one equal to ExportFileUtil.boolean_(""), while the first-line branch below
            // compares against CorrectListUtil.else_("").
            if (CorrectListUtil.else_("").equals(paragraphProp.getTextIndent())) {
                if (StringUtils.isNotBlank(paragraphProp.getTextIndentUnit())) {
                    if (ExportFileUtil.boolean_("").equals(paragraphProp.getTextIndentUnit())) {
                        // Character indents are in hundredths of a character, so 2 becomes 200.
                        ind.setHangingChars(BigInteger.valueOf((int) (Double.parseDouble(paragraphProp.getTextIndentVal()) * 100)));
                    } else {
                        // Other units are taken as centimetres at 567 twentieths of a point each
                        // (28.35 pt × 20). For example, 0.74 gives 419.58, which truncates to 419.
                        ind.setHanging(BigInteger.valueOf((int) (Double.parseDouble(paragraphProp.getTextIndentVal()) * 567)));
                    }
                } else {
                    ind.setHangingChars(BigInteger.valueOf((int)(Double.parseDouble(paragraphProp.getTextIndentVal()) * 100)));
                }
            } else {
                // The hanging fields are removed entirely rather than zeroed, so only the
                // first-line values remain on the paragraph.
                ind.setHangingChars(null);
                ind.setHanging(null);
                if (StringUtils.isNotBlank(paragraphProp.getTextIndentUnit())) {
                    if (CorrectListUtil.else_("").equals(paragraphProp.getTextIndentUnit())) {
                        ind.setFirstLineChars(BigInteger.valueOf((int) (Double.parseDouble(paragraphProp.getTextIndentVal()) * 100)));
                    } else {
                        ind.setFirstLine(BigInteger.valueOf((int) (Double.parseDouble(paragraphProp.getTextIndentVal()) * 567)));
                    }
                } else {
                    ind.setFirstLineChars(BigInteger.valueOf((int) (Double.parseDouble(paragraphProp.getTextIndentVal()) * 100)));
                }
            }
        }


    }

    /**
     * 左缩进的修改
     *
     * @param docxParser 文档解析器
     * @param p 段落对象
     * @param prop 段落属性
     * @param wordNumberInfo word编号信息
     */
    public static void correctIndLeftP(DocxParser docxParser, P p, ParagraphProp prop, WordNumberInfo wordNumberInfo) {
        // temp holds the left indent while it is built up, either in hundredths of a character or
        // in twentieths of a point, depending on the branch taken.
        double temp;
        PPr pPr = null;
        // 如果段落属性中左缩进不为空
        if (StringUtils.isNotBlank(prop.getLeftIndent())) {
            pPr = p.getPPr();
            if (Objects.isNull(pPr)) {
                pPr = factory.createPPr();
                p.setPPr(pPr);
            }
            PPrBase.Ind ind = pPr.getInd();
            if (Objects.isNull(ind)) {
                ind = factory.createPPrBaseInd();
                pPr.setInd(ind);
            }
            // 左端距离重置
            ind.setLeft(BigInteger.ZERO);
            // Both forms are zeroed so that the form written below is the only non-zero one.
            ind.setLeftChars(BigInteger.ZERO);
            // 如果左缩进的的单位属性不为空
            if (StringUtils.isNotBlank(prop.getLeftIndentUnit())) {
                if (CorrectListUtil.else_("").equals(prop.getLeftIndentUnit())) {
                    // Hundredths of a character: a value of 2 gives 200, which is written to
                    // leftChars. A zero result is not written as characters; it goes to left in
                    // twentieths of a point instead.
                    temp = Double.parseDouble(prop.getLeftIndent()) * 100;
                    // 如果 leftchars 等于0
                    if (temp == 0) {
                        if (ExportFileUtil.boolean_("").equals(prop.getTextIndent()) && CorrectListUtil.else_("").equals(prop.getTextIndentUnit())) {
                            // temp is still 0 here, so left ends up equal to the first-line value
                            // alone. For example, a textIndentVal of 0.74 gives 419.
                            temp += Double.parseDouble(prop.getTextIndentVal()) * 567;
                            // 如果textIndent 和 textIndentVal都是空
                        } else if (StringUtils.isBlank(prop.getTextIndent()) && StringUtils.isBlank(prop.getTextIndentVal())) {
                            // 获取左端距离
                            temp = computeHangingIndent(docxParser, p, pPr, temp, wordNumberInfo);
                        }
                        // The cast to long truncates any fraction.
                        ind.setLeft(BigInteger.valueOf((long) temp));
                        // 如果Leftchars不等于0
                    } else {
                        ind.setLeftChars(BigInteger.valueOf((long) temp));
                    }
                } else {
                    // Centimetre path. For example, a left indent of 1.5 gives 850.5, and adding a
                    // 0.74 first-line value gives 1270.08, which is written as 1270.
                    temp = Double.parseDouble(prop.getLeftIndent()) * 567;
                    if (ExportFileUtil.boolean_("").equals(prop.getTextIndent()) && CorrectListUtil.else_("").equals(prop.getTextIndentUnit())) {
                        // 左端包括首行以外距离也包括首行距离
                        temp += Double.parseDouble(prop.getTextIndentVal()) * 567;
                    } else if (StringUtils.isBlank(prop.getTextIndent()) && StringUtils.isBlank(prop.getTextIndentVal())) {
                        // 获取左端距离
                        temp = computeHangingIndent(docxParser, p, pPr, temp, wordNumberInfo);
                    }
                    ind.setLeft(BigInteger.valueOf((long) temp));
                }
            } else {
                // A blank unit defaults to characters: 1.5 becomes leftChars 150.
                ind.setLeftChars(BigInteger.valueOf((int) (Double.parseDouble(prop.getLeftIndent()) * 100)));
            }
        }
    }

    /**
     * 用于分页修改，设置段落与下段同页
     *
     * @param body 段落或包含段落的对象
     * @param date 修订时间
     * @param revision 是否记录修订
     */
    public static void correctKeepPage(Object body, XMLGregorianCalendar date, boolean revision) {
        // A single paragraph is handled inline. The change record is attached before keepNext is
        // set, and it is replaced unless the existing one holds this same date instance, so
        // repeated calls with one date keep the first record.
        if(body instanceof  P){
            P p = (P) body;
            PPr ppr = p.getPPr();
            if(Objects.isNull(ppr)){
                ppr = factory.createPPr();
                p.setPPr(ppr);
            }
            if (revision) {
                if(ppr.getPPrChange()==null || ppr.getPPrChange().getDate()!= date){
                    ppr.setPPrChange(null);
                    ppr.setPPrChange(DocxTools.createFormatChange(ppr, date));
                }
            }
            ppr.setKeepNext(factory.createBooleanDefaultTrue());
        }else{
            // Traversal stops at paragraphs and tables, so paragraphs inside tables never receive
            // keep-with-next from this call.
            TraversalUtil.visit(body, new TraversalUtil.CallbackImpl() {
                @Override
                public boolean shouldTraverse(Object o) {
                    if(o instanceof  P || o instanceof Tbl){
                        return false;
                    }
                    return true;
                }
                @Override
                public List<Object> apply(Object o) {
                    if (o instanceof P){
                        P p = (P) o;
                        PPr ppr = p.getPPr();
                        if(Objects.isNull(ppr)){
                            ppr = factory.createPPr();
                            p.setPPr(ppr);
                        }
                        if (revision) {
                            if(ppr.getPPrChange()==null || ppr.getPPrChange().getDate()!= date){
                                ppr.setPPrChange(null);
                                ppr.setPPrChange(DocxTools.createFormatChange(ppr, date));
                            }
                        }
                        ppr.setKeepNext(factory.createBooleanDefaultTrue());
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Mirrors applyParagraphBefore, but here the points unit is the one equal to
     * CorrectListUtil.else_(""). For example, 6 points becomes 120, and 1 line becomes afterLines
     * 100. A blank unit is again read as points.
     */
    private static void applyParagraphAfter(P p, ParagraphProp paragraphProp) {
        if (StringUtils.isNotBlank(paragraphProp.getParagraphAfter())) {
            PPr ppr = p.getPPr();
            if (Objects.isNull(ppr)) {
                ppr = factory.createPPr();
                p.setPPr(ppr);
            }
            PPrBase.Spacing spacing = ppr.getSpacing();
            if (Objects.isNull(spacing)) {
                spacing = factory.createPPrBaseSpacing();
                ppr.setSpacing(spacing);
            }
            double value = Double.parseDouble(paragraphProp.getParagraphAfter());
            spacing.setAfterAutospacing(null);
            spacing.setAfter(null);
            spacing.setAfterLines(null);
            if (StringUtils.isNotBlank(paragraphProp.getParagraphAfterUnit())) {
                if (CorrectListUtil.else_("").equals(paragraphProp.getParagraphAfterUnit())) {
                    spacing.setAfter(BigInteger.valueOf((int) (value * 20)));
                    spacing.setAfterLines(BigInteger.ZERO);
                } else {
                    spacing.setAfterLines(BigInteger.valueOf((int) (value * 100)));
                    spacing.setAfter(BigInteger.ZERO);
                }
            }else {
                spacing.setAfter(BigInteger.valueOf((int) (value * 20)));
            }
        }
    }

    /**
     * A null outline level leaves the paragraph unchanged. Otherwise the value's intValue is
     * written as it is, with no range check.
     */
    private static void applyOutlineLevel(P body, ParagraphProp paragraphProp) {
        if (paragraphProp.getOutLineLvl() != null) {
            if (body.getPPr() == null) {
                body.setPPr(factory.createPPr());
            }
            if (body.getPPr().getOutlineLvl() == null) {
                body.getPPr().setOutlineLvl(factory.createPPrBaseOutlineLvl());
            }
            body.getPPr().getOutlineLvl().setVal(BigInteger.valueOf(paragraphProp.getOutLineLvl().intValue()));
        }
    }


    /**
     * 计算悬挂缩进距离
     *
     * @param docxParser 文档解析器
     * @param p 段落对象
     * @param pPr word段落样式
     * @param leftIndentByCharacterUnits 段落属性配置的左端距离
     * @param wordNumberInfo word编号信息
     * @return 加上样式中悬挂缩进后的左端距离，条件不满足时返回原值
     */
    private static double computeHangingIndent(DocxParser docxParser, P p, PPr pPr, double leftIndentByCharacterUnits, WordNumberInfo wordNumberInfo) {
        // Resolves the paragraph's own style, or the normal style when it has none.
        // IndStyleHandler then fills the indent properties that this paragraph and style give into
        // a fresh SpacingProperty, passing an empty list.
        IndStyleHandler indStyleHandler = new IndStyleHandler(docxParser.getConfiguration());
        Style style = null;
        PPrBase.PStyle pStyle = pPr.getPStyle();
        if (pStyle == null) {
            style = docxParser.getConfiguration().getNormalStyle();
        } else {
            style = docxParser.getConfiguration().getStyle(pStyle.getVal());
        }
        SpacingProperty property = new SpacingProperty();
        SpacingProperty property1 = property;
        indStyleHandler.handle(p, style, property1, new ArrayList<>(), wordNumberInfo);
        // The hanging value is added only when it is held in twentieths of a point. That means
        // hangingChars and leftChars are absent or zero, and both hanging and left are present.
        // For example, a base of 0 with a hanging of 420 returns 420.
        if(property1.getPIndProperty().getHangingChars() == null || property1.getPIndProperty().getHangingChars().intValue() == 0) {
            if (property1.getPIndProperty().getHanging() != null && property1.getPIndProperty().getLeft() != null &&
                    (property1.getPIndProperty().getLeftChars() == null || property1.getPIndProperty().getLeftChars().intValue() == 0)) {
                leftIndentByCharacterUnits = leftIndentByCharacterUnits + property1.getPIndProperty().getHanging().intValue();
            }
        }
        return leftIndentByCharacterUnits;
    }

    /**
     * The change record must be attached before any setter runs, so that it is built from the
     * properties as they were before any are changed. The later steps only touch the fields they
     * own, apart from the shared Ind and Spacing objects.
     */
    private static void applyParagraphFormat(DocxParser docxParser, P p, ParaSetting paraSetting, XMLGregorianCalendar date,WordNumberInfo wordNumberInfo) {
        PPr ppr = p.getPPr();

        if (Objects.isNull(ppr)) {
            ppr = factory.createPPr();
            p.setPPr(ppr);
        }
        if (paraSetting.isRevision()) {
            if(ppr.getPPrChange()==null || ppr.getPPrChange().getDate()!= date){
                ppr.setPPrChange(null);
                ppr.setPPrChange(DocxTools.createFormatChange(ppr, date));
            }
        }
        applyParagraphBefore(p, paraSetting.getParagraphProp());
        applyParagraphAfter(p, paraSetting.getParagraphProp());
        applyLineHeight(p, paraSetting.getParagraphProp());
        applyTextIndent(p, paraSetting.getParagraphProp());
        applyRightIndent(p, paraSetting.getParagraphProp());
        correctIndLeftP(docxParser, p, paraSetting.getParagraphProp(),wordNumberInfo);
        applyAlign(p, paraSetting.getParagraphProp());
        applyOutlineLevel(p, paraSetting.getParagraphProp());
    }

    /**
     * 对右侧缩进进行修改
     *
     * @param p 段落信息
     * @param paragraphProp 段落属性
     */
    private static void applyRightIndent(P p, ParagraphProp paragraphProp) {
        // A blank right indent leaves the paragraph alone. Otherwise both forms are zeroed, and
        // the value is written as hundredths of a character (CorrectListUtil.else_ unit, or a
        // blank unit) or as centimetres times 567 (ExportFileUtil.boolean_ unit). A non-blank unit
        // matching neither string leaves both forms at zero.
        if (StringUtils.isNotBlank(paragraphProp.getRightIndent())) {
            PPr ppr = p.getPPr();
            if (Objects.isNull(ppr)) {
                ppr = factory.createPPr();
                p.setPPr(ppr);
            }
            PPrBase.Ind ind = ppr.getInd();
            if (Objects.isNull(ind)) {
                ind = factory.createPPrBaseInd();
                ppr.setInd(ind);
            }
            ind.setRight(BigInteger.ZERO);
            ind.setRightChars(BigInteger.ZERO);
            // 如果右侧缩进的单位不是空
            if (StringUtils.isNotBlank(paragraphProp.getRightIndentUnit())) {
                if (CorrectListUtil.else_("").equals(paragraphProp.getRightIndentUnit())) {
                    ind.setRightChars(BigInteger.valueOf((int) (Double.parseDouble(paragraphProp.getRightIndent()) * 100)));
                } else if (ExportFileUtil.boolean_("").equals(paragraphProp.getRightIndentUnit())) {
                    ind.setRight(BigInteger.valueOf((int) (Double.parseDouble(paragraphProp.getRightIndent()) * 567)));
                }
            }else {
                ind.setRightChars(BigInteger.valueOf((int) (Double.parseDouble(paragraphProp.getRightIndent()) * 100)));
            }
        }
    }
}
