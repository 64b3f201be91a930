/*
 * Splits plain formula text into FormulaElement records, each a letter run or a square-bracket
 * group with any attached subscript or superscript. extractEntities scans left to right, skips
 * ignorable characters and hands each other position to parseElement, which sends '[' to
 * parseSquare and letters to parseSymbol; both read scripts through parseSubscript or
 * parseSuperscript. Each ExtractedElement reports how many characters it consumed, which advances
 * the scan and sets the end offset in toFormulaElement. All methods are static and share only the
 * constant tables.
 */
package com.garnedor.idp.style.review.word.docx.content.formulahandler;

import com.garnedor.idp.style.api.dto.word.formula.FormulaElement;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.correct.docx4j.entity.NumPr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FormulaElementExtractor {

    // 定义常量
    private static final String BRACKETS = "";
    private static final String GREEK_LETTERS = "αβγδεζηθικλμνξοπρστυφχψωΑΒΓΔΕΖΗΘΙΚΛΜΝΞΟΠΡΣΤΥΦΧΨΩ";
    /**
     * isIgnorable skips any character found here or in SQUARE_BRACKETS before parsing is tried, so
     * such a character never starts an element.
     */
    private static final String OPERATORS = "";
    private static final String SQUARE_BRACKETS = "";

    /**
     * Returns an empty list for null or empty input. Example: "x_{i}^2" yields one element with
     * base "x", subscript "i", superscript "2", index 0, startPos 0 and endPos 7.
     */
    public static List<FormulaElement> extractEntities(String formulaText) {
        if (StringUtils.isEmpty(formulaText)) {
            return Collections.emptyList();
        }

        List<FormulaElement> elements = new ArrayList<>();
        int position = 0;
        // Counts emitted elements only, so it drifts from the character position whenever
        // characters are skipped.
        int elementIndex = 0;

        while (position < formulaText.length()) {
            char c = formulaText.charAt(position);

            // 跳过运算符和括号
            if (isIgnorable(c)) {
                position++;
                continue;
            }

            // 提取并处理元素
            ExtractedElement extracted = parseElement(formulaText, position);
            // Null means the character is neither '[' nor a letter, such as a digit or '_' left
            // after a script; it is dropped one character at a time.
            if (extracted != null) {
                elements.add(toFormulaElement(extracted, elementIndex++, position));
                // Each parser consumes at least its first character, so the loop always advances
                // and ends.
                position += extracted.getLength();
            } else {
                position++;
            }
        }

        return elements;
    }

    /**
     * 检查字符串是否包含希腊字母
     */
    private static boolean containsGreekLetter(String str) {
        for (char c : str.toCharArray()) {
            if (GREEK_LETTERS.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查字符是否是括号
     */
    private static boolean isBracket(char c) {
        return BRACKETS.indexOf(c) >= 0;
    }

    /**
     * 解析上标部分
     */
    private static SuperscriptPart parseSuperscript(String text, int startIndex) {
        int index = startIndex;

        if (index < text.length() && (text.charAt(index) == '{' || text.charAt(index) == '(')) {
            char openBracket = text.charAt(index);
            char closeBracket = openBracket == '{' ? '}' : ')';
            StringBuilder sb = new StringBuilder();
            index++; // 跳过左括号

            while (index < text.length() && text.charAt(index) != closeBracket) {
                sb.append(text.charAt(index++));
            }
            // index + 1 steps past the closing bracket; if none was found the loop stopped at
            // text.length(), so endIndex becomes text.length() + 1.
            return new SuperscriptPart(sb.toString(), index + 1);
        }

        // 处理没有括号的情况：只收集数字
        StringBuilder sb = new StringBuilder();
        // Without a bracket only a digit run is taken: "x^a" yields an empty superscript, and 'a'
        // is left for the main loop as a symbol of its own.
        while (index < text.length()) {
            char c = text.charAt(index);
            if (Character.isDigit(c)) {
                sb.append(c);
                index++;
            } else {
                break;
            }
        }
        return new SuperscriptPart(sb.toString(), index);
    }

    /**
     * 处理方括号
     */
    private static ExtractedElement parseSquare(String text, int start) {
        // The element starts at '['; an unclosed bracket consumes the rest of the text. Only a
        // subscript is read here, so a following '^' is left to the main loop and not attached to
        // this element.
        int index = start;
        StringBuilder baseSymbol = new StringBuilder();
        index++; // 跳过左方括号
        baseSymbol.append(DocSetting.while_(""));

        while (index < text.length() && text.charAt(index) != ']') {
            baseSymbol.append(text.charAt(index++));
        }

        // 包含右方括号
        if (index < text.length() && text.charAt(index) == ']') {
            index++;
            baseSymbol.append(DocSetting.while_(""));
        }

        String subscriptStr = null;

        // 解析下标
        if (index < text.length() && text.charAt(index) == '_') {
            index++;
            SubscriptPart subscriptPart = parseSubscript(text, index);
            subscriptStr = subscriptPart.getText();
            index = subscriptPart.getEndIndex();
        }

        // 组装显示文本
        StringBuilder displayText = new StringBuilder(baseSymbol.toString());
        if (subscriptStr != null) {
            displayText.append(DocSetting.while_("")).append(subscriptStr);
        }

        // Length covers the brackets, '_' and script: "[ab]_2" gives length 6.
        return new ExtractedElement(baseSymbol.toString(), displayText.toString(),
                null, subscriptStr, index - start,
                DocSetting.while_(""));
    }

    /**
     * 解析单个元素
     */
    private static ExtractedElement parseElement(String text, int start) {
        char c = text.charAt(start);

        // 处理方括号
        if (c == '[') {
            return parseSquare(text, start);
        }

        // 处理普通符号
        if (isSymbolChar(c)) {
            return parseSymbol(text, start);
        }

        return null;
    }

    /**
     * 解析符号及其上下标
     */
    private static ExtractedElement parseSymbol(String text, int start) {
        StringBuilder baseSymbol = new StringBuilder();
        int index = start;

        // 收集连续的符号字符
        while (index < text.length() && isSymbolChar(text.charAt(index))) {
            baseSymbol.append(text.charAt(index++));
        }

        String subscriptStr = null;
        String superscriptStr = null;

        // 解析下标
        if (index < text.length() && text.charAt(index) == '_') {
            index++;
            SubscriptPart subscriptPart = parseSubscript(text, index);
            subscriptStr = subscriptPart.getText();
            index = subscriptPart.getEndIndex();
        }

        // 解析上标
        if (index < text.length() && text.charAt(index) == '^') {
            index++;
            SuperscriptPart superscriptPart = parseSuperscript(text, index);
            superscriptStr = superscriptPart.getText();
            index = superscriptPart.getEndIndex();
        }

        // 组装显示文本
        StringBuilder displayText = new StringBuilder(baseSymbol.toString());
        // An empty script string still adds the separator; only null means the script is absent.
        if (subscriptStr != null) {
            displayText.append(DocSetting.while_("")).append(subscriptStr);
        }
        if (superscriptStr != null) {
            displayText.append(DocSetting.while_("")).append(superscriptStr);
        }

        return new ExtractedElement(baseSymbol.toString(), displayText.toString(),
                superscriptStr, subscriptStr, index - start,
                resolveItemType(baseSymbol.toString()));
    }

    /**
     * 解析下标部分
     */
    private static SubscriptPart parseSubscript(String text, int startIndex) {
        // Braces or parentheses delimit the script without nesting: "x_{a{b}}" stops at the first
        // '}', giving "a{b".
        int index = startIndex;

        if (index < text.length() && (text.charAt(index) == '{' || text.charAt(index) == '(')) {
            char openBracket = text.charAt(index);
            char closeBracket = openBracket == '{' ? '}' : ')';
            StringBuilder sb = new StringBuilder();
            index++; // 跳过左括号

            while (index < text.length() && text.charAt(index) != closeBracket) {
                sb.append(text.charAt(index++));
            }
            return new SubscriptPart(sb.toString(), index + 1);
        }

        // 处理没有括号的情况：只收集数字
        StringBuilder sb = new StringBuilder();
        while (index < text.length()) {
            char c = text.charAt(index);
            if (Character.isDigit(c)) {
                sb.append(c);
                index++;
            } else {
                break;
            }
        }
        return new SubscriptPart(sb.toString(), index);
    }

    /**
     * 转换为 FormulaElement 对象
     */
    private static FormulaElement toFormulaElement(ExtractedElement extracted, int index, int startPos) {
        // index is the sequence number among emitted elements; startPos and endPos are character
        // offsets into the original text, with endPos exclusive.
        FormulaElement element = new FormulaElement();
        element.setIndex(index);
        element.setBaseSymbol(extracted.getBaseSymbol());
        element.setDisplayText(extracted.getDisplayText());
        element.setSuperscript(extracted.getSuperscript());
        element.setSubscript(extracted.getSubscript());
        element.setItemType(extracted.getItemType());
        element.setStartPos(startPos);
        element.setEndPos(startPos + extracted.getLength());
        return element;
    }

    /**
     * 判断字符是否是符号的组成部分
     */
    private static boolean isSymbolChar(char c) {
        // A character counts if Character.isLetter accepts it or it is listed in GREEK_LETTERS;
        // digits never start or extend a symbol.
        return Character.isLetter(c) || GREEK_LETTERS.indexOf(c) >= 0;
    }

    /**
     * 判断字符是否是需要跳过的字符
     */
    private static boolean isIgnorable(char c) {
        return OPERATORS.indexOf(c) >= 0 || SQUARE_BRACKETS.indexOf(c) >= 0;
    }

    /**
     * 判断itemType
     */
    private static String resolveItemType(String baseSymbol) {
        // Greek-containing symbols are tested first, so they never reach the pattern or
        // function-name checks; two exact values get a type of their own.
        if (containsGreekLetter(baseSymbol)) {
            if (baseSymbol.equals(DocSetting.while_("")) || baseSymbol.equals(DocSetting.while_(""))) {
                return DocSetting.while_("");
            }
            return DocSetting.while_("");
        }

        // String.matches must match the whole symbol, not just part of it.
        if (baseSymbol.matches(DocSetting.while_(""))) {
            return DocSetting.while_("");
        }

        if (isFunctionName(baseSymbol)) {
            return DocSetting.while_("");
        }
        return DocSetting.while_("");
    }

    private static boolean isFunctionName(String element) {
        if (element == null || element.isEmpty()) {
            return false;
        }
        // Null or empty returns false; lowercasing makes the lookup ignore case only for entries
        // stored in lowercase.
        return FormulaConstants.FUNCTION_NAMES.contains(element.toLowerCase());
    }

    public static String decode(String encoded) {
        // Walks from the last character backwards, XORing positions at even distance from the end
        // with 70 and the rest with 38: for length 4, indices 3 and 1 use 70, indices 2 and 0 use
        // 38. Applying it twice restores the input; null throws NullPointerException.
        int length = encoded.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            // 从末尾开始，交替异或 70 和 38
            chars[i] = (char) (encoded.charAt(i) ^ 70);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (encoded.charAt(i) ^ 38);
            i--;
        }
        return new String(chars);
    }

    /**
     * The extractor's own checks read its outer private constants, not these public copies.
     */
    public static class FormulaConstants {
        public static final String OPERATORS = "";
        public static final String SQUARE_BRACKETS = "";

        public static final String GREEK_LETTERS = "αβγδεζηθικλμνξοπρστυφχψωΑΒΓΔΕΖΗΘΙΚΛΜΝΞΟΠΡΣΤΥΦΧΨΩ";
        public static final String BRACKETS = "";

        /**
         * Filled once, when FormulaConstants is first used, through an anonymous HashSet subclass;
         * repeated values collapse into one entry.
         */
        public static final Set<String> FUNCTION_NAMES = new HashSet<String>() {{
            add(decode(""));
            add(NumPr.instanceof_(""));
            add(decode(""));
            add(NumPr.instanceof_(""));
            add(decode(""));
            add(NumPr.instanceof_(""));
            add(decode(""));
            add(NumPr.instanceof_(""));
            add(decode(""));
            add(NumPr.instanceof_(""));
            add(decode(""));
            add(NumPr.instanceof_(""));
            add(decode(""));
            add(NumPr.instanceof_(""));
            add(decode(""));
            add(NumPr.instanceof_(""));
            add(decode(""));
        }};

        private FormulaConstants() {}
    }
}
