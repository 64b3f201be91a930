/*
 * Resolves a Word paragraph's indentation and list-numbering layout from docx4j objects into a
 * SpacingProperty. handle gathers raw Ind values into the PIndProperty from three sources in a
 * fixed order: the paragraph's own pPr, its numbering level, then its style through the
 * configuration's value handler. Each apply helper writes a field only while it is still null, so
 * the earliest source wins. fillIndentStrings then turns those raw units into formatted strings,
 * and handle finishes by settling hanging against first-line and giving empty left and right
 * indents a 0.0 default. handleLX separately copies a numbering level's suffix, positions and
 * justification into the list fields of the same SpacingProperty.
 */
package com.garnedor.idp.style.review.word.docx.content.styleHandler;

import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.properties.PIndProperty;
import com.garnedor.idp.style.api.dto.properties.SpacingProperty;
import com.garnedor.idp.style.api.dto.properties.TextProperty;
import com.garnedor.idp.style.handleHtml.document.ElementInfo;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;
import com.garnedor.idp.style.review.word.docx.number.LvlWrapper;
import com.garnedor.idp.style.review.word.docx.util.SetListItemLevelUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.function.Function;

import org.docx4j.wml.CTTabStop;
import org.docx4j.wml.Jc;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.Style;
import org.docx4j.wml.Tabs;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 缩进属性解析
 *
 */
public class IndStyleHandler {

    private static final Logger log = LoggerFactory.getLogger(IndStyleHandler.class);

    /**
     * Extracts the numbering reference from a style's paragraph properties and yields null when
     * the style has no pPr. findLvl hands it to the value handler as its style lookup.
     */
    private static final Function<Style, PPrBase.NumPr> NUM_PR_VALUE_FUNCTION = style -> {
        PPr ppr = style.getPPr();
        if (ppr != null) {
            return ppr.getNumPr();
        }
        return null;
    };


    /**
     * Copies right indent in hundredths of a character and in twips, each only if not already set.
     * Any non-null value is stored as its int part, so negatives are kept too, and zero is stored
     * as 0.
     */
    private void applyRightIndent(PPrBase.Ind ind, PIndProperty pIndProperty, Integer level) {
        if (pIndProperty.getRightChars() == null && ind.getRightChars() != null) {
            if (ind.getRightChars().doubleValue() != 0) {
                pIndProperty.setRightChars(ind.getRightChars().intValue(),level);
            } else if (ind.getRightChars().doubleValue() == 0) {
                pIndProperty.setRightChars(0,level);
            }
        }

        if (pIndProperty.getRight() == null && ind.getRight() != null) {
            if (ind.getRight().doubleValue() != 0) {
                pIndProperty.setRight(ind.getRight().intValue(),level);
            }  else if (ind.getRight().doubleValue() == 0) {
                pIndProperty.setRight(0,level);
            }
        }
    }

    /**
     * Same first-set-wins rule as the right indent. A value such as leftChars 150 is stored as 150
     * and later shown as 1.5 characters.
     */
    private void applyLeftIndent(PPrBase.Ind ind, PIndProperty pIndProperty, Integer level) {
        if (pIndProperty.getLeftChars() == null && ind.getLeftChars() != null) {
            if (ind.getLeftChars().doubleValue() != 0) {
                // 以字符为单位缩进, 百分之一字符
                pIndProperty.setLeftChars(ind.getLeftChars().intValue(),level);
            } else if (ind.getLeftChars().doubleValue() == 0) {
                pIndProperty.setLeftChars(0,level);
            }
        }

        if (pIndProperty.getLeft() == null && ind.getLeft() != null) {
            if (ind.getLeft().doubleValue() != 0) {
                // 以磅为单位缩进, 二十分之一磅
                pIndProperty.setLeft(ind.getLeft().intValue(),level);
            } else if (ind.getLeft().doubleValue() == 0) {
                pIndProperty.setLeft(0,level);
            }
        }
    }

    /**
     * Hanging runs before first line, so for an Ind that carries both a nonzero hanging and a
     * first line, hanging is stored and first line is then blocked. The level tags the source: 0
     * for the paragraph, 1 for the style, 2 for numbering.
     */
    private void applyIndent(PPrBase.Ind ind, SpacingProperty spacingProperty, Integer level) {

        applyHangingIndent(ind, spacingProperty.getPIndProperty(),level);

        applyFirstLineIndent(ind, spacingProperty.getPIndProperty(),level);

        applyLeftIndent(ind, spacingProperty.getPIndProperty(),level);

        applyRightIndent(ind, spacingProperty.getPIndProperty(),level);

    }

    /**
     * A first-line value is taken only when no nonzero hanging of the same unit is present, which
     * keeps the two mutually exclusive. Negative values match neither branch and are dropped.
     */
    private void applyFirstLineIndent(PPrBase.Ind ind, PIndProperty pIndProperty, Integer level) {
        if ((pIndProperty.getHangingChars() == null || pIndProperty.getHangingChars() == 0) &&
                (pIndProperty.getFirstLineChars() == null && ind.getFirstLineChars() != null)) {

            if (ind.getFirstLineChars().doubleValue() > 0) {
                pIndProperty.setFirstLineChars(ind.getFirstLineChars().intValue(),level);
            } else if (ind.getFirstLineChars().doubleValue() == 0) {
                pIndProperty.setFirstLineChars(0,level);
            }
        }

        if ((pIndProperty.getHanging() == null || pIndProperty.getHanging() == 0) &&
                (pIndProperty.getFirstLine() == null && ind.getFirstLine() != null)) {

            if (ind.getFirstLine().doubleValue() > 0) {
                pIndProperty.setFirstLine(ind.getFirstLine().intValue(),level);
            } else if (ind.getFirstLine().doubleValue() == 0) {
                pIndProperty.setFirstLine(0,level);
            }
        }
    }

    public IndStyleHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Supplies the style value handler, the fallback normal style and the numbering lookup used
     * throughout.
     */
    private DocxConfiguration configuration;

    /**
     * 对齐方式转换为编码, 无法识别时返回 -1
     */
    private int alignmentCode(String value) {
        // An empty or unmatched value falls through to -1. Matches are tried top to bottom and
        // give codes 0 to 4.
        if (StringUtils.isNotEmpty(value)) {
            if (value.equals(ElementInfo.long_(""))) {
                return 0;
            } else if (value.equals(SetListItemLevelUtil.new_(""))) {
                return 1;
            } else if (value.equals(ElementInfo.long_(""))) {
                return 2;
            } else if (value.equals(SetListItemLevelUtil.new_(""))) {
                return 3;
            } else if (value.equals(ElementInfo.long_(""))) {
                return 4;
            }
        }
        return -1;
    }

    /**
     * 列表属性设置
     */
    public void handleLX(P p, Style pStyle, SpacingProperty spacingProperty, List<TextProperty> textProperties) {
        // With fromStyle true the level can come from the paragraph style's numbering when the
        // paragraph has none. Without a level, no list field is touched.
        Lvl lvl = findLvl(p, pStyle, true);
        if (lvl == null) {
            return;
        }

        // 1. 设置列表间隔标识
        Lvl.Suff suff = lvl.getSuff();
        if (suff != null) {
            if ("".equals(suff.getVal())) {
                spacingProperty.setListIndent(ElementInfo.long_(""));
            } else if ("".equals(suff.getVal())) {
                spacingProperty.setListIndent(SetListItemLevelUtil.new_(""));
            }
        } else {
            // No suffix element gives the same list-indent value as the first branch.
            spacingProperty.setListIndent(ElementInfo.long_(""));
        }

        // 2. 设置列表位置信息(列表编号位置, 对齐方式, 文本缩进)
        PPr pPr = lvl.getPPr();
        if (pPr != null) {
            DecimalFormat decimalFormat = new DecimalFormat(SetListItemLevelUtil.new_(""));
            // 设置列表编号位置，文本缩进(单位为厘米)
            PPrBase.Ind ind = pPr.getInd();
            if (ind != null) {
                if (ind.getHanging() != null && ind.getLeft() != null) {
                    // The number position is left minus hanging, converted from twips to
                    // centimetres at 567 twips per cm. With left 1440 and hanging 360 the result
                    // is 1080 / 567, about 1.905, before formatting.
                    spacingProperty.setListNumberPosition(decimalFormat.format(
                            Float.parseFloat(String.valueOf(ind.getLeft().intValue() - ind.getHanging().intValue())) / 567));
                }
                if (ind.getLeft() != null) {
                    // The text indent is the full left value in centimetres, so 1134 twips gives
                    // 2.0.
                    spacingProperty.setListTextIndent(decimalFormat.format(Float.parseFloat(String.valueOf(ind.getLeft())) / 567));
                }
            }
            // 设置列表增设位置：
            Tabs tabs = pPr.getTabs();
            if (tabs != null) {
                List<CTTabStop> listTabStop = tabs.getTab();
                if (listTabStop != null && listTabStop.size() > 0) {
                    // Only the first tab stop of the level is used as the list add position, also
                    // converted from twips to centimetres.
                    CTTabStop cTTabStop = listTabStop.get(0);
                    spacingProperty.setListAddPosition(decimalFormat.format(
                            Float.parseFloat(String.valueOf(cTTabStop.getPos())) / 567));
                }
            }
        }

        // 设置列表对齐方式
        Jc jc = lvl.getLvlJc();
        if (jc != null) {
            // A level with no justification element is reported as code 0.
            spacingProperty.setListAlignment(this.alignmentCode(jc.getVal().value()));
        } else {
            spacingProperty.setListAlignment(0);
        }
    }

    /**
     * Returns null when the paragraph has no pPr, even if its style has numbering.
     */
    private Lvl findLvl(P p, Style pStyle, boolean fromStyle) {
        PPr pPr = p.getPPr();
        if (pPr == null) {
            return null;
        }
        PPrBase.NumPr numPr = pPr.getNumPr();
        if (fromStyle && numPr == null && pStyle != null) {
            // The value handler applies NUM_PR_VALUE_FUNCTION to pStyle to find an inherited
            // numbering reference.
            numPr = configuration.getValueHandler().getValue(pStyle,NUM_PR_VALUE_FUNCTION);
        }
        return getLvlFromNumPr(numPr,pStyle);
    }

    /**
     * 把缩进字符串填充到 spacingProperty 中
     *
     * @param spacingProperty 段落间距属性
     */
    private void fillIndentStrings(SpacingProperty spacingProperty, List<TextProperty> textProperties) {
        // Character-unit fields are stored in hundredths and point-unit fields in twips.
        // Characters are divided by 100 and twips by 567 to give centimetres. A nonzero character
        // value takes priority over the twips value of the same kind.
        PIndProperty pIndProperty = spacingProperty.getPIndProperty();
        // 获取格式化工具
        DecimalFormat df1 = new DecimalFormat(ElementInfo.long_(""));
        //左缩进
        if (pIndProperty.getLeftChars() != null && pIndProperty.getLeftChars() != 0) {
            // A string already present is left alone, so values set before this call are not
            // overwritten.
            if (StringUtils.isEmpty(spacingProperty.getIndentFromLeftChar())) {
                spacingProperty.setIndentFromLeftChar(df1.format(((double) pIndProperty.getLeftChars() / 100)));
            }
        } else {
            if (pIndProperty.getLeft() != null && StringUtils.isEmpty(spacingProperty.getIndentFromLeft())) {
                spacingProperty.setIndentFromLeft(df1.format(((double) pIndProperty.getLeft() / 567)));
            }
        }

        //右缩进
        if (pIndProperty.getRightChars() != null && pIndProperty.getRightChars() != 0) {
            if (StringUtils.isEmpty(spacingProperty.getIndentFromRightChar())) {
                spacingProperty.setIndentFromRightChar(df1.format(((double) pIndProperty.getRightChars() / 100)));
            }
        } else {
            if (pIndProperty.getRight() != null && StringUtils.isEmpty(spacingProperty.getIndentFromRight())) {
                spacingProperty.setIndentFromRight(df1.format(((double) pIndProperty.getRight() / 567)));
            }
        }

        //悬挂缩进
        if (pIndProperty.getHangingChars() != null && pIndProperty.getHangingChars() != 0) {
            if (StringUtils.isEmpty(spacingProperty.getHanging())) {
                spacingProperty.setHanging(df1.format(((double) pIndProperty.getHangingChars() / 100)));
            }
        } else {
            if (pIndProperty.getHanging() != null && StringUtils.isEmpty(spacingProperty.getHangingCm())) {
                spacingProperty.setHangingCm(df1.format(((double) pIndProperty.getHanging() / 567)));
            }
        }

        //首行缩进
        if (pIndProperty.getFirstLineChars() != null && pIndProperty.getFirstLineChars() != 0) {
            if (StringUtils.isEmpty(spacingProperty.getFirstLine())) {
                spacingProperty.setFirstLine(df1.format(((double) pIndProperty.getFirstLineChars() / 100)));
            }
        } else {
            if (pIndProperty.getFirstLine() != null && StringUtils.isEmpty(spacingProperty.getFirstLineCm())) {
                spacingProperty.setFirstLineCm(df1.format(((double) pIndProperty.getFirstLine() / 567)));
            }
        }

        // Only one of hanging and first line survives, checked in this order: hanging in
        // characters (unless it equals the value compared here), first line in characters (unless
        // it equals the value compared there), hanging in cm, first line in cm.
        if (StringUtils.isNotEmpty(spacingProperty.getHanging()) && !SetListItemLevelUtil.new_("").equals(spacingProperty.getHanging())) {
            spacingProperty.setFirstLine(null);
            spacingProperty.setFirstLineCm(null);
        } else if (StringUtils.isNotEmpty(spacingProperty.getFirstLine()) && !ElementInfo.long_("").equals(spacingProperty.getFirstLine())) {
            spacingProperty.setHanging(null);
            spacingProperty.setHangingCm(null);
        } else if (StringUtils.isNotEmpty(spacingProperty.getHangingCm())) {
            spacingProperty.setFirstLine(null);
            spacingProperty.setFirstLineCm(null);
        } else if (StringUtils.isNotEmpty(spacingProperty.getFirstLineCm())) {
            spacingProperty.setHanging(null);
            spacingProperty.setHangingCm(null);
        }
    }

    /**
     * 解析 段落属性
     *
     */
    public void handle(P p, Style pStyle, SpacingProperty sp, List<TextProperty> textProperties, WordNumberInfo numberInfo) {
        // numberInfo must be non-null because its numId is read at once.
        PPr pPr = p.getPPr();

        // numLink needs a numbering id that is set and differs from the compared value.
        // numLinkAndPPrNumPr also needs the paragraph to carry its own numPr, and it decides where
        // the style's numbering indent sits in the order below.
        boolean numLink = numberInfo.getNumId() != null && !ElementInfo.long_("").equals(numberInfo.getNumId());
        boolean numLinkAndPPrNumPr = pPr != null && pPr.getNumPr() != null && numberInfo.getNumId() != null;

        if (pStyle == null) {
            // Paragraphs without a style fall back to the normal style, so the style pass below
            // always runs on some style.
            pStyle = configuration.getNormalStyle();
        }

        //获取pPr下的缩进属性和段落编号属性
        if (pPr != null) {

            //pPr下的缩进
            PPrBase.Ind ind = pPr.getInd();
            if (ind != null) {
                // Direct paragraph indentation is applied first and so wins over both numbering
                // and style values.
                applyIndent(ind, sp,0);
            }

            //匹配段落编号的缩进
            Lvl lvl = getLvlFromNumPr(pPr.getNumPr(),pStyle);
            if (lvl != null && lvl.getPPr() != null) {
                PPrBase.Ind numingInd = lvl.getPPr().getInd();
                if (numingInd != null) {
                    applyIndent(numingInd, sp,2);
                }
            }
        }

        StyleValueHandler valueHandler = configuration.getValueHandler();
        // The lambda returns null and does its work through applyIndent side effects on sp.
        valueHandler.getValue(pStyle, (style) -> {
            PPr pPr1 = style.getPPr();
            if (pPr1 != null) {
                // When the paragraph has its own numPr, the style's numbering indent is applied
                // before the style's own Ind and so takes precedence over it.
                if (pPr1.getNumPr() != null && numLink && numLinkAndPPrNumPr) {
                    Lvl nLvl = getLvlFromNumPr(pPr1.getNumPr(),style);
                    if (nLvl != null && nLvl.getPPr() != null) {
                        PPrBase.Ind nInd = nLvl.getPPr().getInd();
                        if (nInd != null) {
                            applyIndent(nInd, sp,2);
                        }
                    }
                }
                if (pPr1.getInd() != null) {
                    applyIndent(pPr1.getInd(), sp,1);
                }

                // Without a paragraph numPr, the style's own Ind is applied first and the style's
                // numbering only fills what is left.
                if (pPr1.getNumPr() != null && numLink && !numLinkAndPPrNumPr) {
                    Lvl nLvl = getLvlFromNumPr(pPr1.getNumPr(),style);
                    if (nLvl != null && nLvl.getPPr() != null) {
                        PPrBase.Ind nInd = nLvl.getPPr().getInd();
                        if (nInd != null) {
                            applyIndent(nInd, sp,2);
                        }
                    }
                }

            }
            return null;
        });

        // Runs after every raw value has been collected, because it reads the final PIndProperty.
        fillIndentStrings(sp, textProperties);

        DecimalFormat df1 = new DecimalFormat(SetListItemLevelUtil.new_(""));
        // With hanging and left both in twips and no character left indent, the left indent string
        // is replaced by left minus hanging. Left 720 and hanging 360 give 360 / 567, about 0.635
        // cm.
        if ((sp.getPIndProperty().getHangingChars() == null || sp.getPIndProperty().getHangingChars() == 0)
                && sp.getPIndProperty().getHanging() != null && sp.getPIndProperty().getLeft()!= null
                && (sp.getPIndProperty().getLeftChars() == null || sp.getPIndProperty().getLeftChars() == 0)) {
            sp.setIndentFromLeft(df1.format(((double)(sp.getPIndProperty().getLeft()-sp.getPIndProperty().getHanging())/567)));
        }
        // A hanging value in characters with no character left indent forces both left strings to
        // fixed values.
        if (StringUtils.isNotEmpty(sp.getHanging()) && StringUtils.isEmpty(sp.getIndentFromLeftChar())) {
            sp.setIndentFromLeftChar(ElementInfo.long_(""));
            sp.setIndentFromLeft(SetListItemLevelUtil.new_(""));
        }
        // A stored zero in any unit clears the matching string, so explicit zeros do not show as
        // hanging or first-line indents.
        if (sp.getPIndProperty().getHangingChars() != null && sp.getPIndProperty().getHangingChars() == 0) {
            sp.setHanging(null);
        }
        if (sp.getPIndProperty().getHanging() != null && sp.getPIndProperty().getHanging() == 0) {
            sp.setHangingCm(null);
        }
        /*首行缩进（字符） */
        if (sp.getPIndProperty().getFirstLineChars() != null && sp.getPIndProperty().getFirstLineChars() == 0) {
            sp.setFirstLine(null);
        }
        /*首行缩进（磅） */
        if (sp.getPIndProperty().getFirstLine() != null && sp.getPIndProperty().getFirstLine() == 0) {
            sp.setFirstLineCm(null);
        }

        // The left indent in characters defaults to 0.0 when both left strings are empty or the cm
        // string equals the compared value. The next check does the same for the cm string.
        if ((StringUtils.isEmpty(sp.getIndentFromLeftChar()) && (StringUtils.isEmpty(sp.getIndentFromLeft()) ||
                ElementInfo.long_("").equals(sp.getIndentFromLeft())))) {
            sp.setIndentFromLeftChar(String.valueOf(0.0));
        }
        if (StringUtils.isEmpty(sp.getIndentFromLeft()) && (StringUtils.isEmpty(sp.getIndentFromLeftChar()) ||
                SetListItemLevelUtil.new_("").equals(sp.getIndentFromLeftChar()))) {
            sp.setIndentFromLeft(String.valueOf(0.0));
        }
        // The right indent follows the same defaulting, and the compared value also forces the
        // other unit to 0.0.
        if ((StringUtils.isEmpty(sp.getIndentFromRightChar())) && StringUtils.isEmpty(sp.getIndentFromRight())) {
            sp.setIndentFromRightChar(String.valueOf(0.0));
        } else if (ElementInfo.long_("").equals(sp.getIndentFromRight())) {
            sp.setIndentFromRightChar(String.valueOf(0.0));
        }

        if ((StringUtils.isEmpty(sp.getIndentFromRight()) && StringUtils.isEmpty(sp.getIndentFromRightChar()))){
            sp.setIndentFromRight(String.valueOf(0.0));
        } else if (SetListItemLevelUtil.new_("").equals(sp.getIndentFromRightChar())) {
            sp.setIndentFromRight(String.valueOf(0.0));
        }
    }

    /**
     * Returns null for a missing numPr or numId, a failed or empty lookup, or a wrapper without a
     * level. Exceptions from the lookup are logged, not thrown.
     */
    public Lvl getLvlFromNumPr(PPrBase.NumPr numPr, Style pStyle) {
        if (numPr == null || numPr.getNumId() == null) {
            return null;
        }

        com.garnedor.idp.style.review.word.docx.number.NumPr numPr2 = null;
        try {
            numPr2 = configuration.getNumpr(numPr,pStyle);
        } catch (Exception e) {
            log.error(SetListItemLevelUtil.new_(""), e);
        }
        if (numPr2 == null) {
            return null;
        }

        LvlWrapper lvlWrapper = numPr2.getLvl();
        if (lvlWrapper == null) {
            return null;
        }
        return lvlWrapper.getLvl();
    }

    /**
     * Mirror of the first-line rule: hanging is stored only while first line of the same unit is
     * unset or zero. Positive values and zero are kept, and negatives are ignored.
     */
    private void applyHangingIndent(PPrBase.Ind ind, PIndProperty pIndProperty, Integer level) {
        if ((pIndProperty.getFirstLineChars() == null || pIndProperty.getFirstLineChars() == 0) &&
                (pIndProperty.getHangingChars() == null && ind.getHangingChars() != null)) {

            if (ind.getHangingChars().doubleValue() > 0) {
                pIndProperty.setHangingChars(ind.getHangingChars().intValue(),level);
            } else if (ind.getHangingChars().doubleValue() == 0) {
                pIndProperty.setHangingChars(0,level);
            }
        }

        if ((pIndProperty.getFirstLine() == null || pIndProperty.getFirstLine() == 0) &&
                (pIndProperty.getHanging() == null && ind.getHanging() != null)) {

            if (ind.getHanging().doubleValue() > 0) {
                pIndProperty.setHanging(ind.getHanging().intValue(),level);
            } else if (ind.getHanging().doubleValue() == 0) {
                pIndProperty.setHanging(0,level);
            }
        }
    }
}
