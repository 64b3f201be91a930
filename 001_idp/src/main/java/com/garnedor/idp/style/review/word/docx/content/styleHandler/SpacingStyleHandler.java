/*
 * Fills a SpacingProperty with a paragraph's spacing and alignment, reading the sources in
 * priority order. The order is the paragraph's direct properties, then its style and every style
 * it is based on, or the configured Normal style when the paragraph has no style, and finally the
 * document defaults. handleSpacing writes a field only while it is still empty, so the first
 * source that supplies a value wins and later sources only fill gaps. Alignment follows the same
 * order and records its source as 1, 2, 3 or 0. Fields still empty at the end receive fallback
 * values.
 */
package com.garnedor.idp.style.review.word.docx.content.styleHandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.properties.SpacingProperty;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;
import com.garnedor.idp.style.review.word.docx.content.formulahandler.FormulaElementExtractor;

import java.text.DecimalFormat;

import org.docx4j.wml.DocDefaults;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.STLineSpacingRule;
import org.docx4j.wml.Style;

public class SpacingStyleHandler {
    private DocxConfiguration configuration;

    /**
     * Sizes in twips are divided by 20 to give points, so before=240 gives 12. When no size is
     * set, auto spacing is recorded as 12 points. Values in lines are stored in hundredths, so
     * beforeLines=150 gives 1.5; these go through String.valueOf, not the DecimalFormat, so 100
     * becomes "1.0".
     */
    public void handleSpacing(PPrBase.Spacing spacing, SpacingProperty info) {
        DecimalFormat df = new DecimalFormat(FormulaElementExtractor.synchronized_(""));
        if (StringUtils.isEmpty(info.getSpacingBefore())) {
            if (spacing.getBefore() != null) {
                info.setSpacingBefore(df.format(spacing.getBefore().intValue() / 20.0D)); // 段前磅数
            } else if (spacing.isBeforeAutospacing() == true) {
                info.setSpacingBefore(df.format(12D));
            }
        }
        if (StringUtils.isEmpty(info.getSpacingAfter())) {
            if (spacing.getAfter() != null) {
                info.setSpacingAfter(df.format(spacing.getAfter().intValue() / 20.0D)); // 段后磅数
            } else if (spacing.isAfterAutospacing() == true) {
                info.setSpacingAfter(df.format(12D));
            }
        }
        if (StringUtils.isEmpty(info.getSpacingBeforeLine())) {
            if (spacing.getBeforeLines() != null) {// 段前行距
                info.setSpacingBeforeLine(String.valueOf(spacing.getBeforeLines().intValue() / 100.0D));
            }
        }
        if (StringUtils.isEmpty(info.getSpacingAfterLine())) {
            if (spacing.getAfterLines() != null) {
                info.setSpacingAfterLine(String.valueOf(spacing.getAfterLines().intValue() / 100.0D)); // 段后行距
            }
        }
        // The pair is filled only when both descriptors are empty, so one source sets the line
        // spacing and the rule together. With an AUTO rule the line value is in 240ths of a line,
        // so 360 gives 1.5. With any other non-null rule it is in twips, so 400 gives 20 points.
        // getLine() must be non-null whenever a rule is present.
        if (StringUtils.isEmpty(info.getLineSpacingDescriptor()) && StringUtils.isEmpty(info.getLineSpacingDescriptorPound())) {
            if (spacing.getLineRule() == STLineSpacingRule.AUTO) { // 自动
                info.setLineSpacingDescriptor(df.format(spacing.getLine().intValue() / 240.0D));
                info.setLineSpacingRule(spacing.getLineRule().value());
            } else if (spacing.getLineRule() != null) { // 最小值、固定值
                info.setLineSpacingDescriptorPound(df.format(spacing.getLine().intValue() / 20.0D));
                info.setLineSpacingRule(spacing.getLineRule().value());
            }
        }
    }

    public SpacingStyleHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * 获取段落中的间距和对齐方式
     */
    public void handle(P paragraph, Style style, SpacingProperty info) {
        // [Spacing] 1. paragraph style
        PPr paragraphDirectStyle = paragraph.getPPr();
        // Direct paragraph properties come first, so their alignment is set without checking for
        // an earlier value.
        if (paragraphDirectStyle != null) {
            PPrBase.Spacing spacing = paragraphDirectStyle.getSpacing();
            if (spacing != null) {// 1.段落样式间距信息
                handleSpacing(spacing,info);
            }
            // [TextAlignment] 1.paragraph style
            Jc jc = paragraphDirectStyle.getJc();
            if (jc != null) {
                JcEnumeration val = jc.getVal();
                if (val != null) {
                    info.setTextAlignment(val.value());
                    info.setTextAlignmentSource(1);
                }
            }
        }

        // [Spacing] 2. paragraph style
        // [TextAlignment] 2. paragraph style
        if (style != null) {// 2.段落样式所基于的段落样式间距信息
            StyleValueHandler valueHandler = configuration.getValueHandler();
            // The callback always returns null, so resolveValue never stops early and runs it for
            // the style and then each base style in turn. Because handleSpacing and the alignment
            // check fill only empty fields, nearer styles take precedence over their bases.
            valueHandler.getValue(style, s -> {
                PPr ppr = s.getPPr();
                if (ppr != null) {
                    PPrBase.Spacing sp = ppr.getSpacing();
                    if (sp != null) {// 2.段落样式所基于的段落样式间距信息
                        handleSpacing(sp,info);
                    }
                    // [TextAlignment] 2. paragraph style
                    if (info.getTextAlignment() == null) {
                        Jc jc = ppr.getJc();
                        if (jc != null) {
                            JcEnumeration val = jc.getVal();
                            if (val != null) {
                                info.setTextAlignment(val.value());
                                info.setTextAlignmentSource(2);
                            }
                        }
                    }
                }
                return null;
            });
        } else {
            // [Spacing] 3. Normal paragraph style
            // [TextAlignment] 3. Normal paragraph style
            Style normal = configuration.getNormalStyle();
            if (normal != null) {
                PPr normalPPr = normal.getPPr();
                if (normalPPr != null) {
                    PPrBase.Spacing normalSp = normalPPr.getSpacing();
                    if (normalSp != null) {// 3.Normal 段落样式间距信息
                        handleSpacing(normalSp,info);
                    }
                    // [TextAlignment]3. Normal Paragraph Style
                    if (info.getTextAlignment() == null) {
                        Jc jc = normalPPr.getJc();

                        if (jc != null) {
                            JcEnumeration val = jc.getVal();
                            // 此处获取的为样式表中的 Normal 样式对齐方式
                            if (val != null) {
                                info.setTextAlignment(val.value());
                                info.setTextAlignmentSource(3);
                            }
                        }
                    }
                }
            }
        }

        // [Spacing] 4. document defaults
        // [TextAlignment] 4. document defaults
        DocDefaults defaults = configuration.getDefaultStyle();
        // Document defaults are always read last and only fill what is still empty.
        if (defaults != null) {
            if (defaults.getPPrDefault() != null && defaults.getPPrDefault().getPPr() != null) {// 4.文档默认的段落样式
               PPrBase.Spacing defaultSp = defaults.getPPrDefault().getPPr().getSpacing();
               if (defaultSp != null) {// 4.文档默认的段落样式间距信息
                   handleSpacing(defaultSp,info);
               }
               if(info.getTextAlignment() == null){// 4 .document defaults
                    Jc jc = defaults.getPPrDefault().getPPr().getJc();
                    if (jc != null) {
                        JcEnumeration val = jc.getVal();
                        // 此处获取的为文档默认的对齐方式
                        if (val != null) {
                            info.setTextAlignment(val.value());
                            info.setTextAlignmentSource(0);
                        }
                    }
               }
            }
        }

        // 未取得的值使用默认值
        if(info.getTextAlignment() == null){
            // Fallbacks for values that no source supplied: alignment and spacing after get the
            // DocSetting.while_ value, and spacing before gets the
            // FormulaElementExtractor.synchronized_ value.
            info.setTextAlignment(DocSetting.while_(""));
        }
        if (StringUtils.isEmpty(info.getSpacingBefore())) {
            info.setSpacingBefore(FormulaElementExtractor.synchronized_(""));
        }
        if (StringUtils.isEmpty(info.getSpacingAfter())) {
            info.setSpacingAfter(DocSetting.while_(""));
        }
        // Spacing in lines gets a fallback only while the matching point spacing equals the
        // synchronized_ value, for example right after the fallback above.
        if (StringUtils.isEmpty(info.getSpacingBeforeLine()) && FormulaElementExtractor.synchronized_("").equals(info.getSpacingBefore())) {
            info.setSpacingBeforeLine(DocSetting.while_(""));
        }
        if (StringUtils.isEmpty(info.getSpacingAfterLine()) && FormulaElementExtractor.synchronized_("").equals(info.getSpacingAfter())) {
            info.setSpacingAfterLine(DocSetting.while_(""));
        }
        if (StringUtils.isEmpty(info.getLineSpacingDescriptor()) && StringUtils.isEmpty(info.getLineSpacingDescriptorPound())) {
            // Leaves a non-null empty descriptor when neither form of line spacing was found.
            info.setLineSpacingDescriptor("");
        }
    }
}
