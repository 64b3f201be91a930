package com.garnedor.idp.style.review.word.docx.content.formulahandler;

import com.garnedor.idp.style.api.dto.properties.FormulaProperty;
import com.garnedor.idp.style.api.dto.word.formula.FormulaNumber;
import com.garnedor.idp.style.controller.RegularController;
import com.garnedor.idp.style.review.comments.entity.DocSetting;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extracts and parses numbering information from formula editing area text
 * (Arabic numerals, circled, parenthesized and Roman numerals, letters).
 */
public class FormulaNumberExtractor {

    // Regex pattern definitions
    private static final Pattern CIRCLED_NUMBER_PATTERN = Pattern.compile(DocSetting.while_(""));

    private static final Pattern NUMBER_PATTERN = Pattern.compile(RegularController.const_(""));

    private static final Pattern DOTTED_NUMBER_PATTERN = Pattern.compile(RegularController.const_(""));

    private static final Pattern ROMAN_NUMBER_PATTERN = Pattern.compile(DocSetting.while_(""));

    private static final Logger log = LoggerFactory.getLogger(FormulaNumberExtractor.class);

    private static final Pattern LETTER_PATTERN = Pattern.compile(RegularController.const_(""));

    private static final Pattern BIG_NUMBER_PATTERN = Pattern.compile(DocSetting.while_(""));

    /**
     * Parses the numbering of the last formula item and stores it on that item.
     */
    public static void extractAndSetNumber(List<FormulaProperty> formulaEditAreaList) {
        if (formulaEditAreaList == null || formulaEditAreaList.isEmpty()) {
            return;
        }

        FormulaProperty lastItem = formulaEditAreaList.get(formulaEditAreaList.size() - 1);
        String text = lastItem.getText();

        if (text == null || text.isEmpty()) {
            return;
        }

        FormulaNumber formulaNumber = parseNumber(text);

        if (formulaNumber != null) {
            lastItem.setFormulaNumber(formulaNumber);
        }
    }

    /**
     * Core method: Parse serial number from text
     *
     * @param text Formula range text
     * @return FormulaNumber object, null if parsing fails
     */
    public static FormulaNumber parseNumber(String text) {
        // Return null if text is empty
        if (text == null || text.isEmpty()) {
            return null;
        }

        // Trim whitespace characters
        String trimmed = text.trim();

        // Parse in order of pattern priority
        FormulaNumber formulaNumber = parseByPattern(trimmed);
        if (formulaNumber != null) {
            return formulaNumber;
        }

        // Arabic numeral handling
        Matcher arabicMatcher = NUMBER_PATTERN.matcher(trimmed);
        if (!arabicMatcher.find()) {
            // If none of the above formats are matched, return null
            log.warn(RegularController.const_(""), text);
            return null;
        }
        String group1 = arabicMatcher.group(1);
        String group2 = arabicMatcher.group(2);
        String group3 = arabicMatcher.group(3);
        String numericType = group1 + group3;

        // Build and return FormulaNumber
        return FormulaNumber.builder()
                .numericStr(trimmed)
                .numericValue(group2)
                .numericType(numericType)
                .build();
    }

    /**
     * Parse using regex pattern
     * @param text Text to be parsed
     * @return FormulaNumber object, null if parsing fails
     */
    private static FormulaNumber parseByPattern(String text) {
        Matcher circledMatcher = CIRCLED_NUMBER_PATTERN.matcher(text);
        if (circledMatcher.find()) {
            String numberStr = circledMatcher.group(1);
            String numericValue = parenthesizedNumberToString(numberStr);
            return FormulaNumber.builder()
                    .numericStr(text)
                    .numericValue(numericValue)
                    .numericType(DocSetting.while_(""))
                    .build();
        }
        // Dotted numbers
        Matcher dottedMatcher = DOTTED_NUMBER_PATTERN.matcher(text);
        if (dottedMatcher.find()) {
            String numberStr = dottedMatcher.group(1);
            String numericValue = circledNumberToString(numberStr);
            return FormulaNumber.builder()
                    .numericStr(text)
                    .numericValue(numericValue)
                    .numericType(RegularController.const_(""))
                    .build();
        }
        // Roman numerals
        Matcher romanMatcher = ROMAN_NUMBER_PATTERN.matcher(text);
        if (romanMatcher.find()) {
            String numberStr = romanMatcher.group(1);
            String numericValue = romanNumeralToString(numberStr);
            return FormulaNumber.builder()
                    .numericStr(text)
                    .numericValue(numericValue)
                    .numericType(DocSetting.while_(""))
                    .build();
        }
        // Letters
        Matcher letterMatcher = LETTER_PATTERN.matcher(text);
        if (letterMatcher.find()) {
            String letterStr = letterMatcher.group(1);
            return FormulaNumber.builder()
                    .numericStr(text)  // Original string
                    .numericValue(letterStr.toUpperCase())  // Convert to uppercase
                    .numericType("")
                    .build();
        }
        // Big numbers
        Matcher bigNumberMatcher = BIG_NUMBER_PATTERN.matcher(text);
        if (bigNumberMatcher.find()) {
            String letterStr = bigNumberMatcher.group(1);
            return FormulaNumber.builder()
                    .numericStr(text)  // Original string
                    .numericValue(letterStr)
                    .numericType("")
                    .build();
        }
        return null;
    }

    /**
     * Circled numbers to digit strings
     * Unicode circled number start position: ① = 9312 (U+2460)
     *
     * @param circledNumber circled number string
     * @return numeric string
     */
    private static String circledNumberToString(String circledNumber) {
        if (circledNumber == null || circledNumber.isEmpty()) {
            return "";
        }

        // Unicode calculation: (char)9312 = ①, so ①'s code - 9312 + 1 = 1
        int code = circledNumber.codePointAt(0);
        int numValue = code - 9312 + 1;

        if (numValue >= 1 && numValue <= 20) {
            return String.valueOf(numValue);
        }
        return "";
    }

    private static String parenthesizedNumberToString(String parenthesizedNumber) {
        if (parenthesizedNumber == null || parenthesizedNumber.isEmpty()) {
            return "";
        }

        // Unicode calculation: (char)9332 = ⑴, so ⑴'s code - 9332 + 1 = 1
        int code = parenthesizedNumber.codePointAt(0);
        int numValue = code - 9332 + 1;

        if (numValue >= 1 && numValue <= 20) {
            return String.valueOf(numValue);
        }
        return "";
    }

    private static String romanNumeralToString(String roman) {
        if (roman == null || roman.isEmpty()) {
            return "";
        }

        // (char)8544 = Ⅰ, so Ⅰ's code - 8544 + 1 = 1, etc.
        int code = roman.codePointAt(0);
        int numValue = code - 8544 + 1;

        if (numValue >= 1 && numValue <= 12) {
            return String.valueOf(numValue);
        }
        return "";
    }
}
