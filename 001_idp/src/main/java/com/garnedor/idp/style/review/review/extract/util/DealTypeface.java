/*
 * Turns one parsed Word paragraph format into review settings. chargeType and chargeTypeAppendix
 * map the title level onto a ReviewCode type in SmartExtractSettings. dealTypeface copies font
 * data into a TitleInfo, and dealTypeParagraph fills in spacing, line height, alignment and
 * indents as value and unit pairs. formatNumber normalises numeric strings with a DecimalFormat so
 * that dealTypeParagraph can compare spacing values. There is no instance state, and each method
 * writes only into the objects passed to it.
 */
package com.garnedor.idp.style.review.review.extract.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class DealTypeface {

    /**
     * Anything above DEL is dropped, so non-ASCII text such as CJK characters disappears along
     * with ASCII punctuation. For example, "Ab,1中" becomes "Ab1".
     */
    public String getWestFont(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // keep control characters, space, digits, ASCII letters and DEL
            if (c < '!' || c > '/' && c < ':' || c > '@' && c < '[' || c > '`' && c < '{' || c == '\u007f') {
                builder.append(c);
            }
        }
        return builder.toString();
    }
    /**
     * Returns "" for an empty input or one equal to the decodeString marker. Any other input is
     * parsed as a double and re-printed with the CorrectListUtil.else_ pattern, so two spellings
     * of the same number produce the same text. A non-numeric string makes Double.parseDouble
     * throw NumberFormatException.
     */
    private String formatNumber(String number) {
        if (!StringUtils.isEmpty(number) && !number.equals(DealListType.decodeString("")) ) {
            DecimalFormat decimalFormat = new DecimalFormat(CorrectListUtil.else_(""));
            return decimalFormat.format(Double.parseDouble(number));
        }
        return "";
    }

    /**
     * Levels 1 to 9 map in order onto CHAPTER_TITLE_VIEW and then ONE through EIGHT. For example,
     * level 1 gives the chapter code and level 3 gives TWO_TITLE_VIEW. Any other level leaves the
     * type as it was.
     */
    public void chargeType(WordElementFormatInfo runFormat , SmartExtractSettings smartExtractSettings) {
        if (runFormat.getTitleLevel() == 1) {
            smartExtractSettings.setType(ReviewCode.CHAPTER_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 2) {
            smartExtractSettings.setType(ReviewCode.ONE_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 3) {
            smartExtractSettings.setType(ReviewCode.TWO_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 4) {
            smartExtractSettings.setType(ReviewCode.THREE_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 5) {
            smartExtractSettings.setType(ReviewCode.FOUR_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 6) {
            smartExtractSettings.setType(ReviewCode.FIVE_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 7) {
            smartExtractSettings.setType(ReviewCode.SIX_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 8) {
            smartExtractSettings.setType(ReviewCode.SEVEN_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 9) {
            smartExtractSettings.setType(ReviewCode.EIGHT_TITLE_VIEW.getCode());
        }
    }

    /**
     * Every TextProperty in the list is visited in turn, and each non-empty field overwrites the
     * previous one. For each field, the last property that supplies a value therefore wins.
     */
    public void dealTypeface(WordElementFormatInfo runFormat, TitleInfo titleInfo) {
        List<TextProperty> textProperties = runFormat.getTextProperties();
        for (TextProperty property : textProperties) {
            //字体模板
            if (StringUtils.isNotEmpty(property.getFontNames())){
                titleInfo.setFontFamily(property.getFontNames());
            }
            // The size is converted with String.valueOf before the emptiness test, and the same
            // converted text is what gets stored.
            if (StringUtils.isNotEmpty(String.valueOf(property.getFontSize()))) {
                titleInfo.setFontSize(String.valueOf(property.getFontSize()));
            }
            // The first branch covers every case except bold together with italic. Within it, the
            // nested conditional separates bold-only from italic-only and from plain text.
            if (!property.getBold() || !property.getItalic()) {
                titleInfo.setFontStyle(property.getBold() && !property.getItalic() ? "" : (!property.getItalic() || property.getBold() ? "" : ""));
            } else {
                titleInfo.setFontStyle("");
            }
            if (StringUtils.isNotEmpty(property.getWestNames())){
                String westData = property.getWestNames();
                titleInfo.setWestFont(westData);
            }
        }
    }

    /**
     * Title level 1 gets no appendix code here. Levels 2 to 9 map onto APPENDIX_ONE through
     * APPENDIX_EIGHT, so level 2 gives APPENDIX_ONE_TITLE_VIEW, and any other level leaves the
     * type unchanged.
     */
    public void chargeTypeAppendix(WordElementFormatInfo runFormat , SmartExtractSettings smartExtractSettings, Integer i) {
        if (runFormat.getTitleLevel() == 2) {
            smartExtractSettings.setType(ReviewCode.APPENDIX_ONE_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 3) {
            smartExtractSettings.setType(ReviewCode.APPENDIX_TWO_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 4) {
            smartExtractSettings.setType(ReviewCode.APPENDIX_THREE_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 5) {
            smartExtractSettings.setType(ReviewCode.APPENDIX_FOUR_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 6) {
            smartExtractSettings.setType(ReviewCode.APPENDIX_FIVE_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 7) {
            smartExtractSettings.setType(ReviewCode.APPENDIX_SIX_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 8) {
            smartExtractSettings.setType(ReviewCode.APPENDIX_SEVEN_TITLE_VIEW.getCode());
        } else if (runFormat.getTitleLevel() == 9) {
            smartExtractSettings.setType(ReviewCode.APPENDIX_EIGHT_TITLE_VIEW.getCode());
        }
    }

    /**
     * For the space before, the line-based value is preferred unless it formats to the same text
     * as the decodeString marker. In that case the point value is used if it is non-empty and
     * differs from the marker. Failing both, the line-based value is kept with the decodeString
     * unit. Comparing through formatNumber means differently written forms of one number are
     * treated as equal.
     */
    public void dealTypeParagraph(WordElementFormatInfo runFormat, TitleInfo titleInfo) {
        SpacingProperty spacingProperty = runFormat.getSpacingProperty();
        if (StringUtils.isNotEmpty(spacingProperty.getSpacingBeforeLine())) {
            if (!Objects.equals(formatNumber(DealListType.decodeString("")), formatNumber(spacingProperty.getSpacingBeforeLine()))) {
                titleInfo.setParagraphBefore(spacingProperty.getSpacingBeforeLine());
                titleInfo.setParagraphBeforeUnit(CorrectListUtil.else_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())
                    && !Objects.equals(formatNumber(DealListType.decodeString("")), formatNumber(spacingProperty.getSpacingBefore()))) {
                titleInfo.setParagraphBefore(spacingProperty.getSpacingBefore());
                titleInfo.setParagraphBeforeUnit(CorrectListUtil.else_(""));
            } else {
                titleInfo.setParagraphBefore(spacingProperty.getSpacingBeforeLine());
                titleInfo.setParagraphBeforeUnit(DealListType.decodeString(""));
            }
        } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())) {
            titleInfo.setParagraphBefore(spacingProperty.getSpacingBefore());
            titleInfo.setParagraphBeforeUnit(CorrectListUtil.else_(""));
        }
        // The space after follows the same precedence as the space before: the line-based value,
        // then the point value, then the line-based value with the alternate unit.
        if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfterLine())) {
            if (!Objects.equals(formatNumber(DealListType.decodeString("")),
                    formatNumber(spacingProperty.getSpacingAfterLine()))) {
                titleInfo.setParagraphAfter(spacingProperty.getSpacingAfterLine());
                titleInfo.setParagraphAfterUnit(CorrectListUtil.else_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())
                    && !Objects.equals(formatNumber(DealListType.decodeString("")),
                    formatNumber(spacingProperty.getSpacingAfter()))) {
                titleInfo.setParagraphAfter(spacingProperty.getSpacingAfter());
                titleInfo.setParagraphAfterUnit(CorrectListUtil.else_(""));
            } else {
                titleInfo.setParagraphAfter(spacingProperty.getSpacingAfterLine());
                titleInfo.setParagraphAfterUnit(DealListType.decodeString(""));
            }
        } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())) {
            titleInfo.setParagraphAfter(spacingProperty.getSpacingAfter());
            titleInfo.setParagraphAfterUnit(CorrectListUtil.else_(""));
        }
        // The rule is compared in lower case in the first and third branches but exactly in the
        // second. A rule that matches none of the three leaves the line height unset.
        if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingRule())) {
            String lineHeightData = spacingProperty.getLineSpacingRule();
            if (lineHeightData.toLowerCase().equals(DealListType.decodeString(""))) {
                String spacingProperties = spacingProperty.getLineSpacingDescriptor();
                // Three fixed descriptors each set a fixed line height. Any other descriptor is
                // stored as the value, with the unit taken from decodeString.
                if (spacingProperties.equals(CorrectListUtil.else_(""))) {
                    titleInfo.setLineHeight("");
                } else if (spacingProperties.equals(DealListType.decodeString(""))) {
                    titleInfo.setLineHeight("");
                } else if (spacingProperties.equals(CorrectListUtil.else_(""))) {
                    titleInfo.setLineHeight("");
                } else {
                    titleInfo.setLineHeight(DealListType.decodeString(""));
                    titleInfo.setLineHeightVal(spacingProperties);
                }
            } else if (lineHeightData.equals(CorrectListUtil.else_(""))
                    || lineHeightData.equals(DealListType.decodeString(""))) {
                titleInfo.setLineHeight("");
                titleInfo.setLineHeightVal(spacingProperty.getLineSpacingDescriptorPound());
            } else if (lineHeightData.toLowerCase().equals(CorrectListUtil.else_(""))) {
                titleInfo.setLineHeight(DealListType.decodeString(""));
                titleInfo.setLineHeightVal(spacingProperty.getLineSpacingDescriptorPound());
            }
        } else if (!StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
            titleInfo.setLineHeight(spacingProperty.getLineSpacingDescriptor());
        }
        // An empty text from CheckUtil.getAlgin leaves the stored alignment unchanged.
        String algin = CheckUtil.getAlgin(runFormat.getJustification());
        if (StringUtils.isNotEmpty(algin)) {
            titleInfo.setAlign(algin);
        }
        // The first non-empty source wins, in this order: firstLine, firstLineCm, hanging,
        // hangingCm. Each source pairs its value with its own unit.
        if (StringUtils.isNotEmpty(spacingProperty.getFirstLine())) {
            titleInfo.setTextIndent(CorrectListUtil.else_(""));
            titleInfo.setTextIndentVal(spacingProperty.getFirstLine());
            titleInfo.setTextIndentUnit(DealListType.decodeString(""));
        } else if (StringUtils.isNotEmpty(spacingProperty.getFirstLineCm())) {
            titleInfo.setTextIndent(CorrectListUtil.else_(""));
            titleInfo.setTextIndentVal(spacingProperty.getFirstLineCm());
            titleInfo.setTextIndentUnit(DealListType.decodeString(""));
        } else if (StringUtils.isNotEmpty(spacingProperty.getHanging())) {
            titleInfo.setTextIndent(CorrectListUtil.else_(""));
            titleInfo.setTextIndentVal(spacingProperty.getHanging());
            titleInfo.setTextIndentUnit(DealListType.decodeString(""));
        } else if (StringUtils.isNotEmpty(spacingProperty.getHangingCm())) {
            titleInfo.setTextIndent(CorrectListUtil.else_(""));
            titleInfo.setTextIndentVal(spacingProperty.getHangingCm());
            titleInfo.setTextIndentUnit(DealListType.decodeString(""));
        }

        // The character-based left indent takes precedence over the plain value. If both are
        // empty, the left indent is not touched.
        if (StringUtils.isNotEmpty(spacingProperty.getIndentFromLeftChar())) {
            titleInfo.setLeftIndent(spacingProperty.getIndentFromLeftChar());
            titleInfo.setLeftIndentUnit(CorrectListUtil.else_(""));
        } else if (StringUtils.isNotEmpty(spacingProperty.getIndentFromLeft())) {
            titleInfo.setLeftIndent(spacingProperty.getIndentFromLeft());
            titleInfo.setLeftIndentUnit(DealListType.decodeString(""));
        }

        // The right indent follows the same rule: the character value is preferred, the plain
        // value is the fallback, and it is left alone when both are empty.
        if (StringUtils.isNotEmpty(spacingProperty.getIndentFromRightChar())) {
            titleInfo.setRightIndent(spacingProperty.getIndentFromRightChar());
            titleInfo.setRightIndentUnit(CorrectListUtil.else_(""));
        } else if (StringUtils.isNotEmpty(spacingProperty.getIndentFromRight())) {
            titleInfo.setRightIndent(spacingProperty.getIndentFromRight());
            titleInfo.setRightIndentUnit(DealListType.decodeString(""));
        }
    }

    /**
     * Decodes a string by XOR-ing its characters from the end, alternating between two keys.
     */
    public static String decodeText(String text) {
        // Uses the same reverse alternating XOR walk as DealListType.decodeString, but with a
        // different pair of keys.
        char[] t = new char[text.length()];
        int k = 5 << 4 ^ 1;
        int l = 1 << 3 ^ 4;
        int i = text.length() - 1;
        while (i >= 0) {
            t[i] = (char) (text.charAt(i) ^ l);
            i--;
            if (i < 0) {
                break;
            }
            t[i] = (char) (text.charAt(i) ^ k);
            i--;
        }
        return new String(t);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String throws_(String s) {
        return s;
    }
}
