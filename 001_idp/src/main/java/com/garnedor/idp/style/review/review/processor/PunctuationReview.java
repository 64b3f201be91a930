/*
 * Decides whether a piece of document text breaks punctuation rules and returns a ReviewResult
 * whose legal flag starts true and whose complaint map gathers messages. review runs the checks
 * only when the settings' mark-symbol switch equals the value from TableBorderProp.boolean_.
 * validatePunctuation removes one list-number match, then runs, in order, the
 * full-width/half-width mixing scan, quote pairing, bracket balance and a regex scan over
 * punctuation runs, stopping early once a check has left a complaint under the key it watches. The
 * private predicates let half-width marks pass in numeric, list, email, URL, percent and hyphen
 * contexts, and buildSuggestion decides which punctuation runs produce a message. The static sets
 * are only read, and each call builds its own result.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全角半角标点混用检测规则
 * <p>
 * 检查文档中全角、半角标点符号是否混用
 */
public class PunctuationReview {

    /**
     * 全角标点符号集合
     */
    private static final Set<Character> FULL_WIDTH_PUNCTUATIONS = createFullWidthPunctuations();

    /**
     * 半角标点符号集合
     * 将会动态检测上下文可能的部分逻辑性标点进行放行
     */
    private static final Set<Character> HALF_WIDTH_PUNCTUATIONS = createHalfWidthPunctuations();

    /**
     * 多级列表编号正则
     */
    private static final Pattern MULTI_LEVEL_PATTERN = Pattern.compile(
            ListItemNumReview.interface_("")
    );

    // 合法标点组合集合
    private static final Set<String> ALLOWED_PUNCTUATION_COMBINATIONS = new HashSet<>(Arrays.asList(
            TableBorderProp.boolean_(""),
            ListItemNumReview.interface_(""),
            TableBorderProp.boolean_(""),
            ListItemNumReview.interface_(""),
            TableBorderProp.boolean_(""),
            ListItemNumReview.interface_(""),
            TableBorderProp.boolean_(""),
            ListItemNumReview.interface_(""),
            TableBorderProp.boolean_("")
    ));

    /**
     * 校验标点规范
     * @param settings 抽取设置
     * @param contentText 待检查文本内容
     * @return 检测结果
     */
    public ReviewResult review(ExtractSettings settings, String contentText) {
        // The switch must be non-empty and equal to the value from TableBorderProp.boolean_; an
        // empty or different value skips every check.
        if ((StringUtils.isNotEmpty(settings.getMarkSymbolEnable()) && TableBorderProp.boolean_("").equals(settings.getMarkSymbolEnable()))) {
            return validatePunctuation(contentText);
        } else {
            // With the switch off, a fresh result marked legal is returned and the text is never
            // inspected.
            ReviewResult reviewResult = new ReviewResult();
            reviewResult.setLegal(true);
            return reviewResult;
        }

    }

    /**
     * 校验标点符号使用是否合规
     * @param text 待检查文本内容
     * @return 检测结果
     */
    public static ReviewResult validatePunctuation(String text) {
        // The result starts legal; the checks below only add complaints through addComplaint.
        ReviewResult result = new ReviewResult();
        result.setLegal(true);

        // Null or empty text yields the legal result with no checks run.
        if (text == null || text.isEmpty()) {
            return result;
        }

        // 预处理：去除多级列表编号
        String cleanedText = text.trim();
        // replaceFirst removes only the first match on the trimmed text; any later list numbers
        // stay in the text and go through the checks.
        Matcher multiLevelMatcher = MULTI_LEVEL_PATTERN.matcher(cleanedText);
        cleanedText = multiLevelMatcher.replaceFirst("");

        // 检查1：全角半角标点混用
        checkFullWidthMixed(cleanedText, result);
        // Once the mixing scan has left a complaint under this key, quote, bracket and combination
        // checks are skipped for this text.
        if (result.getComplain().containsKey(TableBorderProp.boolean_(""))) {
            return result;
        }

        // 检查2：成对标记符号（两两配对检查）
        checkPairedMarks(cleanedText, result);
        return result;
    }

    /**
     * 检查全角半角标点混用
     */
    private static void checkFullWidthMixed(String text, ReviewResult result) {
        if (text == null || text.isEmpty()) {
            return;
        }

        boolean hasFullWidth = false;
        boolean hasHalfWidth = false;

        // Flags are sticky across the scan, so "3.5，x;" sets hasFullWidth at the full-width comma,
        // and a later ';' with no exemption sets hasHalfWidth.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            // Full-width membership is tested first, so a character in both sets counts only as
            // full-width.
            if (FULL_WIDTH_PUNCTUATIONS.contains(ch)) {
                hasFullWidth = true;
            } else if (HALF_WIDTH_PUNCTUATIONS.contains(ch)) {
                // A half-width mark counts only when none of the five context exemptions holds; in
                // "版本3.5，" the '.' sits between digits, isBetweenDigits returns true, and
                // hasHalfWidth stays false.
                if (!isAllowedHalfWidthPunctuation(text, i, ch) && !isEmailToken(text, i) && !isWordToken(text, i) && !isPercentNumber(text, i, ch) && !isAllowedDotSuffix(text, i, ch)) {
                    hasHalfWidth = true;
                }
            }

            // The complaint is added as soon as both kinds have been seen, and the scan stops, so
            // a text gets at most one mixing message.
            if (hasFullWidth && hasHalfWidth) {
                addComplaint(result, ListItemNumReview.interface_(""));
                return;
            }
        }
    }

    /**
     * 规则2：检查成对标记符号是否配对
     */
    private static void checkPairedMarks(String text, ReviewResult result) {
        // 检查引号：""、''
        checkQuotePairs(text, result);
        // Quote pairing gates the bracket check through this key; bracket balance in turn gates
        // the combination scan below.
        if (result.getComplain().containsKey(TableBorderProp.boolean_(""))) {
            return;
        }

        checkBracketPairs(text, result);
        if (result.getComplain().containsKey(ListItemNumReview.interface_(""))) {
            return;
        }

        checkPunctuationCombinations(text, result);
    }

    /**
     * 检查引号配对
     */
    private static void checkQuotePairs(String text, ReviewResult result) {
        // Curly quotes are counted per direction; straight quotes have no direction, so only their
        // total is kept.
        int doubleQuoteLeft = 0;
        int doubleQuoteRight = 0;
        int singleQuoteLeft = 0;
        int singleQuoteRight = 0;
        int halfDoubleQuote = 0;  // "
        int halfSingleQuote = 0;  // '

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            if (ch == '\u201C') {
                doubleQuoteLeft++;
            } else if (ch == '\u201D') {
                doubleQuoteRight++;
            } else if (ch == '\u2018') {
                singleQuoteLeft++;
            } else if (ch == '\u2019') {
                singleQuoteRight++;
            } else if (ch == '"') {
                halfDoubleQuote++;
            } else if (ch == '\'') {
                halfSingleQuote++;
            }
        }

        // 双引号检查：""两两配对
        if (doubleQuoteLeft != doubleQuoteRight || halfDoubleQuote % 2 == 1) {
            // Curly doubles must match one-to-one and straight ones must come in an even number;
            // three straight double quotes give 3 % 2 == 1 and a complaint.
            addComplaint(result, TableBorderProp.boolean_(""));
        }

        // 单引号检查：''两两配对
        if (singleQuoteLeft != singleQuoteRight || halfSingleQuote % 2 == 1) {
            // Same rule for single quotes, so a lone apostrophe as in don't makes the straight
            // count odd and adds a complaint.
            addComplaint(result, ListItemNumReview.interface_(""));
        }

    }

    /**
     * 检查括号匹配情况
     */
    private static void checkBracketPairs(String text, ReviewResult result) {
        // Despite the half prefix, the first four counters track the full-width round brackets
        // U+FF08/U+FF09 and the lenticular brackets U+3010/U+3011, as the comparisons in the loop
        // show.
        int halfBracketLeftRound = 0;    // （
        int halfBracketRightRound = 0;   // ）
        int halfBracketLeftSquare = 0;   // 【
        int halfBracketRightSquare = 0;  // 】
        int bracketLeftRound = 0;    // (
        int bracketRightRound = 0;   // )
        int bracketLeftSquare = 0;  // [
        int bracketRightSquare = 0; // ]
        int bracketLeftCurly = 0;        // {
        int bracketRightCurly = 0;       // }
        // The angle counters hold the tortoise-shell brackets U+3014/U+3015.
        int bracketLeftAngle = 0;        // 〔
        int bracketRightAngle = 0;       // 〕
        int bracketLeftDoubleAngle = 0;  // 《
        int bracketRightDoubleAngle = 0; // 》

        // Each opener increments its counter and each closer decrements its own, so a kind is
        // balanced when left plus right sums to zero; "（a）" gives 1 + (-1) = 0.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            // 全角括号
            if (ch == '\uFF08') {
                halfBracketLeftRound++;
            } else if (ch == '\uFF09') {
                halfBracketRightRound--;
            } else if (ch == '\u3010') {
                halfBracketLeftSquare++;
            } else if (ch == '\u3011') {
                halfBracketRightSquare--;
            } else if (ch == '(') {
                bracketLeftRound++;
            } else if (ch == ')') {
                bracketRightRound--;
            } else if (ch == '[') {
                bracketLeftSquare++;
            } else if (ch == ']') {
                bracketRightSquare--;
            } else if (ch == '{') {
                bracketLeftCurly++;
            } else if (ch == '}') {
                bracketRightCurly--;
            } else if (ch == '\u3014') {
                bracketLeftAngle++;
            } else if (ch == '\u3015') {
                bracketRightAngle--;
            } else if (ch == '\u300A') {
                bracketLeftDoubleAngle++;
            } else if (ch == '\u300B') {
                bracketRightDoubleAngle--;
            }
        }

        // 检查圆括号 ( )
        if (halfBracketLeftRound + halfBracketRightRound != 0 || bracketLeftRound + bracketRightRound != 0) {
            // Only totals are compared, not order, so "）（" also sums to 1 + (-1) = 0 and passes;
            // full-width and ASCII round brackets are balanced separately.
            addComplaint(result, TableBorderProp.boolean_(""));
        }

        // 检查方括号 [ ]
        if (halfBracketLeftSquare + halfBracketRightSquare != 0 || bracketLeftSquare + bracketRightSquare != 0) {
            addComplaint(result, ListItemNumReview.interface_(""));
        }

        // 检查花括号 { }
        if (bracketLeftCurly + bracketRightCurly != 0) {
            // Curly braces have only an ASCII form here, so a single counter pair decides them.
            addComplaint(result, TableBorderProp.boolean_(""));
        }

        // 检查角括号 〔 〕
        if (bracketLeftAngle + bracketRightAngle != 0) {
            addComplaint(result, ListItemNumReview.interface_(""));
        }

        // 检查双角号 《 》
        if (bracketLeftDoubleAngle + bracketRightDoubleAngle != 0) {
            // Double angle brackets U+300A/U+300B use the same sum rule as the other kinds.
            addComplaint(result, TableBorderProp.boolean_(""));
        }
    }

    /**
     * 检查标点组合是否规范，仅记录第一处违规
     */
    private static void checkPunctuationCombinations(String text, ReviewResult result) {
        // Three regex removals run before the scan; matcher positions are taken on this reduced
        // string, so buildSuggestion receives the same string and pos indexes into it correctly.
        String textWithoutQuotes = text.replaceAll(ListItemNumReview.interface_(""), "");
        textWithoutQuotes = textWithoutQuotes.replaceAll(TableBorderProp.boolean_(""), "");
        textWithoutQuotes = textWithoutQuotes.replaceAll(ListItemNumReview.interface_(""), "");
        // Each run found by the pattern from TableBorderProp.boolean_ is judged on its own; find()
        // moves left to right.
        for (Matcher matcher = Pattern.compile(TableBorderProp.boolean_("")).matcher(textWithoutQuotes); matcher.find(); ) {
            String matched = matcher.group();
            int pos = matcher.start();
            // A run passes outright only if it is in the allowed set and is at most two characters
            // long.
            boolean isAllowed = ALLOWED_PUNCTUATION_COMBINATIONS.contains(matched) && matched.length() <= 2;
            if (isAllowed) {
                continue;
            }
            // A null suggestion means the run is tolerated and the scan continues; the first
            // non-null suggestion is recorded and ends the scan, so only one combination message
            // is added.
            String complaint = buildSuggestion(textWithoutQuotes, matched, pos);
            if (complaint != null) {
                addComplaint(result, complaint);
                return;
            }
        }
    }

    /**
     * 半角标点位置是否在数字之间
     */
    private static boolean isBetweenDigits(String text, int pos) {
        // Both neighbours must be digits; at either end of the text the missing side is false, so
        // "3.5" passes at the dot but ".5" does not.
        boolean leftIsDigit = (pos > 0 && Character.isDigit(text.charAt(pos - 1)));
        boolean rightIsDigit = (pos < text.length() - 1 && Character.isDigit(text.charAt(pos + 1)));
        return leftIsDigit && rightIsDigit;
    }

    /**
     * 半角句点是否为编号（如 1.2.3 ）后的分隔点，且其后紧跟空白或字母
     */
    private static boolean isNumberedListDot(String text, int pos) {
        // A dot at index 0 has nothing before it to be a number.
        if (pos <= 0) {
            return false;
        }
        boolean isDot = true;
        int digitCount = 0;
        // Walks back at most ten characters over digits and dots; any other character ends the
        // walk.
        for (int i = pos - 1; i >= 0 && i >= pos - 10; i--) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digitCount++;
            } else if (c == '.') {
                // 两个点之间必须有数字
                if (digitCount == 0) {
                    // Two dots with no digit between them, as in "1..", reject the dot at once.
                    isDot = false;
                    break;
                }
                // Each dot starts a new digit group, so digitCount ends up holding the leftmost
                // group reached.
                digitCount = 0;
            } else {
                break;
            }
        }
        // The following character may be whitespace or a letter; for "1.2.A" at the last dot the
        // walk sees 2, a dot, then 1, leaving digitCount 1 with 'A' next, so the result is true,
        // while ".2.A" ends with digitCount 0 and gives false.
        boolean followedBySpace = pos < text.length() - 1 && (Character.isWhitespace(text.charAt(pos + 1)) || Character.isLetter(text.charAt(pos + 1)));
        return digitCount > 0 && isDot && followedBySpace;
    }

    /**
     * Used for colons, e.g. "12:30" passes at the colon because 2 and 3 surround it.
     */
    private static boolean isDigitSurrounded(String text, int pos) {
        boolean leftIsDigit = (pos > 0 && Character.isDigit(text.charAt(pos - 1)));
        boolean rightIsDigit = (pos < text.length() - 1 && Character.isDigit(text.charAt(pos + 1)));
        return leftIsDigit && rightIsDigit;
    }

    /**
     * Like isDigitSurrounded but allows a hyphen before a digit on either side; "3:-2" passes
     * because the right side is '-' followed by 2.
     */
    private static boolean isBetweenNumbers(String text, int pos) {
        boolean leftOk = false;
        boolean rightOk = false;
        if (pos > 0) {
            char prev = text.charAt(pos - 1);
            if (Character.isDigit(prev)) {
                leftOk = true;
            } else if (prev == '-' && pos > 1 && Character.isDigit(text.charAt(pos - 2))) {
                leftOk = true;
            }
        }
        if (pos < text.length() - 1) {
            char next = text.charAt(pos + 1);
            if (Character.isDigit(next)) {
                rightOk = true;
            } else if (next == '-' && pos < text.length() - 2 && Character.isDigit(text.charAt(pos + 2))) {
                rightOk = true;
            }
        }
        return leftOk && rightOk;
    }

    private static boolean isNumberWithAllowedSuffix(String text, int pos) {
        // The dot needs a character on both sides, and both must be digits.
        if (pos <= 0 || pos >= text.length() - 1) {
            return false;
        }
        boolean leftIsDigit = Character.isDigit(text.charAt(pos - 1));
        boolean rightIsDigit = Character.isDigit(text.charAt(pos + 1));
        if (!leftIsDigit || !rightIsDigit) {
            return false;
        }
        // Letters are read from two past the dot, so only one digit may follow it; in "1.25xy" the
        // character at pos + 2 is 5, no letters are collected, and the result is false.
        int letterStart = pos + 2;
        int letterEnd = letterStart;
        while (letterEnd < text.length() && Character.isLetter(text.charAt(letterEnd))) {
            letterEnd++;
        }
        if (letterEnd <= letterStart) {
            return false;
        }
        // The letter run is lowercased, so the comparison ignores case.
        String letters = text.substring(letterStart, letterEnd).toLowerCase();
        String[] allowedSuffixes = new String[]{
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_("")
        };
        // The whole letter run must equal one entry; a longer run that merely starts with an entry
        // fails.
        for (String suffix : allowedSuffixes) {
            if (suffix.equals(letters)) {
                return true;
            }
        }
        return false;
    }

    // 判断连字符是否位于开头、空白或特定字符之后，且紧跟数字
    private static boolean isDigitAfterNonSpaceChar(String text, int pos) {
        // A hyphen passes when a digit follows and it sits at the start, after whitespace, or
        // after a character in the set from ListItemNumReview.interface_; "-5" at index 0 passes.
        boolean rightIsDigit = pos < text.length() - 1 && Character.isDigit(text.charAt(pos + 1));
        boolean leftIsBoundary = pos == 0 || Character.isWhitespace(text.charAt(pos - 1)) ||
                ListItemNumReview.interface_("").indexOf(text.charAt(pos - 1)) != -1;
        return leftIsBoundary && rightIsDigit;
    }

    /**
     * 判断半角标点是否处于允许的上下文中（数字之间、编号、数值区间、连字符等），若是则放行
     */
    private static boolean isAllowedHalfWidthPunctuation(String text, int pos, char ch) {
        // Only '.', ':' and '-' have exemptions here; every other half-width mark returns false
        // and is left to the caller's other checks.
        switch (ch) {
            case '.':
                // 数字之间的小数点或编号分隔点
                if (isBetweenDigits(text, pos) || isNumberedListDot(text, pos)) {
                    return true;
                }
                break;
            case ':':
                // "12:30" passes by the digit test and "3:-2" by the signed-number test.
                if (isDigitSurrounded(text, pos) || isBetweenNumbers(text, pos)) {
                    return true;
                }
                break;
            // "a-b" and "3-4" pass through the pair test, "-5" at the start through the boundary
            // test.
            case '-':
                // 紧跟数字的连字符，或两侧同为数字或字母的连字符放行
                if (isDigitAfterNonSpaceChar(text, pos) || isDigitOrLetterPair(text, pos)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private static boolean isAllowedDotSuffix(String text, int pos, char ch) {
        // Out-of-range positions or null text never exempt anything.
        if (text == null || pos < 0 || pos >= text.length()) {
            return false;
        }

        String[] allowedSuffixes = new String[]{
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_(""),
                ListItemNumReview.interface_(""),
                TableBorderProp.boolean_("")
        };

        // Only dots are considered; the result depends solely on the digit-dot-digit-letters shape
        // checked in isNumberWithAllowedSuffix.
        if (ch == '.') {
            // 检查是否是数字+半角点+数字+字母后缀
            if (isNumberWithAllowedSuffix(text, pos)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDigitOrLetterPair(String text, int pos) {
        // A hyphen at either end of the text has no pair around it.
        if (pos <= 0 || pos >= text.length() - 1) {
            return false;
        }
        char leftChar = text.charAt(pos - 1);
        char rightChar = text.charAt(pos + 1);
        boolean isDigitPair = Character.isDigit(leftChar) && Character.isDigit(rightChar);
        boolean isLetterPair = Character.isLetter(leftChar) && Character.isLetter(rightChar);
        // Both sides must be the same kind, so "a-3" gives false while "a-b" and "3-4" give true.
        return isDigitPair || isLetterPair;
    }

    private static boolean isTrailingShortFragment(String text, String matched, int pos) {
        // Applies only when the up to fifty characters before pos fully match the prefix pattern
        // and matched meets the start condition.
        if (isAfterPrefixPattern(text, pos) && (matched.startsWith(TableBorderProp.boolean_("")) || matched.startsWith(""))) {
            // A two-character run is considered only when it begins two characters from the end,
            // that is, when it closes the text.
            if (matched.length() == 2 && pos != text.length() - 2) {
                return false;
            }
            // After dropping the first character and any whitespace behind it, fewer than two
            // characters left makes the run a trailing fragment, and buildSuggestion returns null
            // for it.
            String rest = matched.substring(1);
            while (!rest.isEmpty() && Character.isWhitespace(rest.charAt(0))) {
                rest = rest.substring(1);
            }
            if (rest.length() < 2) {
                return true;
            }
            return false;
        }
        return false;
    }

    private static boolean hasPunctuationBeforeWhitespace(String matched) {
        // Despite the variable name, the set holds full-width marks such as U+3002 and U+FF0C; it
        // is rebuilt on every call.
        Set<Character> halfWidthPunctuations = new HashSet<>(Arrays.asList(
                '\u3002', '\uFF0C', '\u3001', '\uFF1B', '\uFF1A',
                '\u201C', '\u201D', '\u2018', '\u2019',
                '\u300A', '\u300B', '\uFF1F', '\uFF01',
                '\uFF08', '\uFF09', '\u3010', '\u3011',
                '\u2026', '\u2014', '\u00B7',
                '\u300C', '\u300D', '\u300E', '\u300F'
        ));
        // Stops one short of the end so each character has a successor to test for whitespace.
        for (int i = 0; i < matched.length() - 1; i++) {
            char c = matched.charAt(i);
            char next = matched.charAt(i + 1);
            if (halfWidthPunctuations.contains(c) && Character.isWhitespace(next)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmailToken(String text, int pos) {
        if (text == null || pos < 0 || pos >= text.length()) {
            return false;
        }
        // Grows the token in both directions over email characters; a space or a character outside
        // that class ends it.
        int start = pos;
        while (start > 0 && isEmailChar(text.charAt(start - 1))) {
            start--;
        }
        int end = pos;
        while (end < text.length() - 1 && isEmailChar(text.charAt(end + 1))) {
            end++;
        }
        // A one-character token cannot be an address.
        if (start >= end) {
            return false;
        }
        String token = text.substring(start, end + 1);
        if (token.contains(TableBorderProp.boolean_(""))) {
            int at = token.indexOf('@');
            if (at > 0 && at < token.length() - 1) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWordToken(String text, int pos) {
        if (text == null || pos < 0 || pos >= text.length()) {
            return false;
        }
        int start = pos;
        // The pos parameter is reused as the token's end index after the start has been found.
        while (start > 0 && isUrlChar(text.charAt(start - 1))) {
            start--;
        }
        while (pos < text.length() - 1 && isUrlChar(text.charAt(pos + 1))) {
            pos++;
        }
        String token = text.substring(start, pos + 1);
        // The token counts as a word or link only if it begins with one of four prefixes from the
        // accessor calls.
        if (token.startsWith(ListItemNumReview.interface_("")) || token.startsWith(TableBorderProp.boolean_("")) || token.startsWith(ListItemNumReview.interface_("")) || token.startsWith(TableBorderProp.boolean_(""))) {
            return true;
        }
        return false;
    }

    /**
     * Character.isLetterOrDigit also accepts CJK characters, so a token can run on through Chinese
     * text that has no space before it.
     */
    private static boolean isUrlChar(char c) {
        return ((Character.isLetterOrDigit(c)) || c == '.' || c == '-' || c == '_' || c == '/' || c == ':' ||
                c == '?' || c == '=' || c == '&' || c == '%' || c == '+' || c == '#' || c == '@');
    }

    /**
     * Email characters include '+', '*', '=' and '!' besides letters, digits, '.', '-', '_' and
     * '@'.
     */
    private static boolean isEmailChar(char c) {
        return ((Character.isLetterOrDigit(c)) || c == '.' || c == '-' || c == '_' ||
                c == '@' || c == '+' || c == '*' || c == '=' || c == '!');
    }

    // 判断 ASCII 英文字母
    private static boolean isAsciiLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    private static boolean isAfterPrefixPattern(String text, int pos) {
        if (pos <= 0) {
            return false;
        }
        // At most fifty characters before pos are examined.
        int start = Math.max(0, pos - 50);
        String prefix = text.substring(start, pos);
        // matches() requires the whole window to fit the pattern, not just a part of it; the
        // pattern is compiled on every call.
        return Pattern.compile(ListItemNumReview.interface_("")).matcher(prefix).matches();
    }

    /**
     * When a non-blank message is already stored, the new one is joined after it with a separator
     * string, so the earlier text stays in front.
     */
    private static void addComplaint(ReviewResult result, String message) {
        // 已有违规说明时追加到原说明之后
        if (result.getComplain().containsKey(TableBorderProp.boolean_(""))
                && StringUtils.isNotBlank(result.getComplain().get(ListItemNumReview.interface_("")).toString())) {
            result.complain(TableBorderProp.boolean_(""),
                    result.getComplain().get(ListItemNumReview.interface_("")) + TableBorderProp.boolean_("")
                            + message);
            return;
        }
        // With no usable earlier message, the new one is stored directly.
        result.complain(ListItemNumReview.interface_(""), message);
    }

    /**
     * Maps a closing mark to its opener, with straight quotes mapping to themselves; '\0' marks a
     * character that is not a known closer.
     */
    private static char matchingOpening(char close) {
        switch (close) {
            case '\u201D':
                return '\u201C';
            case '\u2019':
                return '\u2018';
            case '\uFF09':
                return '\uFF08';
            case ')':
                return '(';
            case '\u3011':
                return '\u3010';
            case ']':
                return '[';
            case '\u300F':
                return '\u300E';
            case '}':
                return '{';
            case '\u3015':
                return '\u3014';
            case '\u300B':
                return '\u300A';
            case '"':
                return '"';
            case '\'':
                return '\'';
            case '>':
                return '<';
            default:
                return '\0';
        }
    }

    /**
     * Scans backwards from just before pos, counting nested closers in depth, and is true when an
     * opener is found at depth zero.
     */
    private static boolean hasUnmatchedOpening(String text, int pos, char close) {
        if (pos <= 0) {
            return false;
        }
        char open = matchingOpening(close);
        // Characters without a known opener never count as matched.
        if (open == '\0') {
            return false;
        }
        // For "（a）b）" at the last closer, the earlier closer raises depth to 1 and the opener
        // lowers it back, so no free opener remains and the result is false.
        int depth = 0;
        for (int i = pos - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == close) {
                depth++;
                continue;
            }
            if (c == open) {
                if (depth == 0) {
                    return true;
                }
                depth--;
            }
        }
        return false;
    }

    private static boolean hasClosingThenOpeningPunct(String text, String matched, int pos) {
        // Only runs of one or two characters are considered.
        if (matched.length() > 2) {
            return false;
        }
        // Both sets are rebuilt per call; the second set also holds several closers, so two
        // closers in a row can qualify.
        Set<Character> closePunct = new HashSet<>(Arrays.asList(
                '\uFF09', ')',
                '\u3011', ']',
                '\u300F', '}',
                '\u3015',
                '\u2019', '\u201D', '"', '\'',
                '>', '\u300B'
        ));
        Set<Character> openPunct = new HashSet<>(Arrays.asList(
                '\uFF0C', '\u3001', ',',
                '\u3002', '.',
                '\uFF1B', ';',
                '\uFF1A', ':',
                '\uFF01', '!',
                '\uFF1F', '?',
                '\u201D', '"',
                '\u2019', '\'',
                '\uFF09', ')',
                '\u3011', ']',
                '\u300F', '}',
                '\u3015',
                '\u300B', '>',
                '(', '\uFF08'
        ));
        for (int i = 0; i < matched.length() - 1; i++) {
            char current = matched.charAt(i);
            char next = matched.charAt(i + 1);
            if (closePunct.contains(current) && openPunct.contains(next)) {
                // pos + i is the closer's index in the text, since matched begins at pos; a closer
                // with its own earlier opener makes the run acceptable.
                if (hasUnmatchedOpening(text, pos + i, current)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String buildSuggestion(String text, String matched, int pos) {
        // Runs containing the marker are split, and a message is returned only if some piece is
        // longer than one character; otherwise the run is tolerated.
        if (matched.contains(ListItemNumReview.interface_(""))) {
            String[] parts = matched.split(TableBorderProp.boolean_(""));
            boolean hasLongPart = Arrays.stream(parts)
                    .anyMatch(part -> part.length() > 1);
            if (hasLongPart) {
                return ListItemNumReview.interface_("") + matched;
            }
            return null;
        }
        // The three checks that follow only tolerate runs, so a run that meets any of them
        // produces no message.
        if (isTrailingShortFragment(text, matched, pos)) {
            return null;
        }
        if (hasClosingThenOpeningPunct(text, matched, pos)) {
            return null;
        }
        if (containsPunctuationBeforeWhitespace(matched)) {
            return null;
        }
        // A full-width mark followed by whitespace produces a message quoting the run.
        if (hasPunctuationBeforeWhitespace(matched)) {
            return TableBorderProp.boolean_("") + matched;
        }
        if (hasDotSpaceBetweenNumbers(text, matched, pos)) {
            return ListItemNumReview.interface_("") + matched + TableBorderProp.boolean_("");
        }
        // Any remaining run of two or more characters gets the generic message; a single character
        // yields null.
        if (isAtLeastTwoChars(matched)) {
            return ListItemNumReview.interface_("") + matched;
        }
        return null;
    }

    private static boolean hasDotSpaceBetweenNumbers(String text, String matched, int pos) {
        for (int i = 0; i < matched.length() - 1; i++) {
            char current = matched.charAt(i);
            char next = matched.charAt(i + 1);
            if (current == '.' && Character.isWhitespace(next)) {
                if (isDigitSurroundedAt(text, pos + i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when both neighbours of pos are digits; at either end of the text the missing side
     * is false.
     */
    private static boolean isDigitSurroundedAt(String text, int pos) {
        boolean leftIsDigit = (pos > 0 && Character.isDigit(text.charAt(pos - 1)));
        boolean rightIsDigit = (pos < text.length() - 1 && Character.isDigit(text.charAt(pos + 1)));
        return leftIsDigit && rightIsDigit;
    }

    private static boolean containsPunctuationBeforeWhitespace(String matched) {
        // Only runs of one or two characters are tolerated here.
        if (matched.length() > 2) {
            return false;
        }
        Set<Character> floatPunct = new HashSet<>(Arrays.asList(
                ',', ';', ':', '!', '?', '"', '\'',
                '(', ')', '[', ']', '{', '}'
        ));
        // An ASCII mark followed by whitespace, e.g. the run ", ", is tolerated, and
        // buildSuggestion returns null for it.
        for (int i = 0; i < matched.length() - 1; i++) {
            char c = matched.charAt(i);
            char next = matched.charAt(i + 1);
            if (floatPunct.contains(c) && Character.isWhitespace(next)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPercentNumber(String text, int pos, char ch) {
        // 如果不是有效范围或不是百分号，直接返回false
        if (text == null || pos < 0 || pos >= text.length() || ch != '%') {
            return false;
        }

        // 向前看：至少有一个数字，允许小数点
        int i = pos - 1;
        boolean hasDigit = false;
        // Walks left over digits, allowing a dot only after a digit has been seen; for "12.5%" it
        // reads 5, the dot, 2 and 1, so hasDigit is true.
        while (i >= 0) {
            char prevChar = text.charAt(i);
            if (Character.isDigit(prevChar)) {
                hasDigit = true;
                i--;
            } else if (prevChar == '.' && hasDigit) {
                // 允许小数点，且必须有数字后才能有小数点
                i--;
            } else {
                break;
            }
        }

        // 如果前面有数字，就符合要求
        if (hasDigit) {
            return true;
        }

        return false;
    }

    private static boolean isAtLeastTwoChars(String matched) {
        return matched.length() >= 2;
    }

    // 创建全角标点集合
    private static Set<Character> createFullWidthPunctuations() {
        Set<Character> set = new HashSet<>();
        Collections.addAll(set, new Character[]{});
        // Wrapped unmodifiable so the static set shared by every call cannot be changed through
        // the field.
        return Collections.unmodifiableSet(set);
    }

    // 创建半角标点集合
    private static Set<Character> createHalfWidthPunctuations() {
        Set<Character> set = new HashSet<>();
        Collections.addAll(set, new Character[]{});
        return Collections.unmodifiableSet(set);
    }

}
