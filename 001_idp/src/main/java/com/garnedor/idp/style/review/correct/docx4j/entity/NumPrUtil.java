/*
 * Turns a list-numbering settings object into paragraph numbering properties: alignment, the
 * separator after the number, tab stop position, left and hanging indents, number format, and text
 * placed before and after the number. Each value is read from a level-1 setting and, when that is
 * blank, from the matching level-2 setting; the indent and format inputs can also be replaced by
 * the Bhbt chapter settings. The first constructor applies every group, while the second applies a
 * group only when keys contains one of the keys tested for it. All work happens in the
 * constructor, and any field it does not set stays null, which the getters return as is.
 */
package com.garnedor.idp.style.review.correct.docx4j.entity;

import com.garnedor.idp.common.enums.docx.AlignEnum;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;

import java.math.BigInteger;
import java.util.Map;

import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.NumberFormat;

/**
 * Length settings are parsed as decimal strings, multiplied by 567 and truncated toward zero, so
 * "1.25" becomes 708 (708.75 cut down); a non-numeric string makes Double.parseDouble throw and
 * the constructor fails.
 */
public class NumPrUtil {

    /**
     * Alignment taken from the AlignEnum entry found by name; stays null when the setting is blank
     * or getByName returns null.
     */
    private JcEnumeration jc;
    /**
     * Tab stop position; in the first constructor it is set only on the tab branch, in the second
     * whenever its key is present, independent of suff.
     */
    private BigInteger tabPos;
    /**
     * Text before the number; only the last branch of the format chain assigns it, so it is
     * usually null.
     */
    private String numPrefixText;
    /**
     * Text after the number, chosen by the first branch of the format chain whose value matches.
     */
    private String numSuffixText;
    private NumberFormat numfmt;
    /**
     * Can be negative: without a text indent it is minus the scaled number position.
     */
    private BigInteger hanging;
    private BigInteger left;
    /**
     * Separator after the number; "tab" whenever the indent setting matches neither of the two
     * tested values.
     */
    private String suff;

    public BigInteger getHanging() {
        return hanging;
    }

    public NumberFormat getNumfmt() {
        return numfmt;
    }

    /**
     * 题号对应段落格式
     */
    public NumPrUtil(ExtractSettings commenSetting) {
        //一级
        String listNumAlign1 = commenSetting.getListNumAlign1();
        // Level-2 alignment is used only when level 1 is blank.
        if(StringUtils.isBlank(listNumAlign1)) {
            listNumAlign1 = commenSetting.getListNumAlign2();
        }
        if(StringUtils.isNotBlank(listNumAlign1)) {
            AlignEnum align = AlignEnum.getByName(listNumAlign1);
            if (align != null) {
                jc = JcEnumeration.fromValue(align.getValue());
            }
        }

        String listIndent = "";
        //缩进
        if(ListNumPr.extends_("").equals(commenSetting.getBhbtChapterEnable()) && StringUtils.isNotBlank(commenSetting.getBhbtIndentationValue())){
            listIndent = commenSetting.getBhbtIndentationValue();
        }else{
            listIndent = commenSetting.getListIndent1();
        }
        if(StringUtils.isBlank(listIndent)){
            listIndent = commenSetting.getListIndent2();
        }
        String listAddPosition1 = commenSetting.getListAddPosition1();
        if(StringUtils.isBlank(listAddPosition1)){
            listAddPosition1 = commenSetting.getListAddPosition2();
        }
        if(StringUtils.isNotBlank(listIndent)){
            // The first two branches are checked in order; any other non-blank indent selects a
            // tab separator.
            if (CorrectFontUtil.continue_("").equals(listIndent)) {
                suff = "";
            }else if(ListNumPr.extends_("").equals(listIndent)){
                suff = "";
            }else{
                //制表符
                suff = "tab";
                if (StringUtils.isNotBlank(listAddPosition1)) {
                    // The tab position is cast to long, unlike left and hanging, which are cast to
                    // int and saturate at the int range.
                    double doubleValue = Double.parseDouble(listAddPosition1);
                    tabPos = BigInteger.valueOf((long) (doubleValue * 567));
                }
            }
        }

        String listTextIndent1 = commenSetting.getListTextIndent1();
        if(StringUtils.isBlank(listTextIndent1)){
            listTextIndent1 = commenSetting.getListTextIndent2();
        }
        //左缩进距离
        if(StringUtils.isNotBlank(listTextIndent1)) {
            // Example: "2" gives 1134.
            left = BigInteger.valueOf((int) (Double.parseDouble(listTextIndent1) * 567));
        }

        String listNumberPosition1 = commenSetting.getListNumberPosition1();
        if(StringUtils.isBlank(listNumberPosition1)){
            listNumberPosition1 = commenSetting.getListNumberPosition2();
        }
        if(StringUtils.isNotBlank(listNumberPosition1)){
            if (StringUtils.isNotBlank(listTextIndent1)) {
                //悬浮缩进
                hanging = BigInteger.valueOf((int) (Double.parseDouble(listTextIndent1) * 567) - (int) (Double.parseDouble(listNumberPosition1) * 567));
            } else {
                // With no text indent the hanging value is the negated number position, e.g. "0.5"
                // gives -283.
                hanging = BigInteger.valueOf(-(int) (Double.parseDouble(listNumberPosition1) * 567));
            }
        }

        String listNumStyle1 = commenSetting.getListNumStyle1();
        if(StringUtils.isBlank(listNumStyle1)){
            listNumStyle1 = commenSetting.getListNumStyle2();
        }
        // The first matching prefix wins; a style matching neither leaves numfmt null.
        if (StringUtils.isNotBlank(listNumStyle1)) {
            if(listNumStyle1.startsWith("")){
                numfmt = NumberFormat.DECIMAL;
            }else if(listNumStyle1.startsWith(CorrectFontUtil.continue_(""))){
                numfmt = NumberFormat.LOWER_LETTER;
            }
        }

        String listNumFormat1 = commenSetting.getListNumFormat1();
        // The Bhbt chapter-space value replaces the level-1 format under the same
        // enable-and-non-blank rule as the indent override.
        if(ListNumPr.extends_("").equals(commenSetting.getBhbtChapterSpaceEnable()) && StringUtils.isNotBlank(commenSetting.getBhbtChapterSpaceValue())){
            listNumFormat1 = commenSetting.getBhbtChapterSpaceValue();
        }
        String listNumFormat2= commenSetting.getListNumFormat2();
        // The exclusion test reads getListNumFormat1() directly, so an override is still compared
        // against the stored level-1 format, not the override.
        if(StringUtils.isNotBlank(listNumFormat1) && !CorrectFontUtil.continue_("").equals(commenSetting.getListNumFormat1())){
            listNumFormat2 = listNumFormat1;
        }

        if(StringUtils.isNotBlank(listNumFormat2) && !ListNumPr.extends_("").equals(listNumFormat2)){
            // replaceAll treats its first argument as a regular expression, while replace on the
            // third line removes literal text.
            listNumFormat2 = listNumFormat2.replaceAll(CorrectFontUtil.continue_(""), "");
            listNumFormat2 = listNumFormat2.replaceAll(ListNumPr.extends_(""), "");
            listNumFormat2 = listNumFormat2.replace(CorrectFontUtil.continue_(""), "");
            // Only the text before the first split match decides the suffix; an empty remaining
            // string yields one empty element, so index 0 always exists.
            String format = listNumFormat2.split(ListNumPr.extends_(""))[0];
            // Branches are tested top to bottom and the first equal value wins; later branches
            // with an identical test can never be reached.
            if (CorrectFontUtil.continue_("").equals(format)) {
                numSuffixText = "";
            } else if(ListNumPr.extends_("").equals(format)){
                numSuffixText = "  ";
            } else if ("".equals(format)) {
                numSuffixText = "";
            } else if ("".equals(format)) {
                numSuffixText = "";
            } else if ("".equals(format)) {
                numSuffixText = "";
            } else if (CorrectFontUtil.continue_("").equals(format)) {
                numSuffixText = "";
                numPrefixText = "";
            }
        }

    }

    public String getNumPrefixText() {
        return numPrefixText;
    }

    public BigInteger getTabPos() {
        return tabPos;
    }

    public String getNumSuffixText() {
        return numSuffixText;
    }

    public String getSuff() {
        return suff;
    }

    public BigInteger getLeft() {
        return left;
    }

    /**
     * 题号对应段落格式
     */
    public NumPrUtil(ExtractSettings commenSetting, Map<String, Object> keys) {
        // Alignment is resolved only when keys contains one of the two tested keys; the resolution
        // itself matches the first constructor.
        if(keys.containsKey(ListNumPr.extends_("")) || keys.containsKey(CorrectFontUtil.continue_(""))) {
            //一级
            String listNumAlign1 = commenSetting.getListNumAlign1();
            if (StringUtils.isBlank(listNumAlign1)) {
                listNumAlign1 = commenSetting.getListNumAlign2();
            }
            if (StringUtils.isNotBlank(listNumAlign1)) {
                AlignEnum align = AlignEnum.getByName(listNumAlign1);
                if (align != null) {
                    jc = JcEnumeration.fromValue(align.getValue());
                }
            }
        }
        String listIndent = "";
        // Same indent and separator rule as the first constructor, but no tab position is computed
        // here; that is gated separately below.
        if(keys.containsKey(ListNumPr.extends_("")) || keys.containsKey(CorrectFontUtil.continue_(""))) {
            //缩进
            if (ListNumPr.extends_("").equals(commenSetting.getBhbtChapterEnable()) && StringUtils.isNotBlank(commenSetting.getBhbtIndentationValue())) {
                listIndent = commenSetting.getBhbtIndentationValue();
            } else {
                listIndent = commenSetting.getListIndent1();
            }
            if (StringUtils.isBlank(listIndent)) {
                listIndent = commenSetting.getListIndent2();
            }
            if (StringUtils.isNotBlank(listIndent)) {
                if (CorrectFontUtil.continue_("").equals(listIndent)) {
                    suff = "";
                } else if (ListNumPr.extends_("").equals(listIndent)) {
                    suff = "";
                } else {
                    //制表符
                    suff = "tab";
                }
            }
        }
        // The tab position depends only on this key, so it can be set while suff is null or not
        // tab.
        if(keys.containsKey(CorrectFontUtil.continue_(""))) {
            //制表位
            String listAddPosition1 = commenSetting.getListAddPosition1();
            if (StringUtils.isBlank(listAddPosition1)) {
                listAddPosition1 = commenSetting.getListAddPosition2();
            }
            if (StringUtils.isNotBlank(listAddPosition1)) {
                    double doubleValue = Double.parseDouble(listAddPosition1);
                    tabPos = BigInteger.valueOf((long) (doubleValue * 567));
            }
        }

        //左缩进
        String listTextIndent1 = commenSetting.getListTextIndent1();
        // The text indent is read outside any key test because the hanging calculation below needs
        // it even when left is not being set.
        if (StringUtils.isBlank(listTextIndent1)) {
            listTextIndent1 = commenSetting.getListTextIndent2();
        }
        // left is set only for this key; the hanging value can still use the text indent without
        // it.
        if(keys.containsKey(ListNumPr.extends_(""))) {
            if (StringUtils.isNotBlank(listTextIndent1)) {
                left = BigInteger.valueOf((int) (Double.parseDouble(listTextIndent1) * 567));
            }
        }
        // Same hanging arithmetic as the first constructor, so the same truncation and sign rules
        // apply.
        if(keys.containsKey(CorrectFontUtil.continue_("")) || keys.containsKey(ListNumPr.extends_(""))) {
            String listNumberPosition1 = commenSetting.getListNumberPosition1();
            if (StringUtils.isBlank(listNumberPosition1)) {
                listNumberPosition1 = commenSetting.getListNumberPosition2();
            }
            if (StringUtils.isNotBlank(listNumberPosition1)) {
                if (StringUtils.isNotBlank(listTextIndent1)) {
                    //悬浮缩进
                    hanging = BigInteger.valueOf((int) (Double.parseDouble(listTextIndent1) * 567) - (int) (Double.parseDouble(listNumberPosition1) * 567));
                } else {
                    hanging = BigInteger.valueOf(-(int) (Double.parseDouble(listNumberPosition1) * 567));
                }
            }
        }
        if(keys.containsKey(CorrectFontUtil.continue_("")) || keys.containsKey(ListNumPr.extends_(""))
                || keys.containsKey(CorrectFontUtil.continue_(""))) {
            String listNumStyle1 = commenSetting.getListNumStyle1();
            if (StringUtils.isBlank(listNumStyle1)) {
                listNumStyle1 = commenSetting.getListNumStyle2();
            }
            String flStartVal = "";
            // When no list style is given, the first-level start value supplies the prefix to
            // match instead.
            if(StringUtils.isNotBlank(listNumStyle1)){
                flStartVal = listNumStyle1;
            }else {
                flStartVal = commenSetting.getFlStartVal();
            }
            // Four format choices are tested in order; a value matching none leaves numfmt null.
            if (StringUtils.isNotBlank(flStartVal)) {
                if(flStartVal.startsWith("")){
                    numfmt = NumberFormat.DECIMAL;
                }else if(flStartVal.startsWith(ListNumPr.extends_(""))){
                    numfmt = NumberFormat.LOWER_LETTER;
                }else if(flStartVal.startsWith(CorrectFontUtil.continue_(""))){
                    numfmt = NumberFormat.UPPER_LETTER;
                }else if(flStartVal.startsWith(ListNumPr.extends_("")))  {
                    numfmt = NumberFormat.CHINESE_COUNTING_THOUSAND;
                }
            }
        }

        // The format-text group runs when any of the tested keys is present; its steps mirror the
        // first constructor, with the tested values swapped between the two helper calls.
        if(keys.containsKey(CorrectFontUtil.continue_("")) || keys.containsKey(ListNumPr.extends_(""))
                || keys.containsKey(CorrectFontUtil.continue_("")) || keys.containsKey(ListNumPr.extends_(""))) {
            String listNumFormat1 = commenSetting.getListNumFormat1();
            // Here the enable flag is compared with the CorrectFontUtil value, not the ListNumPr
            // value used in the first constructor.
            if (CorrectFontUtil.continue_("").equals(commenSetting.getBhbtChapterSpaceEnable()) && StringUtils.isNotBlank(commenSetting.getBhbtChapterSpaceValue())) {
                listNumFormat1 = commenSetting.getBhbtChapterSpaceValue();
            }
            String listNumFormat2 = commenSetting.getListNumFormat2();
            // As before, the exclusion test reads the stored level-1 format, not the chapter-space
            // override.
            if (StringUtils.isNotBlank(listNumFormat1) && !ListNumPr.extends_("").equals(commenSetting.getListNumFormat1())) {
                listNumFormat2 = listNumFormat1;
            }
            if (StringUtils.isNotBlank(listNumFormat2) && !CorrectFontUtil.continue_("").equals(listNumFormat2)) {
                listNumFormat2 = listNumFormat2.replaceAll(ListNumPr.extends_(""), "");
                listNumFormat2 = listNumFormat2.replaceAll(CorrectFontUtil.continue_(""), "");
                listNumFormat2 = listNumFormat2.replace(ListNumPr.extends_(""), "");
                // Split and first-match selection work as in the first constructor.
                String format = listNumFormat2.split(CorrectFontUtil.continue_(""))[0];
                if (ListNumPr.extends_("").equals(format)) {
                    numSuffixText = "";
                } else if (CorrectFontUtil.continue_("").equals(format)) {
                    numSuffixText = "  ";
                } else if ("".equals(format)) {
                    numSuffixText = "";
                } else if ("".equals(format)) {
                    numSuffixText = "";
                } else if ("".equals(format)) {
                    numSuffixText = "";
                } else if (ListNumPr.extends_("").equals(format)) {
                    numSuffixText = "";
                    numPrefixText = "";
                }
            }
        }
    }

    /**
     * Returns null when alignment was skipped by the key test or could not be resolved.
     */
    public JcEnumeration getJc() {
        return jc;
    }
}
