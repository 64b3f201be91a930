/*
 * Resolves a paragraph's spacing and alignment into a SpacingProperty. Each value comes from the
 * first source that supplies it, in this order: the paragraph's own properties, then its style and
 * the styles it is based on, or the document's normal style when no style is given, then the
 * document defaults, then fixed fallbacks. handleSpacing fills only fields that are still empty,
 * which is what makes earlier sources win. TextAlignmentSource records where the alignment came
 * from: 1 for the paragraph, 2 for the style chain, 3 for the normal style, 0 for the document
 * defaults.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.styleHandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;

import java.text.DecimalFormat;

import org.docx4j.wml.DocDefaults;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.STLineSpacingRule;
import org.docx4j.wml.Style;

/**	段落中间距和对齐属性处理
 *
 */
public class SpacingStyleHandler {

    private DocxConfiguration configuration;

    public SpacingStyleHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    public void handleSpacing(PPrBase.Spacing spacing, SpacingProperty spacingProperty) {
        // Point values are formatted with the pattern returned by StyleValueHandler.xorString;
        // line counts further down use String.valueOf instead.
        DecimalFormat df=new DecimalFormat(StyleValueHandler.xorString(""));
        // Before spacing is stored in twentieths of a point, so 240 becomes 240 / 20.0 = 12.0
        // points. An explicit value takes precedence over the autospacing flag.
        if(StringUtils.isEmpty(spacingProperty.getSpacingBefore())) {
            if (spacing.getBefore() != null) {
                spacingProperty.setSpacingBefore(df.format(spacing.getBefore().intValue()/20.0));
            }else if(spacing.isBeforeAutospacing()==true){//段前空格设置自动调整是，默认12磅
                spacingProperty.setSpacingBefore(df.format(12.0));
            }
        }
        if(StringUtils.isEmpty(spacingProperty.getSpacingAfter())) {
            if (spacing.getAfter() != null) {
                spacingProperty.setSpacingAfter(df.format(spacing.getAfter().intValue()/20.0));
            }else if(spacing.isAfterAutospacing()==true){//段后空格设置自动调整是，默认12磅
                spacingProperty.setSpacingAfter(df.format(12.0));
            }
        }
        if(StringUtils.isEmpty(spacingProperty.getSpacingBeforeLine())) {
            // Line-based spacing is in hundredths of a line, so 150 becomes "1.5".
            if (spacing.getBeforeLines() != null) {
                spacingProperty.setSpacingBeforeLine(String.valueOf(spacing.getBeforeLines().intValue()/100.0));
            }
        }
        if(StringUtils.isEmpty(spacingProperty.getSpacingAfterLine())) {
            if (spacing.getAfterLines() != null) {
                spacingProperty.setSpacingAfterLine(String.valueOf(spacing.getAfterLines().intValue()/100.0));
            }
        }

        // The two line-spacing fields share one slot: once either is set, neither is touched
        // again. Under AUTO, line is in 240ths of a line (360 gives 1.5). Any other rule stores
        // points (360 / 20.0 gives 18). A null rule leaves both fields empty; getLine() must be
        // non-null whenever a rule is set.
        if(StringUtils.isEmpty(spacingProperty.getLineSpacingDescriptor()) && StringUtils.isEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
            if(spacing.getLineRule()== STLineSpacingRule.AUTO) {
                spacingProperty.setLineSpacingDescriptor(df.format(spacing.getLine().intValue() / 240.0));
                spacingProperty.setLineSpacingRule(spacing.getLineRule().value());
            }else if(spacing.getLineRule()!=null){
                spacingProperty.setLineSpacingDescriptorPound(df.format(spacing.getLine().intValue() / 20.0));
                spacingProperty.setLineSpacingRule(spacing.getLineRule().value());
            }
        }
    }

    /**
     * The order of the steps sets the precedence: direct properties, then the style chain or the
     * normal style, then document defaults, then fallbacks.
     */
    public void handle(P p, Style style, SpacingProperty spacingProperty) {

        //basic style2. directly setting style
        PPr ppr = p.getPPr();
        if (ppr != null) {
            PPrBase.Spacing spacing = ppr.getSpacing();
            if (spacing != null) {
                handleSpacing(spacing, spacingProperty);
            }
            Jc jc = ppr.getJc();
            if (jc != null) {
                JcEnumeration jcVal = jc.getVal();
                if (jcVal != null) {
                    // Direct alignment is set without checking for an existing value; every later
                    // source only fills an alignment that is still null.
                    spacingProperty.setTextAlignment(jcVal.value());
                    spacingProperty.setTextAlignmentSource(1);
                }
            }
        }

        //basic style. regard to p specific style
        if (style != null) {
            StyleValueHandler handler = configuration.getValueHandler();
            // The lambda always returns null, so getValue goes on to every style in the basedOn
            // chain. Each style fills only what is still empty, so a style overrides the ones it
            // is based on.
            handler.getValue(style, (tmp) -> {
                PPr ppr1 = tmp.getPPr();
                if (ppr1 != null) {
                    PPrBase.Spacing spacing = ppr1.getSpacing();
                    if (spacing != null) {
                        handleSpacing(spacing, spacingProperty);
                    }
                    if (spacingProperty.getTextAlignment() == null) {
                        Jc jc1 = ppr1.getJc();
                        if (jc1 != null) {
                            JcEnumeration jcVal1 = jc1.getVal();
                            if (jcVal1 != null) {
                                spacingProperty.setTextAlignment(jcVal1.value());
                                spacingProperty.setTextAlignmentSource(2);
                            }
                        }
                    }
                }
                return null;
            });
        }
        //basic style. normal style of the document
        else {
            // The normal style is used only when the paragraph has no style, and its own basedOn
            // chain is not followed.
            Style normalStyle = configuration.getNormalStyle();
            if (normalStyle != null) {
                PPr ppr2 = normalStyle.getPPr();
                if (ppr2 != null) {
                    PPrBase.Spacing spacing2 = ppr2.getSpacing();
                    if (spacing2 != null) {
                        handleSpacing(spacing2, spacingProperty);
                    }
                    if (spacingProperty.getTextAlignment() == null) {
                        Jc jc2 = ppr2.getJc();
                        if (jc2 != null) {
                            JcEnumeration jcVal2 = jc2.getVal();
                            if (jcVal2 != null) {
                                spacingProperty.setTextAlignment(jcVal2.value());
                                spacingProperty.setTextAlignmentSource(3);
                            }
                        }
                    }
                }
            }
        }

        //basic style. document property style
        DocDefaults ds = configuration.getDefaultStyle();
        if (ds != null && ds.getPPrDefault() != null && ds.getPPrDefault().getPPr() != null) {
            PPrBase.Spacing spacing = ds.getPPrDefault().getPPr().getSpacing();
            if (spacing != null) {
                handleSpacing(spacing, spacingProperty);
            }
            if (spacingProperty.getTextAlignment() == null) {
                Jc jc = ds.getPPrDefault().getPPr().getJc();
                if (jc != null) {
                    JcEnumeration jcVal = jc.getVal();
                    if (jcVal != null) {
                        spacingProperty.setTextAlignment(jcVal.value());
                        spacingProperty.setTextAlignmentSource(0);
                    }
                }
            }
        }
        //如果最后还是没有对齐方式，则设置为默认值
        if(spacingProperty.getTextAlignment()==null){
            spacingProperty.setTextAlignment(StyleValueHandler.xorString(""));
        }


        //如果最后还是没有属性，则设置为默认值
        if(StringUtils.isEmpty(spacingProperty.getSpacingBefore())){
            spacingProperty.setSpacingBefore(WordBaseInfo.continue_(""));
        }
        if(StringUtils.isEmpty(spacingProperty.getSpacingAfter())){
            spacingProperty.setSpacingAfter(StyleValueHandler.xorString(""));
        }
        // A line-based spacing fallback is set only when the matching point spacing equals the
        // WordBaseInfo.continue_ value, so it is never added beside a point value from a source.
        if(StringUtils.isEmpty(spacingProperty.getSpacingBeforeLine())){
            if((WordBaseInfo.continue_("").equals(spacingProperty.getSpacingBefore()))){
                spacingProperty.setSpacingBeforeLine(StyleValueHandler.xorString(""));
            }
        }
        if(StringUtils.isEmpty(spacingProperty.getSpacingAfterLine())){
            if((WordBaseInfo.continue_("").equals(spacingProperty.getSpacingAfter()))){
                spacingProperty.setSpacingAfterLine(StyleValueHandler.xorString(""));
            }
        }
        if((StringUtils.isEmpty(spacingProperty.getLineSpacingDescriptor())) && (StringUtils.isEmpty(spacingProperty.getLineSpacingDescriptorPound()))){
            spacingProperty.setLineSpacingDescriptor(WordBaseInfo.continue_(""));
        }
    }
}
