/*
 * Applies a paragraph's target formatting from ExtractSettings to a POI paragraph, but only when
 * the list holds an analysis entry tied to that paragraph's POI index. The setting strings are
 * parsed as numbers and scaled by 100 before they go into spacing and indent fields. Alignment
 * strings are mapped to ParagraphAlignment values by a private helper, and list items at levels 1
 * and 2 get their own alignment settings. Keys are compared against values returned by
 * TableBorderProp.boolean_ and DealListType.interface_. Small static helpers for string
 * descrambling and identity pass-through sit alongside.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.review.extract.util.DealListType;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.LineSpacingRule;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTInd;

/**
 * @Description 段落格式修正
 **/
public class CorrectParagraphUtil {

    /**
     * Compares the alignment string against keys from TableBorderProp.boolean_ and
     * DealListType.interface_ in order, and the first branch that matches decides the result.
     */
    private static ParagraphAlignment getParagraphAlignment(String align) {
        if (StringUtils.isNotEmpty(align)) {
            if (align.equals(TableBorderProp.boolean_(""))) {
                return ParagraphAlignment.LEFT;
            } else if (align.equals(DealListType.interface_(""))) {
                return ParagraphAlignment.CENTER;
            } else if (align.equals(TableBorderProp.boolean_(""))) {
                return ParagraphAlignment.RIGHT;
            } else if (align.equals(DealListType.interface_(""))) {
                return ParagraphAlignment.BOTH;
            } else if (align.equals(TableBorderProp.boolean_(""))) {
                return ParagraphAlignment.DISTRIBUTE;
            }
        }
        // A null or empty string, or one that matches no branch, falls back to LEFT.
        return ParagraphAlignment.LEFT;
    }

    /**
     * Decodes a string whose characters were XOR-ed with two alternating keys, starting from the last character.
     */
    public static String descramble(String text) {
        int length = text.length();
        char[] chars = new char[length];
        // Shift binds tighter than XOR, so this groups as ((2 ^ 5) << 4) ^ (1 << 1).
        int alternateKey = (2 ^ 5) << 4 ^ 1 << 1;
        int lastKey = 4 << 3;
        int index = length - 1;

        // Walks backwards and alternates keys, so for a 3-character string indexes 2 and 0 use
        // lastKey and index 1 uses alternateKey; a zero-length string skips the loop and gives an
        // empty result.
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ lastKey);
            index--;
            // Stops an odd-length string from reading index -1 on the second step of the last
            // pass.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ alternateKey);
            index--;
        }

        return new String(chars);
    }

    public static void correct(XWPFParagraph paragraph, ExtractSettings extractSettings, WordElementFormatInfo wordElementFormatInfo
            ,List<Map> list) {
        // -99 is a sentinel: it stays in place when the format info or its location is null, and
        // then no entry is searched for, so the paragraph is left untouched.
        int curIndex = -99;
        if(wordElementFormatInfo != null&&wordElementFormatInfo.getParaLocation() != null) {
            curIndex = wordElementFormatInfo.getParaLocation().getPoiIndex();
        }
        Map analysisMap = null;
        if (curIndex != -99) {
            // Keeps the first entry in list order whose value under the key equals curIndex;
            // curIndex is autoboxed to Integer, so only an Integer with the same value matches.
            for (Map map : list) {
                if(map != null&&map.get(DealListType.interface_("")) != null) {
                    if (map.get(TableBorderProp.boolean_("")).equals(curIndex)) {
                        analysisMap = map;
                        break;
                    }
                }
            }
        }
        if (analysisMap != null && analysisMap.get(DealListType.interface_("")) != null) {
            if (extractSettings.getParagraphBefore() != null && StringUtils.isNotEmpty(extractSettings.getParagraphBefore())) {
                // setSpacingBeforeLines takes hundredths of a line, so a setting of "0.5" becomes
                // 50; a non-numeric setting makes parseDouble throw NumberFormatException.
                paragraph.setSpacingBeforeLines((int) (Double.valueOf(Double.parseDouble(extractSettings.getParagraphBefore())) * 100));
            }
            if (extractSettings.getParagraphAfter() != null && StringUtils.isNotEmpty(extractSettings.getParagraphAfter())) {
                paragraph.setSpacingAfterLines((int) (Double.valueOf(Double.parseDouble(extractSettings.getParagraphAfter())) * 100));
            }
            // The fixed multiples 1, 1.5 and 2 use the AUTO rule, while the remaining branches
            // read the amount from getLineHeightVal and choose AT_LEAST, EXACT or AUTO.
            if (extractSettings.getLineHeight() != null && StringUtils.isNotEmpty(extractSettings.getLineHeight())) {//行距
                String lineHeight = extractSettings.getLineHeight();
                if (lineHeight.equals("")) {
                    paragraph.setSpacingBetween(1, LineSpacingRule.AUTO);
                } else if (lineHeight.equals("")) {
                    paragraph.setSpacingBetween(1.5, LineSpacingRule.AUTO);
                } else if (lineHeight.equals("")) {
                    paragraph.setSpacingBetween(2, LineSpacingRule.AUTO);
                } else if (lineHeight.equals("")) {
                    paragraph.setSpacingBetween(Double.parseDouble(extractSettings.getLineHeightVal()), LineSpacingRule.AT_LEAST);
                } else if (lineHeight.equals(TableBorderProp.boolean_(""))) {
                    paragraph.setSpacingBetween(Double.parseDouble(extractSettings.getLineHeightVal()), LineSpacingRule.EXACT);
                } else if (lineHeight.equals(DealListType.interface_(""))) {
                    paragraph.setSpacingBetween(Double.parseDouble(extractSettings.getLineHeightVal()), LineSpacingRule.AUTO);
                }
            }
            // Creates pPr when it is missing, so the getPPr().getInd() calls below can be made.
            if (paragraph.getCTP().getPPr() == null) {
                paragraph.getCTP().addNewPPr();
            }
            CTInd ind = null;
            // First-line indent: the value times 100 goes into firstLineChars and firstLine, so
            // "2" gives 200. Hanging values are removed because an ind element holds either a
            // first-line or a hanging indent.
            if (extractSettings.getTextIndent() != null && StringUtils.isNotEmpty(extractSettings.getTextIndent())&& TableBorderProp.boolean_("").equals(extractSettings.getTextIndent())) {
                if (!StringUtils.isEmpty(extractSettings.getTextIndentVal())) {//缩进
                    ind = paragraph.getCTP().getPPr().getInd();
                    if (ind != null) {
                        ind.setFirstLineChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));
                        ind.setFirstLine(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));
                        if (ind.getHangingChars() != null) {//删除另一种缩进方式
                            ind.unsetHangingChars();
                        }
                        if (ind.getHanging() != null) {//删除另一种缩进方式
                            ind.unsetHanging();
                        }
                    } else {
                        // A newly added ind only gets firstLineChars, because there are no hanging
                        // values to clear.
                        ind = paragraph.getCTP().getPPr().addNewInd();
                        ind.setFirstLineChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));

                    }
                }
            } else if (extractSettings.getTextIndent() != null && StringUtils.isNotEmpty(extractSettings.getTextIndent()) && DealListType.interface_("").equals(extractSettings.getTextIndent())) {
                if (!StringUtils.isEmpty(extractSettings.getTextIndentVal())) {//缩进
                    ind = paragraph.getCTP().getPPr().getInd();
                    if (ind != null) {
                        ind.setHangingChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));
                        ind.setHanging(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));

                        if (ind.getFirstLineChars() != null) {//删除另一种缩进方式
                            ind.unsetFirstLineChars();
                        }
                        if (ind.getFirstLine() != null) {//删除另一种缩进方式
                            ind.unsetFirstLine();
                        }
                    } else {
                        ind = paragraph.getCTP().getPPr().addNewInd();
                        ind.setHangingChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getTextIndentVal()) * 100)));
                    }
                }
            }
            // Left indent is stored in hundredths of a character, so "1.5" gives 150. An existing
            // ind element is reused so that any first-line or hanging values set above are kept.
            if (extractSettings.getLeftIndent() != null && StringUtils.isNotEmpty(extractSettings.getLeftIndent())) {//左缩进
                ind = paragraph.getCTP().getPPr().getInd();
                if (ind != null) {
                    ind.setLeftChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getLeftIndent()) * 100)));
                } else {
                    ind = paragraph.getCTP().getPPr().addNewInd();
                    ind.setLeftChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getLeftIndent()) * 100)));
                }
            }
            // Right indent follows the same scaling and reuse as the left indent.
            if (extractSettings.getRightIndent() != null && StringUtils.isNotEmpty(extractSettings.getRightIndent())) {//右缩进
                ind = paragraph.getCTP().getPPr().getInd();
                if (ind != null) {
                    ind.setRightChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getRightIndent()) * 100)));
                } else {
                    ind = paragraph.getCTP().getPPr().addNewInd();
                    ind.setRightChars(BigInteger.valueOf((int) (Double.parseDouble(extractSettings.getRightIndent()) * 100)));
                }
            }
            // Alignment is applied only when the matched entry's value under one key contains the
            // other key after position 0; because of indexOf > 0, a match at the very start does
            // not count.
            if (extractSettings.getAlign() != null && StringUtils.isNotEmpty(extractSettings.getAlign()) && analysisMap.get(TableBorderProp.boolean_("")).toString().indexOf(DealListType.interface_("")) > 0) {//对齐
                paragraph.setAlignment(getParagraphAlignment(extractSettings.getAlign()));
            }
            if (extractSettings.getAlign() != null && StringUtils.isNotEmpty(extractSettings.getAlign()) && analysisMap.get(TableBorderProp.boolean_("")).toString().indexOf(DealListType.interface_("")) > 0) {//对齐
                paragraph.setAlignment(getParagraphAlignment(extractSettings.getAlign()));
            }
            // These checks run after the general alignment, so for list items at level 1 or 2 a
            // non-empty list-level alignment setting overrides it; other levels keep the general
            // alignment.
            if (wordElementFormatInfo != null) {
                if (wordElementFormatInfo.getListItemLevel() == 1) {
                    if (extractSettings.getListNumAlign1() != null && StringUtils.isNotEmpty(extractSettings.getListNumAlign1()) && analysisMap.get(TableBorderProp.boolean_("")).toString().indexOf(DealListType.interface_("")) > 0) {//对齐
                        paragraph.setAlignment(getParagraphAlignment(extractSettings.getListNumAlign1()));
                    }
                } else if (wordElementFormatInfo.getListItemLevel() == 2) {
                    if (extractSettings.getListNumAlign2() != null && StringUtils.isNotEmpty(extractSettings.getListNumAlign2()) && analysisMap.get(TableBorderProp.boolean_("")).toString().indexOf(DealListType.interface_("")) > 0) {//对齐
                        paragraph.setAlignment(getParagraphAlignment(extractSettings.getListNumAlign2()));
                    }
                }
            }
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String const_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String float_(String s) {
        return s;
    }
}
