/*
 * Scans formula-like text left to right and turns each symbol run into a FormulaElement. At each
 * position, extractEntities skips ignored characters and asks tokenAt for a token. tokenAt sends
 * '[' to parseBracketToken and letters to parseToken. Each of those consumes an optional subscript
 * and, for plain symbols, an optional superscript, and reports how many characters it used. The
 * main loop advances by that length and records the token with a running index and its character
 * span. All state is local to a call, apart from static constants, so the methods hold no shared
 * mutable data.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.formulahandler;

import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;
import com.garnedor.idp.docparse.util.word.WordCellInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 从文本中提取公式元素的工具类。
 * </p>
 *
 */
public class FormulaElementExtractor {

    // 定义公式中可能出现的字符
    private static final String GREEK_LETTERS =
            "αβγδεζηθικλμνξοπρστυφχψωΑΒΓΔΕΖΗΘΙΚΛΜΝΞΟΠΡΣΤΥΦΧΨΩ"; // 希腊字母
    private static final String OPERATORS = ""; // 运算符和分隔符
    private static final String SQUARE_BRACKETS = ""; // 方括号
    private static final String BRACKETS = ""; // 圆括号

    // 内部类，用于存储和管理公式中的常量
    public static class FormulaConstants {
        /**
         * These public copies expose the same values as the private constants above, so other
         * classes can read them without reaching into the extractor.
         */
        public static final String GREEK_LETTERS = FormulaElementExtractor.GREEK_LETTERS; // 希腊字母
        public static final String OPERATORS = FormulaElementExtractor.OPERATORS; // 运算符
        public static final String SQUARE_BRACKETS = FormulaElementExtractor.SQUARE_BRACKETS; // 方括号
        public static final String BRACKETS = FormulaElementExtractor.BRACKETS; // 圆括号


        /**
         * The set is filled once, at class initialisation, from the values these calls return;
         * isFunctionName only ever reads it.
         */
        public static final Set<String> FUNCTION_NAMES = new HashSet<String>() {{
            add(SetListItemLevelUtil.while_(""));
            add(StyleValueHandler.break_(""));
            add(SetListItemLevelUtil.while_(""));
            add(StyleValueHandler.break_(""));
            add(SetListItemLevelUtil.while_(""));
            add(StyleValueHandler.break_(""));
            add(SetListItemLevelUtil.while_(""));
            add(StyleValueHandler.break_(""));
            add(SetListItemLevelUtil.while_(""));
            add(StyleValueHandler.break_(""));
            add(SetListItemLevelUtil.while_(""));
            add(StyleValueHandler.break_(""));
            add(SetListItemLevelUtil.while_(""));
            add(StyleValueHandler.break_(""));
            add(SetListItemLevelUtil.while_(""));
            add(StyleValueHandler.break_(""));
            add(SetListItemLevelUtil.while_(""));
        }};

        private FormulaConstants() {
        } // 私有构造函数，防止实例化
    }

    /**
     * 检查字符是否是字母或希腊字符
     * 
     * @param c 要检查的字符
     * @return 如果字符是字母或希腊字符返回true，否则返回false
     */
    private static boolean isLetterOrGreek(char c) {
        // Character.isLetter also accepts letters from other scripts, such as CJK, so a run of
        // those characters becomes a base symbol too.
        return Character.isLetter(c) || GREEK_LETTERS.indexOf(c) >= 0;
    }

    /**
     * 检查字符是否是方括号
     * 
     * @param c 要检查的字符
     * @return 如果字符是方括号返回true，否则返回false
     */
    private static boolean isSquareBracket(char c) {
        return SQUARE_BRACKETS.indexOf(c) >= 0;
    }

    /**
     * 检查字符是否应该被忽略（运算符或括号）
     * 
     * @param c 要检查的字符
     * @return 如果字符应该被忽略返回true，否则返回false
     */
    private static boolean isIgnored(char c) {
        return OPERATORS.indexOf(c) >= 0 || BRACKETS.indexOf(c) >= 0;
    }

    /**
     * 检查字符串是否包含希腊字母
     * 
     * @param s 要检查的字符串
     * @return 如果包含希腊字母返回true，否则返回false
     */
    private static boolean containsGreek(String s) {
        for (char c : s.toCharArray()) {
            if (GREEK_LETTERS.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * 检查字符串是否是函数名
     * 
     * @param s 要检查的字符串
     * @return 如果是函数名返回true，否则返回false
     */
    private static boolean isFunctionName(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        // The input is lowercased before lookup, so a mixed-case word matches only when the stored
        // entry is in lowercase form.
        return FormulaElementExtractor.FormulaConstants.FUNCTION_NAMES.contains(s.toLowerCase());
    }

    /**
     * 从文本中提取公式元素
     * 
     * @param text 要解析的文本
     * @return 提取出的公式元素列表
     */
    public static List<FormulaElement> extractEntities(String text) {
        // Null and empty input both return an immutable empty list, so callers must not add to the
        // result.
        if (StringUtils.isEmpty(text)) {
            return Collections.emptyList();
        }
        
        List<FormulaElement> entities = new ArrayList<>();
        // entityIndex counts only emitted elements, whereas i is a character offset; the two
        // diverge as soon as any character is skipped.
        int entityIndex = 0;
        int i = 0;

        while (i < text.length()) {
            char currentChar = text.charAt(i);

            if (isIgnored(currentChar)) {
                i++;
                continue;
            }

            // Each non-null token has a length of at least one, because '[' or the first letter is
            // always consumed, so the loop always makes progress.
            FormulaToken token = tokenAt(text, i);
            if (token != null) {
                FormulaElement entity = toFormulaElement(token, entityIndex++, i);
                entities.add(entity);
                i += token.getLength();
                continue;
            }

            // Characters that start no token, such as digits or a stray '_' left after a
            // superscript, are stepped over one at a time and produce no element.
            i++;
        }

        return entities;
    }

    /**
     * 将公式标记转换为公式元素
     * 
     * @param token 公式标记
     * @param index 实体索引
     * @param startPos 起始位置
     * @return 转换后的公式元素
     */
    private static FormulaElement toFormulaElement(FormulaToken token, int index, int startPos) {
        FormulaElement element = new FormulaElement();
        element.setIndex(index);
        element.setBaseSymbol(token.getBaseSymbol());
        element.setDisplayText(token.getDisplayText());
        element.setSuperscript(token.getSuperscript());
        element.setSubscript(token.getSubscript());
        element.setItemType(token.getItemType());
        element.setStartPos(startPos);
        // endPos is exclusive; for "x_1^2" at offset 0, the span is 0 to 5.
        element.setEndPos(startPos + token.getLength());
        return element;
    }

    /**
     * 根据文本计算实体类型
     * 
     * @param text 要检查的文本
     * @return 实体类型描述
     */
    private static String computeItemType(String text) {
        // The Greek check runs first, so a Greek base never reaches the pattern or function-name
        // tests below.
        if (containsGreek(text)) {
            if (text.equals(WordTableBorderFormatInfo.final_("")) || text.equals(WordCellInfo.finally_(""))) {
                return "";
            }
            return "";
        }
        // The string returned by the call is used as a regular expression, and the whole base must
        // match it.
        if (text.matches(WordTableBorderFormatInfo.final_(""))) {
            return "";
        }
        // Only the base symbol is classified here; any subscript or superscript has no effect on
        // the type.
        return isFunctionName(text)
                ? ""
                : "";
    }

    /**
     * 从指定位置开始解析公式标记
     * 
     * @param text 要解析的文本
     * @param pos 开始位置
     * @return 解析出的公式标记
     */
    private static FormulaToken parseToken(String text, int pos) {
        StringBuilder base = new StringBuilder();
        int i = pos;

        // 提取基本符号（字母或希腊字符）
        while (i < text.length() && isLetterOrGreek(text.charAt(i))) {
            base.append(text.charAt(i++));
        }

        // 解析下标
        String sub = null;
        // A subscript is looked for before a superscript, so "x_1^2" keeps both parts, while in
        // "x^2_1" the "_1" is left for the main loop, which drops it.
        if (i < text.length() && text.charAt(i) == '_') {
            i++;
            SubscriptToken subToken = parseSubscript(text, i);
            sub = subToken.getText();
            i = subToken.getEndPos();
        }

        // 解析上标
        String sup = null;
        // If '^' is followed by neither a group nor digits, the '^' is still consumed and sup
        // becomes an empty string, not null.
        if (i < text.length() && text.charAt(i) == '^') {
            i++;
            SuperscriptToken supToken = parseSuperscript(text, i);
            sup = supToken.getText();
            i = supToken.getEndPos();
        }

        // 构建显示文本
        StringBuilder display = new StringBuilder(base.toString());
        if (sub != null) {
            display.append(WordTableBorderFormatInfo.final_("")).append(sub);
        }
        if (sup != null) {
            display.append(WordCellInfo.finally_("")).append(sup);
        }

        // The length is i - pos; for "a_{ij}" at offset 0, the base "a", '_', "{ij}" give a length
        // of 6 and a subscript of "ij".
        return new FormulaToken(
                base.toString(),
                display.toString(),
                sup,
                sub,
                i - pos,
                computeItemType(base.toString())
        );
    }

    /**
     * 解析上标
     * 
     * @param text 要解析的文本
     * @param pos 开始位置
     * @return 解析出的上标标记
     */
    private static SuperscriptToken parseSuperscript(String text, int pos) {
        int i = pos;

        // Either '{' or '(' opens a group, and it must be closed by its own partner character.
        if (i < text.length() && (text.charAt(i) == '{' || text.charAt(i) == '(')) {
            char brace = text.charAt(i);
            char closeBrace = brace == '{' ? '}' : ')';
            StringBuilder sb = new StringBuilder();
            i++;

            // Nesting is not tracked: the first closing character ends the group, so "{a{b}}"
            // yields "a{b".
            while (i < text.length() && text.charAt(i) != closeBrace) {
                sb.append(text.charAt(i++));
            }

            i++; // 跳过闭合括号
            return new SuperscriptToken(sb.toString(), i);
        }

        // 无括号时只收集连续的数字
        StringBuilder sb = new StringBuilder();
        // Without a group, only a digit run is taken, so "x^10y" gives "10" and leaves "y" as the
        // next token.
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
            sb.append(text.charAt(i++));
        }

        return new SuperscriptToken(sb.toString(), i);
    }

    /**
     * 解析下标
     * 
     * @param text 要解析的文本
     * @param pos 开始位置
     * @return 解析出的下标标记
     */
    private static SubscriptToken parseSubscript(String text, int pos) {
        int i = pos;

        if (i < text.length() && (text.charAt(i) == '{' || text.charAt(i) == '(')) {
            char brace = text.charAt(i);
            char closeBrace = brace == '{' ? '}' : ')';
            StringBuilder sb = new StringBuilder();
            i++;

            while (i < text.length() && text.charAt(i) != closeBrace) {
                sb.append(text.charAt(i++));
            }

            i++; // 跳过闭合括号
            return new SubscriptToken(sb.toString(), i);
        }

        // 无括号时只收集连续的数字
        StringBuilder sb = new StringBuilder();
        // For "x_ab", no digits follow, so the subscript text is empty and "ab" is left to be
        // scanned as a new symbol.
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
            sb.append(text.charAt(i++));
        }

        return new SubscriptToken(sb.toString(), i);
    }


    /**
     * 解析方括号内的标记
     * 
     * @param text 要解析的文本
     * @param pos 开始位置
     * @return 解析出的公式标记
     */
    private static FormulaToken parseBracketToken(String text, int pos) {
        int i = pos;
        StringBuilder content = new StringBuilder();
        // The caller guarantees that text.charAt(pos) is '[', so this skip always passes over
        // exactly that character.
        i++; // 跳过 '['

        content.append(WordCellInfo.finally_(""));

        // Everything up to the first ']' is copied verbatim, including letters, digits and
        // operators, so brackets do not nest.
        while (i < text.length() && text.charAt(i) != ']') {
            content.append(text.charAt(i++));
        }

        // When ']' is missing, the content runs to the end of the text, and no closing marker is
        // appended.
        if (i < text.length() && text.charAt(i) == ']') {
            i++;
            content.append(WordTableBorderFormatInfo.final_(""));
        }

        String sub = null;
        // A bracket token takes only a subscript; any '^' after it is left for the main loop. For
        // "[AB]_2", the length is 6 and the subscript is "2".
        if (i < text.length() && text.charAt(i) == '_') {
            i++;
            SubscriptToken subToken = parseSubscript(text, i);
            sub = subToken.getText();
            i = subToken.getEndPos();
        }

        StringBuilder display = new StringBuilder(content.toString());
        if (sub != null) {
            display.append(WordCellInfo.finally_("")).append(sub);
        }

        // The base symbol here is the marked-up bracket content, not a bare letter, and the item
        // type is fixed instead of computed.
        return new FormulaToken(
                content.toString(),
                display.toString(),
                null,
                sub,
                i - pos,
                ""
        );
    }

    /**
     * 获取指定位置的公式标记
     * 
     * @param text 要解析的文本
     * @param pos 位置
     * @return 解析出的公式标记，如果无法解析则返回null
     */
    private static FormulaToken tokenAt(String text, int pos) {
        char c = text.charAt(pos);

        // The '[' test comes before the letter test, so a bracket always starts a bracket token.
        if (c == '[') {
            return parseBracketToken(text, pos);
        }

        if (isLetterOrGreek(c)) {
            return parseToken(text, pos);
        }

        // Returning null tells extractEntities to skip one character.
        return null;
    }

}
