/*
 * Decides whether a paragraph of Word text is a figure caption or a table caption, and provides
 * small string helpers for leading sequences, the first non-blank character, trailing space
 * counts, the catalogue level and alignment names. Each caption check follows the same order. It
 * cleans the text with regex replacements and accepts early when a configured JSON array of
 * style-name regexes matches the paragraph's style name. It then rejects text whose last character
 * matches a pattern, and finally inspects the numbering held in WordNumberInfo. The Test variants
 * skip the style and numbering data and look only at the text. All methods are static and keep no
 * shared state. Patterns and map keys are obtained from FormulaElement.package_ and
 * PictureHandleUtil.instanceof_ calls.
 */
package com.garnedor.idp.docparse.parser.docx4j.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 校验工具类
 *
 */

public class CheckUtil {

    /**
     * 日志工具类
     */
    private static final Logger log = LoggerFactory.getLogger(CheckUtil.class);

    /**
     * 根据样式判断
     */
    public static boolean checkByStyleName(String snp, WordNumberInfo wni, String stylenames) {
        // Returns true once any non-empty entry of the JSON array stylenames, compiled as a regex,
        // finds a match inside wni's style name. snp only gates the check: empty snp gives false.
        // Example: ["^Heading"] against style name "Heading 2" gives true.
        boolean result = false;
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        // A null wni, an empty style name or empty stylenames skips every regex and gives false.
        if (StringUtils.isNotEmpty(stylenames) && wni != null && StringUtils.isNotEmpty(wni.getStyleName())) {
            try {
                JSONArray stjs = new JSONArray(stylenames);
                if (stjs != null && stjs.length() > 0) {
                    for (int i = 0; i < stjs.length(); i++) {
                        String str = stjs.getString(i);
                        if (StringUtils.isNotEmpty(str)) {
                            Pattern p = Pattern.compile(str);
                            Matcher m = p.matcher(wni.getStyleName());
                            // find() accepts a match anywhere in the style name, not only a
                            // whole-string match.
                            if (m.find()) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // Malformed JSON, a non-string entry or an invalid regex lands here; the error is
                // logged at info level and the method falls through to false.
                log.info(FormulaElement.package_(""), exception);
            }
        }
        return result;
    }

    /**
     * Trims str, then returns the leading run of digits if it starts with a digit, or the leading
     * run of lowercase letters if it starts with one, and "" otherwise. Examples: "  12ab" gives
     * "12", "abC3" gives "ab", "A1" gives "".
     */
    public static String getFirstNumberOrLetterSequence(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        str = str.trim();
        if (str.isEmpty()) {
            return "";
        }
        if (str.length() > 0) {
            char firstChar = str.charAt(0);
            // Character.isLowerCase and isDigit test Unicode categories, so non-ASCII lowercase
            // letters and digits also count.
            if (Character.isLowerCase(firstChar) || Character.isDigit(firstChar)) {
                boolean state = false;
                boolean english = false;

                if (Character.isDigit(firstChar)) {
                    state = true;
                } else if (Character.isLowerCase(firstChar)) {
                    english = true;
                } else {
                    return "";
                }
                StringBuilder resultStr = new StringBuilder();
                int i = 0;
                while (i < str.length()) {
                    char tempChar = str.charAt(i);

                    // The mode is fixed by the first character, so a run never switches kind:
                    // digits stop at the first letter and letters stop at the first digit.
                    if (state) {
                        if (Character.isDigit(tempChar)) {
                            resultStr.append(tempChar);
                        } else {
                            break;
                        }

                    } else {
                        if (english) {
                            if (Character.isLowerCase(tempChar)) {
                                resultStr.append(tempChar);
                            } else {
                                break;
                            }
                        }
                    }
                    i++;
                }
                return resultStr.toString();
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * 获取第一个字符
     */
    public static String getFirstChar(String str) {
        // Returns the first non-whitespace character as a one-character string, or "" for null,
        // empty or all-whitespace input. Example: " \tx1" gives "x".
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                return String.valueOf(c);
            }
        }
        return "";
    }

    /**
     * 从字符串中解析目录最大层级
     */
    public static int getCatalogueMaxLevel(String levels) {
        // Returns capture group 1 of the first match, parsed as an int. An empty input or no match
        // gives 0.
        if (StringUtils.isEmpty(levels)) {
            return 0;
        }
        try {
            Pattern pattern = Pattern.compile(FormulaElement.package_(""));
            Matcher matcher = pattern.matcher(levels);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group(1));
            } else {
                return 0;
            }
        } catch (Exception e) {
            log.error(PictureHandleUtil.instanceof_(""), e);
            return 0;
        }
    }

    /**
     * 判断是否是图题
     */
    public static boolean checkIsPic(String snp, WordNumberInfo wni, String stylenames) {
        // Returns true when the paragraph counts as a figure caption. A style-name match can
        // accept it early; otherwise the numbering in wni decides.
        boolean result = false;
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        // Five regex removals run in sequence, and each one sees text already changed by the ones
        // before it. If nothing is left, the method returns false.
        snp = snp.replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(FormulaElement.package_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(FormulaElement.package_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "");
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        // The style-name shortcut runs only when the cleaned text starts with the given prefix. A
        // style match returns true at once. A miss or an exception falls through to the numbering
        // checks below.
        if (snp.startsWith(FormulaElement.package_(""))) {
            if (StringUtils.isNotEmpty(stylenames) && wni != null && StringUtils.isNotEmpty(wni.getStyleName())) {
                try {
                    JSONArray stjs = new JSONArray(stylenames);
                    if (stjs != null && stjs.length() > 0) {
                        for (int i = 0; i < stjs.length(); i++) {
                            String str = stjs.getString(i);
                            if (StringUtils.isNotEmpty(str)) {
                                Pattern p = Pattern.compile(str);
                                Matcher m = p.matcher(wni.getStyleName());
                                if (m.find()) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    log.info(PictureHandleUtil.instanceof_(""), exception);
                }
            }
        }

        // snp is non-empty here, so substring(length - 1) is the last character. If the pattern
        // finds a match in that character, the text is rejected.
        Matcher endMatcher = Pattern.compile(FormulaElement.package_("")).matcher(snp.substring(snp.length() - 1));
        if (endMatcher.find()) {
            return result;
        }

        // Uses literal replace, not a regex. The result is used only by the prefix test on the
        // numbering path without a number style.
        String tsnp = snp.replace(PictureHandleUtil.instanceof_(""), "");
        String str = "";

        // A null number style is treated the same as an empty one.
        String noStyle = wni.getNumberStyle() == null ? "" : wni.getNumberStyle().trim();
        if (StringUtils.isEmpty(noStyle)) {
            // Without a number style, the numbering text from NumberUtils.getNo must fully match
            // one of three patterns, because matches() requires the whole string to match.
            if (tsnp.startsWith(FormulaElement.package_(""))) {
                str = NumberUtils.getNo(wni);
                if (str.matches(PictureHandleUtil.instanceof_("")) || str.matches(FormulaElement.package_("")) || str.matches(PictureHandleUtil.instanceof_(""))) {
                    result = true;
                }
            }
        } else {
            // With a number style, the matched number from wni.getNo() is compared character by
            // character with the style to find their common prefix.
            if (noStyle.startsWith(FormulaElement.package_(""))) {
                String snostr = wni.getNo();//样式匹配结果
                String noLastPart = wni.getNoLastPart();//切分后最后一部分
                int snpLength = snostr.length();
                int nostyleLength = noStyle.length();
                int compareCharindex = Math.min(snpLength, nostyleLength);
                int contineDiffcharlength = -1;
                // Records the first differing index within the shorter length. It stays -1 when
                // one string is a prefix of the other. Example: getNo "AB3" and style "AB%1"
                // differ at index 2.
                for (int i = 0; i < compareCharindex; i++) {
                    if (snostr.charAt(i) != noStyle.charAt(i)) {
                        contineDiffcharlength = i;
                        break;
                    }
                }
                //与样式相同的前缀部分
                String diffpart = "";
                // diffpart is the trimmed common prefix. In the example above, indexes 0 and 1
                // give "AB". For getNo "AB" and style "ABC" nothing differs, so the full compared
                // length also gives "AB".
                if (contineDiffcharlength > -1) {
                    diffpart = snostr.substring(0, contineDiffcharlength).trim();
                } else if (contineDiffcharlength == -1) {
                    diffpart = snostr.substring(0, compareCharindex).trim();
                }

                // An empty prefix, or one equal to the given string, leaves the decision to
                // noLastPart alone.
                if (StringUtils.isEmpty(diffpart) || diffpart.equals(PictureHandleUtil.instanceof_(""))) {
                    if (noLastPart.matches(FormulaElement.package_("")) || noLastPart.matches(PictureHandleUtil.instanceof_("")) || noLastPart.matches(FormulaElement.package_(""))) {
                        result = true;
                    }
                } else {//前缀不为空
                    // Any other prefix must itself match a pattern before noLastPart is tested
                    // against the same three patterns.
                    if (diffpart.matches(PictureHandleUtil.instanceof_(""))) {
                        if (noLastPart.matches(FormulaElement.package_("")) || noLastPart.matches(PictureHandleUtil.instanceof_("")) || noLastPart.matches(FormulaElement.package_(""))) {
                            result = true;
                        }
                    }
                }

            }

        }

        return result;
    }


    public static boolean checkIsPicTest(String snp) {
        // Text-only variant that needs no style or numbering data. It uses the same cleaning and
        // last-character rejection, then tests one character of the cleaned text.
        boolean result = false;
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        snp = snp.replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(FormulaElement.package_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(FormulaElement.package_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "");
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        Matcher endMatcher = Pattern.compile(FormulaElement.package_("")).matcher(snp.substring(snp.length() - 1));
        if (endMatcher.find()) {
            return result;
        }

        String tsnp = snp.replace(PictureHandleUtil.instanceof_(""), "");
        if (tsnp.startsWith(FormulaElement.package_(""))) {
            // Drops exactly one character and takes the next one, so the second character of tsnp
            // is tested. When tsnp has one character, str stays "" and the empty string is matched
            // against the patterns.
            String istr = tsnp.substring(1, tsnp.length());
            String str = "";
            if (istr.length() > 0) {
                str = istr.substring(0, 1);
            }
            if (str.matches(PictureHandleUtil.instanceof_("")) || str.matches(FormulaElement.package_("")) || str.matches(PictureHandleUtil.instanceof_(""))) {
                result = true;
            }
        }

        return result;
    }


    /**
     * 统计末尾全角空格与半角空格的数量
     */
    public static Map<String, Integer> checkSpace(String allText) {
        int ideographicNum = 0;
        int spaceNum = 0;
        if (allText != null) {
            for (int i = allText.length() - 1; i >= 0; i--) {
                char c = allText.charAt(i);
                if (c == '　') {
                    ideographicNum++;
                } else if (c == ' ') {
                    spaceNum++;
                } else {
                    break;
                }
            }
        }
        Map<String, Integer> map = new HashMap<>();
        // Both counts are stored even when zero, under keys returned by the two calls.
        map.put(FormulaElement.package_(""), ideographicNum);
        map.put(PictureHandleUtil.instanceof_(""), spaceNum);
        return map;
    }


    /**
     * 判断是否是表题
     */
    public static boolean checkIsTable(String snp, WordNumberInfo wni, String stylenames) {
        // Table-caption counterpart of checkIsPic with the same sequence of steps. Only the source
        // of each pattern and prefix alternates the other way between the two calls.
        boolean result = false;
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        // As in checkIsPic, the removals are applied in order on already-changed text, and an
        // empty result gives false.
        snp = snp.replaceAll(FormulaElement.package_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(FormulaElement.package_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(FormulaElement.package_(""), "");
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        // A style-name regex match is consulted only for text starting with this prefix. It
        // returns true immediately; otherwise control continues to the ending and numbering
        // checks.
        if (snp.startsWith(PictureHandleUtil.instanceof_(""))) {
            if (StringUtils.isNotEmpty(stylenames) && wni != null && StringUtils.isNotEmpty(wni.getStyleName())) {
                try {
                    JSONArray stjs = new JSONArray(stylenames);
                    if (stjs != null && stjs.length() > 0) {
                        for (int i = 0; i < stjs.length(); i++) {
                            String str = stjs.getString(i);
                            if (StringUtils.isNotEmpty(str)) {
                                Pattern p = Pattern.compile(str);
                                Matcher m = p.matcher(wni.getStyleName());
                                if (m.find()) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    log.info(FormulaElement.package_(""), exception);
                }
            }
        }

        // The last character alone is tested, and a match rejects the text even when the numbering
        // would qualify.
        Matcher endMatcher = Pattern.compile(PictureHandleUtil.instanceof_("")).matcher(snp.substring(snp.length() - 1));
        if (endMatcher.find()) {
            return result;
        }

        String tsnp = snp.replace(FormulaElement.package_(""), "");
        String str = "";

        // Null and blank number styles both take the NumberUtils.getNo path.
        String noStyle = wni.getNumberStyle() == null ? "" : wni.getNumberStyle().trim();
        if (StringUtils.isEmpty(noStyle)) {
            if (tsnp.startsWith(PictureHandleUtil.instanceof_(""))) {
                str = NumberUtils.getNo(wni);
                if (str.matches(FormulaElement.package_("")) || str.matches(PictureHandleUtil.instanceof_("")) || str.matches(FormulaElement.package_(""))) {
                    result = true;
                }
            }
        } else {
            if (noStyle.startsWith(PictureHandleUtil.instanceof_(""))) {
                String snostr = wni.getNo();//样式匹配结果
                String noLastPart = wni.getNoLastPart();//切分后最后一部分
                int snpLength = snostr.length();
                int nostyleLength = noStyle.length();
                int compareCharindex = Math.min(snpLength, nostyleLength);
                int contineDiffcharlength = -1;
                // The first differing index bounds the common prefix; -1 means the whole shorter
                // length matched.
                for (int i = 0; i < compareCharindex; i++) {
                    if (snostr.charAt(i) != noStyle.charAt(i)) {
                        contineDiffcharlength = i;
                        break;
                    }
                }
                //与样式相同的前缀部分
                String diffpart = "";
                if (contineDiffcharlength > -1) {
                    diffpart = snostr.substring(0, contineDiffcharlength).trim();
                } else if (contineDiffcharlength == -1) {
                    diffpart = snostr.substring(0, compareCharindex).trim();
                }

                // The decision then rests on noLastPart fully matching one of three patterns, with
                // a non-empty prefix first required to match its own pattern.
                if (StringUtils.isEmpty(diffpart) || diffpart.equals(FormulaElement.package_(""))) {
                    if (noLastPart.matches(PictureHandleUtil.instanceof_("")) || noLastPart.matches(FormulaElement.package_("")) || noLastPart.matches(PictureHandleUtil.instanceof_(""))) {
                        result = true;
                    }
                } else {//前缀不为空
                    if (diffpart.matches(FormulaElement.package_(""))) {
                        if (noLastPart.matches(PictureHandleUtil.instanceof_("")) || noLastPart.matches(FormulaElement.package_("")) || noLastPart.matches(PictureHandleUtil.instanceof_(""))) {
                            result = true;
                        }
                    }
                }

            }

        }

        return result;
    }


    /**
     * 获取段落对齐方式算法
     */
    public static String getAlgin(Integer algin) {
        // Maps the codes -1 through 5 to strings. Any other code, including null, gives "" because
        // HashMap.get returns null for a missing key. The map is rebuilt on every call.
        Map<Integer, String> alginmap = new HashMap<>();
        alginmap.put(-1, PictureHandleUtil.instanceof_(""));
        alginmap.put(0, FormulaElement.package_(""));
        alginmap.put(1, PictureHandleUtil.instanceof_(""));
        alginmap.put(2, FormulaElement.package_(""));
        alginmap.put(3, PictureHandleUtil.instanceof_(""));
        alginmap.put(4, FormulaElement.package_(""));
        alginmap.put(5, PictureHandleUtil.instanceof_(""));
        String alginstr = "";
        if (alginmap.get(algin) != null) {
            alginstr = alginmap.get(algin);
        }
        return alginstr;
    }

    /**
     * 检测是否是表题
     */
    public static boolean checkIsTableTest(String snp) {
        // Text-only table counterpart of checkIsPicTest: the same cleaning and last-character
        // rejection, then the second character of the cleaned text decides.
        boolean result = false;
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        snp = snp.replaceAll(FormulaElement.package_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(FormulaElement.package_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(FormulaElement.package_(""), "");
        if (StringUtils.isEmpty(snp)) {
            return result;
        }
        Matcher endMatcher = Pattern.compile(PictureHandleUtil.instanceof_("")).matcher(snp.substring(snp.length() - 1));
        if (endMatcher.find()) {
            return result;
        }

        String tsnp = snp.replace(FormulaElement.package_(""), "");
        if (tsnp.startsWith(PictureHandleUtil.instanceof_(""))) {
            // Takes the character after the first one. For a one-character tsnp, the empty string
            // is matched against the patterns.
            String istr = tsnp.substring(1);
            String str = "";
            if (istr.length() > 0) {
                str = istr.substring(0, 1);
            }
            if (str.matches(FormulaElement.package_("")) || str.matches(PictureHandleUtil.instanceof_("")) || str.matches(FormulaElement.package_(""))) {
                result = true;
            }
        }

        return result;
    }


}
