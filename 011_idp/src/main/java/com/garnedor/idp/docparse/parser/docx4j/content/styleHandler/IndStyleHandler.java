/*
 * Reads a docx4j paragraph's indentation and list-numbering settings and writes them into a
 * SpacingProperty, both as raw numbers and as formatted strings. handle collects indent values
 * from the paragraph, its numbering level and the style chain into the PIndProperty. Each apply
 * method fills a field only while that field still reads null, so the order of the calls decides
 * which source takes precedence. normalizeIndent then turns the raw numbers into text fields, and
 * handle fills in defaults. handleLX separately resolves the numbering level and records the
 * list's position, text indent, tab position, suffix and alignment.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.styleHandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.PIndProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.number.LvlWrapper;
import com.garnedor.idp.docparse.parser.docx4j.number.NumPr;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;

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
 * Word段落缩进样式处理类
 */
public class IndStyleHandler {
    private static final Logger log = LoggerFactory.getLogger(IndStyleHandler.class);
    /**
     * Pulls the numbering reference out of a style's paragraph properties and yields null when the
     * style has none. findLvl passes it to the value handler as the extractor.
     */
    private static final Function<Style, PPrBase.NumPr> NUM_PR_VALUE_FUNC = style -> {
        PPr pPr;
        if ((pPr = style.getPPr()) != null) {
            return pPr.getNumPr();
        }
        return null;
    };

    /**
     * Supplies the style value handler, the normal style and the numbering lookup that the methods
     * here depend on.
     */
    private DocxConfiguration configuration;

    public IndStyleHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Runs the four field appliers on one Ind source. Hanging is applied before first-line, so
     * when a source has a positive hanging value, first-line is then skipped because hanging is
     * non-zero. Callers pass level 0 for the paragraph, 1 for a style and 2 for a numbering level.
     */
    private void applyIndent(PPrBase.Ind ind, SpacingProperty spacing, Integer level) {
        applyHanging(ind, spacing.getPIndProperty(), level);
        applyFirstLine(ind, spacing.getPIndProperty(), level);
        applyLeft(ind, spacing.getPIndProperty(), level);
        applyRight(ind, spacing.getPIndProperty(), level);
    }

    /**
     * Returns null when the paragraph has no properties at all, even if its style is numbered.
     * Otherwise it uses the paragraph's own numPr. When fromStyle is set and that numPr is absent,
     * it uses the numPr the value handler finds for the style.
     */
    private Lvl findLvl(final P para, final Style style,
        final boolean fromStyle) {
        final PPr pPr = para.getPPr();
        if (pPr == null) {
            return null;
        }
        PPrBase.NumPr numPr = pPr.getNumPr();
        if(fromStyle && numPr == null && style != null){
            numPr = configuration.getValueHandler().getValue(style, NUM_PR_VALUE_FUNC);
        }
        return getLvlFromNumPr(numPr, style);
    }

    /**
     * Hanging and first-line exclude each other: a hanging value is taken only while the
     * first-line field is null or zero and hanging is still unset. Positive values are truncated
     * to int, and zero is stored as 0. Negative values are ignored and leave the field null. The
     * chars and absolute fields are handled independently.
     */
    private void applyHanging(PPrBase.Ind ind, PIndProperty indProperty, Integer level) {
        if ((indProperty.getFirstLineChars() == null ||
            indProperty.getFirstLineChars() == 0) &&
            indProperty.getHangingChars() == null &&
            ind.getHangingChars() != null) {
            if (ind.getHangingChars().doubleValue() > 0.0) {
                indProperty.setHangingChars(ind.getHangingChars().intValue(), level);
            } else if (ind.getHangingChars().doubleValue() == 0.0) {
                indProperty.setHangingChars(0, level);
            }

        }
        if ((indProperty.getFirstLine() == null ||
            indProperty.getFirstLine() == 0) &&
            indProperty.getHanging() == null &&
            ind.getHanging() != null) {
            if (ind.getHanging().doubleValue() > 0.0) {
                indProperty.setHanging(ind.getHanging().intValue(), level);
            } else if (ind.getHanging().doubleValue() == 0.0) {
                indProperty.setHanging(0, level);
            }
        }
    }

    /**
     * Unlike hanging and first-line, left values of any sign are copied, including negatives. The
     * two branches cover every value, so any non-null source fills a field that is still null.
     */
    private void applyLeft(PPrBase.Ind ind, PIndProperty indProperty, Integer level) {
        if (indProperty.getLeftChars() == null &&
            ind.getLeftChars() != null) {
            if (ind.getLeftChars().doubleValue() != 0.0) {
                indProperty.setLeftChars(ind.getLeftChars().intValue(), level);
            } else if (ind.getLeftChars().doubleValue() == 0.0) {
                indProperty.setLeftChars(0, level);
            }
        }
        if (indProperty.getLeft() == null &&
            ind.getLeft() != null) {
            if (ind.getLeft().doubleValue() != 0.0) {
                indProperty.setLeft(ind.getLeft().intValue(), level);
            } else if (ind.getLeft().doubleValue() == 0.0) {
                indProperty.setLeft(0, level);
            }
        }
    }

    /**
     * Mirrors applyHanging: first-line is taken only while hanging is null or zero. Positive
     * values are stored, zero is stored as 0, and negatives are skipped.
     */
    private void applyFirstLine(PPrBase.Ind ind, PIndProperty indProperty, Integer level) {
        if ((indProperty.getHangingChars() == null ||
            indProperty.getHangingChars() == 0) &&
            indProperty.getFirstLineChars() == null &&
            ind.getFirstLineChars() != null) {
            if (ind.getFirstLineChars().doubleValue() > 0.0) {
                indProperty.setFirstLineChars(ind.getFirstLineChars().intValue(), level);
            } else if (ind.getFirstLineChars().doubleValue() == 0.0) {
                indProperty.setFirstLineChars(0, level);
            }
        }
        if ((indProperty.getHanging() == null ||
            indProperty.getHanging() == 0) &&
            indProperty.getFirstLine() == null &&
            ind.getFirstLine() != null) {
            if (ind.getFirstLine().doubleValue() > 0.0) {
                indProperty.setFirstLine(ind.getFirstLine().intValue(), level);
            } else if (ind.getFirstLine().doubleValue() == 0.0) {
                indProperty.setFirstLine(0, level);
            }
        }
    }

    /**
     * Converts the collected raw numbers into the spacing text fields, each only if that field is
     * still empty. For left, right, hanging and first-line, a non-zero chars value wins and is
     * divided by 100 (leftChars 200 gives 2.0 before formatting). Otherwise the absolute value is
     * divided by 567 (left 1134 gives 2.0). The format pattern comes from a looked-up constant.
     */
    private void normalizeIndent(SpacingProperty spacing, List<TextProperty> textProperties) {
        PIndProperty pIndProperty = spacing.getPIndProperty();

        DecimalFormat decimalFormat = new DecimalFormat(ContentHandlerFactory.void_(""));
        if (pIndProperty.getLeftChars() != null && pIndProperty.getLeftChars() != 0) {
            if (StringUtils.isEmpty(spacing.getIndentFromLeftChar())) {
                spacing.setIndentFromLeftChar(decimalFormat.format(pIndProperty.getLeftChars() / 100.0));
            }
        } else if (pIndProperty.getLeft() != null) {
            if (StringUtils.isEmpty(spacing.getIndentFromLeft())) {
                spacing.setIndentFromLeft(decimalFormat.format(pIndProperty.getLeft() / 567.0));
            }
        }

        if (pIndProperty.getRightChars() != null && pIndProperty.getRightChars() != 0) {
            if (StringUtils.isEmpty(spacing.getIndentFromRightChar())) {
                spacing.setIndentFromRightChar(decimalFormat.format(pIndProperty.getRightChars() / 100.0));
            }
        } else if (pIndProperty.getRight() != null) {
            if (StringUtils.isEmpty(spacing.getIndentFromRight())) {
                spacing.setIndentFromRight(decimalFormat.format(pIndProperty.getRight() / 567.0));
            }
        }

        if (pIndProperty.getHangingChars() != null && pIndProperty.getHangingChars() != 0) {
            if (StringUtils.isEmpty(spacing.getHanging())) {
                spacing.setHanging(decimalFormat.format(pIndProperty.getHangingChars() / 100.0));
            }
        } else if (pIndProperty.getHanging() != null) {
            if (StringUtils.isEmpty(spacing.getHangingCm())) {
                spacing.setHangingCm(decimalFormat.format(pIndProperty.getHanging() / 567.0));
            }
        }
        if (pIndProperty.getFirstLineChars() != null && pIndProperty.getFirstLineChars() != 0) {
            if (StringUtils.isEmpty(spacing.getFirstLine())) {
                spacing.setFirstLine(decimalFormat.format(pIndProperty.getFirstLineChars() / 100.0));
            }
        } else if (pIndProperty.getFirstLine() != null) {
            if (StringUtils.isEmpty(spacing.getFirstLineCm())) {
                spacing.setFirstLineCm(decimalFormat.format(pIndProperty.getFirstLine() / 567.0));
            }
        }
        // Keeps only one of hanging and first-line text. In order: a hanging char value not equal
        // to the looked-up constant clears both first-line fields. Failing that, a first-line char
        // value clears both hanging fields. The absolute variants are then tried the same way.
        if (StringUtils.isNotEmpty(spacing.getHanging()) && !PictureHandleUtil.instanceof_("").equals(spacing.getHanging())) {
            spacing.setFirstLine(null);
            spacing.setFirstLineCm(null);
        } else if (StringUtils.isNotEmpty(spacing.getFirstLine()) && !ContentHandlerFactory.void_("").equals(spacing.getFirstLine())) {
            spacing.setHanging(null);
            spacing.setHangingCm(null);
        } else if (StringUtils.isNotEmpty(spacing.getHangingCm())) {
            spacing.setFirstLine(null);
            spacing.setFirstLineCm(null);
        } else if (StringUtils.isNotEmpty(spacing.getFirstLineCm())) {
            spacing.setHanging(null);
            spacing.setHangingCm(null);
        }
    }

    /**
     * Same rules as applyLeft, for the right-side fields.
     */
    private void applyRight(PPrBase.Ind ind, PIndProperty indProperty, Integer level) {
        if (indProperty.getRightChars() == null &&
            ind.getRightChars() != null) {
            if (ind.getRightChars().doubleValue() != 0.0) {
                indProperty.setRightChars(ind.getRightChars().intValue(), level);
            } else if (ind.getRightChars().doubleValue() == 0.0) {
                indProperty.setRightChars(0, level);
            }
        }
        if (indProperty.getRight() == null &&
            ind.getRight() != null) {
            if (ind.getRight().doubleValue() != 0.0) {
                indProperty.setRight(ind.getRight().intValue(), level);
            } else if (ind.getRight().doubleValue() == 0.0) {
                indProperty.setRight(0, level);
            }
        }
    }

    /**
     * Maps a justification value to a code from 0 to 4. It switches on the string's hash first,
     * then confirms with equals against a looked-up constant, so a hash collision alone cannot
     * match. Empty, null or unmatched values give -1.
     */
    private int alignmentOf(String val) {
        if (StringUtils.isNotEmpty(val)) {
            switch (val.hashCode()) {
                case 3317767:
                    if (val.equals(ContentHandlerFactory.void_(""))) {
                        return 0;
                    }
                    break;
                case -1364013995:
                    if (val.equals(PictureHandleUtil.instanceof_(""))) {
                        return 1;
                    }
                    break;
                case 108511772:
                    if (val.equals(ContentHandlerFactory.void_(""))) {
                        return 2;
                    }
                    break;
                case 3029889:
                    if (val.equals(PictureHandleUtil.instanceof_(""))) {
                        return 3;
                    }
                    break;
                case -1480972831:
                    if (val.equals(ContentHandlerFactory.void_(""))) {
                        return 4;
                    }
                    break;
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * Returns null when numPr or its numId is missing, or when any wrapper along the way is null.
     * It also returns null when the configuration lookup throws; that exception is logged, not
     * rethrown. Otherwise it returns the underlying docx4j Lvl.
     */
    public Lvl getLvlFromNumPr(PPrBase.NumPr  numPr, final Style style) {
        if (numPr != null && numPr.getNumId() != null) {
            NumPr lvlWrapper = null;
            try {
                lvlWrapper = configuration.getNumpr(numPr, style);
            } catch (Exception ex) {
                log.error(PictureHandleUtil.instanceof_(""), ex);
            }
            if (lvlWrapper == null) {
                return null;
            }
            LvlWrapper levelWrapper = lvlWrapper.getLvl();
            if (levelWrapper == null) {
                return null;
            }
            Lvl lvl = levelWrapper.getLvl();
            return lvl;
        }
        return null;
    }

    /**
     * 处理L X相关属性
     *
     * @param para           P
     * @param style          style
     * @param spacing        段落间距属性
     * @param textProperties 文本属性
     */
    public void handleLX(final P para, final Style style, final SpacingProperty spacing, List<TextProperty> textProperties) {
        // Without a numbering level, nothing on spacing is touched.
        Lvl lvl = findLvl(para, style, true);
        if (lvl == null) {
            return;
        }
        // A present suffix sets the list indent only when it matches one of two looked-up values;
        // any other suffix leaves listIndent unchanged. An absent suffix sets a third value.
        final Lvl.Suff suff = lvl.getSuff();
        if (suff != null) {
            if (ContentHandlerFactory.void_("").equals(suff.getVal())) {
                spacing.setListIndent(PictureHandleUtil.instanceof_(""));
            } else if (ContentHandlerFactory.void_("").equals(suff.getVal())) {
                spacing.setListIndent(PictureHandleUtil.instanceof_(""));
            }
        } else {
            spacing.setListIndent(ContentHandlerFactory.void_(""));
        }


        PPr lvlPPr = lvl.getPPr();
        if (lvlPPr != null) {
            PPrBase.Ind ind;
            DecimalFormat decimalFormat = new DecimalFormat(PictureHandleUtil.instanceof_(""));
            // 由缩进计算列表编号位置和文本缩进
            if ((ind = lvlPPr.getInd()) != null) {
                // Number position is left minus hanging, divided by 567: left 720 and hanging 360
                // give 360 / 567, about 0.635 before formatting. Text indent is left alone divided
                // by 567.
                if (ind.getHanging() != null && ind.getLeft() != null) {
                    spacing.setListNumberPosition(decimalFormat.format(Float.parseFloat(String.valueOf(ind.getLeft().intValue() - ind.getHanging().intValue())) / (float) (567)));
                }
                if (ind.getLeft() != null) {
                    spacing.setListTextIndent(decimalFormat.format(Float.parseFloat(String.valueOf(ind.getLeft())) / (float) (567)));
                }
            }
            // 由第一个制表位计算列表附加位置
            Tabs tabs;
            // Only the first tab stop is used. An empty tab list leaves listAddPosition unset.
            if ((tabs = lvlPPr.getTabs()) != null) {
                final List<CTTabStop> tab = tabs.getTab();
                if (tab != null && tab.size() > 0) {
                    spacing.setListAddPosition(decimalFormat.format(Float.parseFloat(String.valueOf(tab.get(0).getPos())) / (float) (567)));
                }
            }}

        // 设置列表对齐方式
        Jc lvlJc;
        // A missing level justification gives alignment 0, while a present but unrecognised value
        // gives -1 from alignmentOf.
        if ((lvlJc = lvl.getLvlJc()) != null) {
            spacing.setListAlignment(alignmentOf(lvlJc.getVal().value()));
        } else {
            spacing.setListAlignment(0);
        }

    }

    /**
     * 缩进处理
     *
     * @param para           P
     * @param style          s style
     * @param spacing        段落间距属性
     * @param textProperties 文本属性
     */
    public void handle(P para, Style style, SpacingProperty spacing, List<TextProperty> textProperties, WordNumberInfo numberInfo) {
        final PPr pPr = para.getPPr();

        //先处理 列表层级
        //有序列表
        final boolean hasIndId = numberInfo.getNumId() != null && !ContentHandlerFactory.void_("").equals(numberInfo.getNumId());
        // hasIndId needs a numbering id not equal to a looked-up constant; has also needs the
        // paragraph's own numPr. Together they decide below whether a style's numbering indent
        // outranks that style's own indent.
        final boolean has = pPr != null && pPr.getNumPr() != null && numberInfo.getNumId() != null;
        // Falling back to the normal style gives the style pass below a style to read.
        if (style == null) {
            style = configuration.getNormalStyle();
        }
        // Paragraph sources come first, so they outrank styles: the direct Ind at level 0, then
        // the paragraph's numbering level at level 2.
        if (pPr != null) {
            PPrBase.Ind ind;
            if ((ind = pPr.getInd()) != null) {
                applyIndent(ind, spacing, 0);
            }
            PPrBase.NumPr  numPr = pPr.getNumPr();
            if ( numPr != null) {
                final Lvl lvl;
                final PPrBase.Ind lvlInd;
                if ((lvl = getLvlFromNumPr(numPr, style)) != null && lvl.getPPr() != null && (lvlInd = lvl.getPPr().getInd()) != null) {
                    applyIndent(lvlInd, spacing, 2);
                }
            }
        }
        final StyleValueHandler valueHandler = configuration.getValueHandler();
        // The callback always returns null, so it runs only for its effects on spacing. When the
        // paragraph has its own numPr, the style's numbering-level indent is applied before the
        // style's Ind and wins. When only the style is numbered, the style's Ind is applied first
        // and wins instead.
        valueHandler.getValue(style, (s) -> {
            final PPr pPr1;
            if ((pPr1 = s.getPPr()) != null) {
                // 先取LVL属性,再取实际属性
                Lvl lvl;
                PPrBase.Ind lvlInd;
                if (pPr1.getNumPr() != null && (hasIndId &&  has)){
                    if ((lvl = getLvlFromNumPr(pPr1.getNumPr(), s)) != null && lvl.getPPr() != null && (lvlInd = lvl.getPPr().getInd()) != null) {
                        applyIndent(lvlInd, spacing, 2);
                    }
                }
                if (pPr1.getInd() != null) {
                    applyIndent(pPr1.getInd(), spacing, 1);
                }

                if (pPr1.getNumPr() != null && (hasIndId &&  !has)){
                  if ((lvl = getLvlFromNumPr(pPr1.getNumPr(), s)) != null && lvl.getPPr() != null && (lvlInd = lvl.getPPr().getInd()) != null) {
                      applyIndent(lvlInd, spacing, 2);
                  }
                }
           }
            return null;
        });

        normalizeIndent(spacing, textProperties);
        DecimalFormat decimalFormat = new DecimalFormat(PictureHandleUtil.instanceof_(""));
        // With no non-zero hangingChars or leftChars, and both left and hanging known,
        // indentFromLeft is overwritten even if normalizeIndent filled it. For example, left 1134
        // and hanging 567 give (1134 - 567) / 567 = 1.0.
        if (!(spacing.getPIndProperty().getHangingChars() != null && spacing.getPIndProperty().getHangingChars() != 0) &&
            (spacing.getPIndProperty().getHanging() != null &&
                spacing.getPIndProperty().getLeft() != null &&
                !(spacing.getPIndProperty().getLeftChars() != null && spacing.getPIndProperty().getLeftChars() != 0))) {
            spacing.setIndentFromLeft(decimalFormat.format((spacing.getPIndProperty().getLeft() - spacing.getPIndProperty().getHanging()) / 567.0));
        }

        // When hanging text exists and no left char value was set, both left fields are replaced
        // with looked-up constants.
        if (StringUtils.isNotEmpty(spacing.getHanging()) && StringUtils.isEmpty(spacing.getIndentFromLeftChar())) {
            spacing.setIndentFromLeftChar(ContentHandlerFactory.void_(""));
            spacing.setIndentFromLeft(PictureHandleUtil.instanceof_(""));
        }

        // A stored zero means no indent of that kind, so the matching text is cleared.
        if (spacing.getPIndProperty().getHangingChars() != null && spacing.getPIndProperty().getHangingChars() == 0) {
            spacing.setHanging(null);
        }
        if (spacing.getPIndProperty().getHanging() != null && spacing.getPIndProperty().getHanging() == 0) {
            spacing.setHangingCm(null);
        }
        if (spacing.getPIndProperty().getFirstLineChars() != null && spacing.getPIndProperty().getFirstLineChars() == 0) {
            spacing.setFirstLine(null);
        }
        if (spacing.getPIndProperty().getFirstLine() != null && spacing.getPIndProperty().getFirstLine() == 0) {
            spacing.setFirstLineCm(null);
        }
        // String.valueOf(0D) yields "0.0". The left char field gets this default when both left
        // fields are empty, or when the absolute field equals a looked-up constant; the next check
        // does the reverse.
        if (StringUtils.isEmpty(spacing.getIndentFromLeftChar()) && (StringUtils.isEmpty(spacing.getIndentFromLeft()) || ContentHandlerFactory.void_("").equals(spacing.getIndentFromLeft()))) {
            spacing.setIndentFromLeftChar(String.valueOf(0D));
        }
        if (StringUtils.isEmpty(spacing.getIndentFromLeft()) && (StringUtils.isEmpty(spacing.getIndentFromLeftChar()) || PictureHandleUtil.instanceof_("").equals(spacing.getIndentFromLeftChar()))) {
            spacing.setIndentFromLeft(String.valueOf(0D));
        }
        // Because && binds before ||, this fires when both right fields are empty, or when
        // indentFromRight alone equals the looked-up constant, whatever indentFromRightChar holds.
        if (StringUtils.isEmpty(spacing.getIndentFromRightChar()) && StringUtils.isEmpty(spacing.getIndentFromRight()) || ContentHandlerFactory.void_("").equals(spacing.getIndentFromRight())) {
            spacing.setIndentFromRightChar(String.valueOf(0D));
        }
        if (StringUtils.isEmpty(spacing.getIndentFromRight()) && StringUtils.isEmpty(spacing.getIndentFromRightChar()) || PictureHandleUtil.instanceof_("").equals(spacing.getIndentFromRightChar())) {
            spacing.setIndentFromRight(String.valueOf(0D));
        }
    }


}
