/*
 * Provides heuristics over paragraph text and numbering info: deciding whether a paragraph counts
 * as a table or picture, matching style names against JSON arrays of regular expressions, and
 * small text helpers. Fixed patterns, map keys and log messages are obtained through break_ calls.
 * checkIsTable and checkIsPic share one flow: strip five patterns, allow a style-name match to
 * decide early when the text has a given prefix, reject text whose last character matches a
 * pattern, then compare the paragraph number with its numbering template. The class holds no state
 * beyond its logger.
 */
package com.garnedor.idp.style.util;

import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.review.review.processor.NumReview;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.garnedor.idp.style.review.word.docx.content.styleHandler.StyleValueHandler.break_;

/**
 * @Description 校验工具类
 */
public class CheckUtil {
    private static final Logger log = LoggerFactory.getLogger(CheckUtil.class);

    /**
     * 判断是否是表格
     *
     * @param text text
     * @param numInfo 编号信息
     * @param tableStyle 表格样式名匹配规则
     * @return 布尔值
     */
    public static boolean checkIsTable(String text, WordNumberInfo numInfo, String tableStyle) {
        boolean flag = false;
        if (StringUtils.isEmpty(text))
            return flag;
        // The five removals run in order, each on the previous result; text that ends up empty is
        // not a table.
        text = text.replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "");
        if (StringUtils.isEmpty(text))
            return flag;
        // Only text starting with the prefix may be decided early: tableStyle is parsed as a JSON
        // array of regexes, and the first one found anywhere in the style name returns true.
        if (text.startsWith(break_(""))) {
            if (StringUtils.isNotEmpty(tableStyle) && numInfo != null && StringUtils.isNotEmpty(numInfo.getStyleName())) {
                try {
                    JSONArray variantArray = new JSONArray(tableStyle);
                    if (variantArray != null && variantArray.length() > 0) {
                        for (int i = 0; i < variantArray.length(); i++) {
                            String style = variantArray.getString(i);
                            if (StringUtils.isNotEmpty(style)) {
                                Pattern newpattern = Pattern.compile(style);
                                Matcher newmatcher = newpattern.matcher(numInfo.getStyleName());
                                if (newmatcher.find()) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed JSON array or regex is logged at info level, and the method
                    // falls through to the number checks instead of failing.
                    log.info(break_(""), e);
                }
            }
        }
        // text is non-empty here, so length() - 1 is a valid index; a match on the last character
        // rules out a table whatever the numbering says.
        Pattern pattern = Pattern.compile(break_(""));
        Matcher matcher = pattern.matcher(text.substring(text.length() - 1));
        if (matcher.find()) {
            return false;
        }
        String temptext = text.replace(break_(""), "");
        // From here numInfo and its number style are dereferenced without checks, so callers must
        // supply them.
        String cnum = numInfo.getNumberStyle().trim();
        // With no number style, the number is rebuilt by NumReview and tested against three
        // patterns, but only when the cleaned text starts with the prefix.
        if (StringUtils.isEmpty(cnum)) {
            if (temptext.startsWith(break_(""))) {
                NumReview numReview = new NumReview();
                String no = numReview.getNo(numInfo);
                if (no.matches(break_(""))
                    || no.matches(break_(""))
                    || no.matches(break_(""))) {
                    flag = true;
                }
            }
        } else if (cnum.startsWith(break_(""))) {
            // Otherwise the actual number is compared char by char with the template to find the
            // part they share.
            String no = numInfo.getNo();
            String noPart = numInfo.getNoLastPart();
            int minLength = Math.min(no.length(), cnum.length());
            // commonLen is the first mismatching index, or stays -1 when one string is a prefix of
            // the other. For example, "AB1-2" against "AB1-X" gives 4 and tempNo "AB1-", while
            // "AB3" against "AB3.1" leaves -1 and keeps the first 3 chars.
            int commonLen = -1;
            for (int i = 0; i < minLength; i++) {
                char c1 = no.charAt(i);
                char c2 = cnum.charAt(i);
                if (c1 != c2) {
                    commonLen = i;//第一处不同点
                    break;
                }
            }
            String tempNo = "";
            if (commonLen > -1) {
                tempNo = no.substring(0, commonLen).trim();//与模版相同的部分编号
            } else if (commonLen == -1) {
                tempNo = no.substring(0, minLength).trim();
            }
            // An empty shared part, or one equal to a fixed value, means only the last number part
            // is tested; otherwise the shared part must match a pattern first.
            if (StringUtils.isEmpty(tempNo) || tempNo.equals(break_(""))) {
                if (noPart.matches(break_(""))
                    || noPart.matches(break_(""))
                    || noPart.matches(break_(""))) {
                    flag = true;
                }
            } else if (tempNo.matches(break_(""))) {
                if(noPart.matches(break_(""))
                    || noPart.matches(break_(""))
                    || noPart.matches(break_(""))){
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * A text-only variant of the table check: after the same cleanup and last-character rejection,
     * it drops the first character of a prefixed text and tests only the next one.
     */
    public static boolean checkIsTableTest(String text) {
        boolean flag = false;
        if (StringUtils.isEmpty(text))
            return flag;
        text = text.replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "");
        if (StringUtils.isEmpty(text))
            return flag;

        Pattern pattern = Pattern.compile(break_(""));
        Matcher matcher = pattern.matcher(text.substring(text.length() - 1));
        if (matcher.find()) {
            return false;
        }
        String temptext = text.replace(break_(""), "");
        if (temptext.startsWith(break_(""))) {
            temptext = temptext.substring(1);
            // If nothing follows the first character, the empty string is what gets matched.
            if (temptext.length() > 0)
                temptext = temptext.substring(0, 1);
            if (temptext.matches(break_("")) || temptext.matches(break_("")) || temptext.matches(break_("")))
                flag = true;
        }
        return flag;
    }

    /**
     * 根据对齐位置key返回相应文字
     *
     * @param alignKey alignKey
     * @return 字符串
     */
    public static String getAlgin(Integer alignKey) {
        // Keys -1 through 5 map to fixed labels; any other key, null included, finds nothing in
        // the HashMap and yields "".
        Map<Integer, String> alignMap = new HashMap<>();
        alignMap.put(-1, break_(""));
        alignMap.put(0, break_(""));
        alignMap.put(1, break_(""));
        alignMap.put(2, break_(""));
        alignMap.put(3, break_(""));
        alignMap.put(4, break_(""));
        alignMap.put(5, break_(""));
        if (alignMap.get(alignKey) != null)
            return alignMap.get(alignKey);
        else
            return "";
    }

    /**
     * 获取段落的第一个非空白字符
     *
     * @param pString 段落文字
     * @return 字符串
     */
    public static String getFirstChar(String pString) {
        String dst = "";
        if (StringUtils.isEmpty(pString)) {
            return dst;
        }
        // Returns the first non-whitespace char as a one-char string, so "  \tX1" gives "X";
        // Character.isWhitespace counts U+3000 as whitespace but not the no-break space U+00A0.
        for (int i = 0; i < pString.length(); i++) {
            char c = pString.charAt(i);
            if (!Character.isWhitespace(c)) {
                dst = String.valueOf(c);
                break;
            }
        }
        return dst;
    }

    /**
     * 判断是否是图片
     *
     * @param text text
     * @return 布尔值
     */
    public static boolean checkIsPicTest(String text) {
        // Follows the same flow as checkIsTableTest: cleanup, rejection on the last character,
        // then a test of the single character after the prefix.
        boolean flag = false;
        if (StringUtils.isEmpty(text))
            return flag;
        text = text.replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "");
        if (StringUtils.isEmpty(text))
            return flag;
        Pattern pattern = Pattern.compile(break_(""));
        Matcher matcher = pattern.matcher(text.substring(text.length() - 1));
        if (matcher.find()) {
            return false;
        }
        String temptext = text.replace(break_(""), "");
        if (temptext.startsWith(break_(""))) {
            temptext = temptext.substring(1, temptext.length());
            if (temptext.length() > 0) {
                temptext = temptext.substring(0, 1);
            }
            if (temptext.matches(break_(""))
                || temptext.matches(break_(""))
                || temptext.matches(break_("")))
                flag = true;
        }
        return flag;
    }

    /**
     * Returns true as soon as any non-empty regex in the JSON array is found in the style name.
     * Empty text, null numbering, a blank style name or a parse or regex error give false, and
     * errors are logged.
     */
    public static boolean checkByStyleName(String text, WordNumberInfo numInfo, String tableArray) {
        boolean flag = false;
        if (StringUtils.isEmpty(text))
            return flag;
        if (StringUtils.isNotEmpty(tableArray) && numInfo != null && StringUtils.isNotEmpty(numInfo.getStyleName())) {
            try {
                JSONArray variantArray = new JSONArray(tableArray);
                if (variantArray != null && variantArray.length() > 0) {
                    for (int i = 0; i < variantArray.length(); i++) {
                        String variant = variantArray.getString(i);
                        if (StringUtils.isNotEmpty(variant)) {
                            Pattern newpattern = Pattern.compile(variant);
                            Matcher newmatcher = newpattern.matcher(numInfo.getStyleName());
                            if (newmatcher.find()) {
                                flag = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                log.info(break_(""), e);
            }
        }
        return flag;
    }

    /**
     * 提取字符串中第一个字母或数字序列。
     *
     * @param input 输入字符串
     * @return 提取到的字母或数字序列，如果没有找到则返回空字符串
     */
    public static String getFirstNumberOrLetterSequence(String input) {
        if (StringUtils.isEmpty(input)) {
            return "";
        }
        // Trimming first means leading spaces don't block a match: "  12ab" gives "12".
        input = input.trim();

        if (input.isEmpty()) {
            return "";
        }

        if (input.length() > 0) {
            char firstChar = input.charAt(0);

            // 检查是否以小写字母或数字开头
            if (!Character.isLowerCase(firstChar) && !Character.isDigit(firstChar)) {
                return ""; // 不符合要求，返回空字符串
            }

            // 判断是小写字母还是数字
            boolean isDigit = Character.isDigit(firstChar);
            // The kind of the first char fixes which kind of run is collected.
            boolean isLowerCase = Character.isLowerCase(firstChar);

            if (!isDigit && !isLowerCase) {
                return ""; // 也不是数字或小写字母，返回空字符串
            }

            StringBuilder sequenceBuilder = new StringBuilder();

            // The run ends at the first char of another kind: "abC1" gives "ab" and "305x" gives
            // "305". Character.isDigit also accepts non-ASCII digits, such as fullwidth ones.
            for (int i = 0; i < input.length(); i++) {
                char currentChar = input.charAt(i);
                if (isDigit) {
                    // 如果以数字开头，继续提取后续数字
                    if (Character.isDigit(currentChar)) {
                        sequenceBuilder.append(currentChar);
                    } else {
                        break; // 遇到非数字，停止
                    }
                } else if (isLowerCase) {
                    // 如果以小写字母开头，继续提取后续小写字母
                    if (Character.isLowerCase(currentChar)) {
                        sequenceBuilder.append(currentChar);
                    } else {
                        break; // 遇到非小写字母，停止
                    }
                }
            }
            return sequenceBuilder.toString();
        } else {
            return ""; // 返回空字符串
        }
    }

    /**
     * 判断是否是图片
     *
     * @param pString 文本
     * @param numInfo 编号信息
     * @param picStyle 图片样式名匹配规则
     * @return 布尔值
     */
    public static boolean checkIsPic(String pString, WordNumberInfo numInfo, String picStyle) {
        // Follows the same flow as checkIsTable, using picStyle for the style-name rules and
        // editing pString in place.
        boolean flag = false;
        if (StringUtils.isEmpty(pString))
            return flag;
        pString = pString.replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "").replaceAll(break_(""), "");
        if (StringUtils.isEmpty(pString))
            return flag;
        // Only prefixed text may be decided early by a picture-style regex found in the style
        // name; JSON or regex errors are logged and the number checks still run.
        if (pString.startsWith(break_(""))) {
            if (StringUtils.isNotEmpty(picStyle) && numInfo != null && StringUtils.isNotEmpty(numInfo.getStyleName())) {
                try {
                    JSONArray variantArray = new JSONArray(picStyle);
                    if (variantArray != null && variantArray.length() > 0) {
                        for (int i = 0; i < variantArray.length(); i++) {
                            String style = variantArray.getString(i);
                            if (StringUtils.isNotEmpty(style)) {
                                Pattern newpattern = Pattern.compile(style);
                                Matcher newmatcher = newpattern.matcher(numInfo.getStyleName());
                                if (newmatcher.find()) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    log.info(break_(""), e);
                }
            }
        }
        Pattern pattern = Pattern.compile(break_(""));
        // pString is non-empty here, so the last-character index is valid; a match returns false.
        Matcher matcher = pattern.matcher(pString.substring(pString.length() - 1));
        if (matcher.find()) {
            return false;
        }
        pString = pString.replace(break_(""), "");
        // numInfo and its number style must be non-null from this point, since they are used
        // without checks.
        String cnum = numInfo.getNumberStyle().trim();
        if (StringUtils.isEmpty(cnum)) {
            if (pString.startsWith(break_(""))) {
                NumReview numReview = new NumReview();
                String no = numReview.getNo(numInfo);
                if (no.matches(break_(""))
                    || no.matches(break_(""))
                    || no.matches(break_(""))) {
                    flag = true;
                }
            }
        } else if (cnum.startsWith(break_(""))) {
            String no = numInfo.getNo();
            String noPart = numInfo.getNoLastPart();
            int minLength = Math.min(no.length(), cnum.length());
            // The shared-prefix search works as in checkIsTable; for example "P2a" against "P2b"
            // gives commonLen 2 and tempNo "P2".
            int commonLen = -1;
            for (int i = 0; i < minLength; i++) {
                char c1 = no.charAt(i);
                char c2 = cnum.charAt(i);
                if (c1 != c2) {
                    commonLen = i;//第一处不同点
                    break;
                }
            }
            String tempNo = "";
            if (commonLen > -1) {
                tempNo = no.substring(0, commonLen).trim();//与模版相同的部分编号
            } else if (commonLen == -1) {
                tempNo = no.substring(0, minLength).trim();
            }
            // An empty or fixed shared part tests only the last number part; otherwise the shared
            // part must match first.
            if (StringUtils.isEmpty(tempNo) || tempNo.equals(break_(""))) {
                if (noPart.matches(break_(""))
                    || noPart.matches(break_(""))
                    || noPart.matches(break_(""))) {
                    flag = true;
                }
            } else if (tempNo.matches(break_(""))) {
                if(noPart.matches(break_(""))
                    || noPart.matches(break_(""))
                    || noPart.matches(break_(""))){
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 统计末尾全角空格和空格数量的方法
     *
     * @param pString 需要校验的字符串
     * @return 返回结果
     */
    public static Map<String, Integer> checkSpace(String pString) {
        int spaceCount = 0;
        int fullWidthCount = 0;
        if (pString != null) {
            for (int i = pString.length() - 1; i >= 0; i--) {
                char c = pString.charAt(i);
                if (c == 0x3000) {
                    fullWidthCount++;
                } else if (c == 0x0020) {
                    spaceCount++;
                } else {
                    break;
                }
            }
        }
        // Both counts are always stored, zero included, under two fixed keys; null input yields
        // two zeros.
        Map<String, Integer> classMap = new HashMap<>();
        classMap.put(break_(""), fullWidthCount);
        classMap.put(break_(""), spaceCount);
        return classMap;
    }

}
