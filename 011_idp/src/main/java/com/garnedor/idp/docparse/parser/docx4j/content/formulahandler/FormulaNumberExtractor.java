/*
 * Parses a numbering label into a FormulaNumber that holds the trimmed text, a value and a type,
 * and can attach the result to the last formula property of a list. parseNumber trims its input
 * and passes it to buildFormulaNumber, which tries five precompiled patterns in a fixed order and
 * returns on the first find. Only when none of them matches does parseNumber fall back to the
 * three groups of NUMBER_PATTERN. Three helpers turn a single Unicode numbering character into a
 * decimal string by its offset from the first code point of its range. All patterns are static and
 * compiled once when the class loads, so calls share no mutable state.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.formulahandler;

import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaNumber;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormulaNumberExtractor {

    private static final Logger log = LoggerFactory.getLogger(FormulaNumberExtractor.class);

    /**
     * Compiled once at class load; parseNumber reads capture groups 1 to 3 of this pattern as
     * prefix, number and suffix.
     */
    private static final Pattern NUMBER_PATTERN = Pattern
            .compile(StyleValueHandler.break_(""));

    /**
     * Each of the five patterns used by buildFormulaNumber must define capture group 1, because
     * that group is read after every successful find.
     */
    private static final Pattern CIRCLED_NUMBER_PATTERN = Pattern
            .compile(WordCellFormatInfo.instanceof_(""));

    private static final Pattern ROMAN_NUMBER_PATTERN = Pattern
            .compile(WordCellFormatInfo.instanceof_(""));

    private static final Pattern LETTER_PATTERN = Pattern.compile(StyleValueHandler.break_(""));

    private static final Pattern BIG_NUMBER_PATTERN = Pattern
            .compile(WordCellFormatInfo.instanceof_(""));

    private static final Pattern DOTTED_NUMBER_PATTERN = Pattern
            .compile(StyleValueHandler.break_(""));

    /**
     * 函数用途：将圆圈数字转换为纯数字字符串（①→"1"，②→"2"，...）
     *
     * @param circledNumber 圆圈数字字符（范围 ①-⑳）
     * @return 对应的数字字符串，无效输入返回空字符串
     */
    private static String circledNumberToString(String circledNumber) {
        // 处理空输入
        if (circledNumber == null || circledNumber.isEmpty()) {
            return "";
        }
        // Only the first code point is read, so trailing characters are ignored. For example, "③"
        // is U+2462, which gives 0x2462 - 0x2460 + 1 = 3.
        int c = circledNumber.codePointAt(0);
        // 计算数字值（①为起点）
        int num = c - '①' + 1;
        // 验证有效范围（1-20）
        if (num < 1 || num > 20) {
            return "";
        }
        return String.valueOf(num);
    }

    public static void extractAndSetNumber(List<FormulaProperty> formulaProperties) {
        // 参数校验
        if (formulaProperties == null || formulaProperties.isEmpty()) {
            return;
        }
        // 获取最后一个元素的引用
        FormulaProperty last = formulaProperties.get(formulaProperties.size() - 1);
        String text = last.getText();
        // The text is not trimmed here; parseNumber trims it before matching.
        if (text == null || text.isEmpty()) {
            return;
        }
        // 解析编号并设置
        FormulaNumber formulaNumber = parseNumber(text);
        if (formulaNumber != null) {
            last.setFormulaNumber(formulaNumber);
        }
    }

    private static FormulaNumber buildFormulaNumber(String text) {
        // Order matters because find() searches anywhere in the text, so the first pattern tried
        // that occurs wins even if a later one would also match. When a conversion helper returns
        // the empty string, a FormulaNumber is still built, with an empty numericValue.
        Matcher matcher;
        matcher = CIRCLED_NUMBER_PATTERN.matcher(text);
        if (matcher.find()) {
            String number = parenthesizedNumberToString(matcher.group(1));
            return FormulaNumber.builder()
                    .numericStr(text)
                    .numericValue(number)
                    .numericType(WordCellFormatInfo.instanceof_(""))
                    .build();
        }
        matcher = DOTTED_NUMBER_PATTERN.matcher(text);
        if (matcher.find()) {
            String number = circledNumberToString(matcher.group(1));
            return FormulaNumber.builder()
                    .numericStr(text)
                    .numericValue(number)
                    .numericType(StyleValueHandler.break_(""))
                    .build();
        }
        matcher = ROMAN_NUMBER_PATTERN.matcher(text);
        if (matcher.find()) {
            String number = romanNumeralToString(matcher.group(1));
            return FormulaNumber.builder()
                    .numericStr(text)
                    .numericValue(number)
                    .numericType(WordCellFormatInfo.instanceof_(""))
                    .build();
        }
        matcher = LETTER_PATTERN.matcher(text);
        if (matcher.find()) {
            // The value is upper-cased, so "a" and "A" give the same numericValue; the type is
            // left empty.
            String number = matcher.group(1);
            return FormulaNumber.builder()
                    .numericStr(text)
                    .numericValue(number.toUpperCase())
                    .numericType("")
                    .build();
        }
        matcher = BIG_NUMBER_PATTERN.matcher(text);
        if (matcher.find()) {
            // The matched group is stored unchanged as the value, with an empty type.
            String number = matcher.group(1);
            return FormulaNumber.builder()
                    .numericStr(text)
                    .numericValue(number)
                    .numericType("")
                    .build();
        }
        // Returning null tells parseNumber to try NUMBER_PATTERN next.
        return null;
    }

    /**
     * 函数用途：将罗马数字字符转换为阿拉伯数字字符串（Ⅰ→"1"，Ⅱ→"2"，..., Ⅻ→"12"）
     *
     * @param romanNumeral 罗马数字字符（范围 Ⅰ-Ⅻ）
     * @return 对应的阿拉伯数字字符串，无效输入返回空字符串
     */
    private static String romanNumeralToString(String romanNumeral) {
        // 1. 处理空输入
        if (romanNumeral == null || romanNumeral.isEmpty()) {
            return "";
        }
        // 2. 获取Unicode码点
        int c = romanNumeral.codePointAt(0);
        // For example, "Ⅻ" is U+216B, which gives 0x216B - 0x2160 + 1 = 12. Later code points give
        // values above 12 and yield the empty string.
        int num = c - '\u2160' + 1;
        // 3. 验证有效范围（1-12）
        if (num < 1 || num > 12) {
            return "";
        }
        return String.valueOf(num);
    }

    /**
     * 函数用途：将带圆括号的数字字符转换为阿拉伯数字字符串（⑴→"1"，⑵→"2"，..., ⒇→"20"）
     *
     * @param parenthesizedNumber 带圆括号的数字字符（范围 ⑴-⒇）
     * @return 对应的阿拉伯数字字符串，无效输入返回空字符串
     */
    private static String parenthesizedNumberToString(String parenthesizedNumber) {
        // 1. 处理空输入
        if (parenthesizedNumber == null || parenthesizedNumber.isEmpty()) {
            return "";
        }
        // 2. 获取Unicode码点
        int c = parenthesizedNumber.codePointAt(0);
        // 3. 计算数字值（⑴ = U+2474）
        int num = c - '\u2474' + 1;
        // 4. 验证有效范围（1-20）
        if (num < 1 || num > 20) {
            return "";
        }
        return String.valueOf(num);
    }

    /**
     * 从输入字符串中解析编号信息
     */
    public static FormulaNumber parseNumber(String input) {
        if (input == null || input.isEmpty()) {
            return null;
        }

        // The trimmed text becomes numericStr in every result, while the warning below logs the
        // untrimmed input.
        String text = input.trim();

        FormulaNumber formulaNumber = buildFormulaNumber(text);

        if (formulaNumber != null) {
            return formulaNumber;
        }

        Matcher matcher = NUMBER_PATTERN.matcher(text);
        if (!matcher.find()) {
            log.warn(StyleValueHandler.break_(""),
                    input);
            return null;
        }
        String prefix = matcher.group(1);
        String number = matcher.group(2);
        String suffix = matcher.group(3);
        // The type joins the text found around the number; a prefix "(" and a suffix ")" would
        // give the type "()".
        String numericType = prefix + suffix;

        return FormulaNumber.builder()
                .numericStr(text)
                .numericValue(number)
                .numericType(numericType)
                .build();
    }
}
