/*
 * Reviews an element's date text against the date format style chosen in ExtractSettings and
 * collects complaints in a ReviewResult. review picks a branch by that style. Most branches hand
 * off to reviewMatch, which tests the whole text with isMatch, takes the first match with
 * dateFormat and, through checkFormat, splits it into parts. Those parts are judged by
 * checkTwoParts or checkThreeParts and their part and tail validators. The remaining branches only
 * test for a full match. No instance state is used, so the helpers work on their arguments alone.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataReview {


    public static final String DATE = "";
    public static final String DATE1 = "";
    public static final String DATE2 = "";
    public static final String DATE3 = "";


    /**
     * 审查时间格式是否正确
     *
     * @param settings          样式规则
     * @param elementFormatInfo 待审查的文本
     * @return ReviewResult 审查结果
     */
    public ReviewResult review(ExtractSettings settings, String elementFormatInfo) {
        ReviewResult reviewResult = new ReviewResult();
        String dateFormatStyle = settings.getDateFormatStyle();
        // Java passes this boolean by value, so it stays false here; reviewMatch reports only
        // through reviewResult.
        boolean isFormat = false;
        if (StringUtils.isNotEmpty(dateFormatStyle)) {
            // The branches are tried in order and the first equal one wins. The first six return
            // at once, alternately asking reviewMatch to complain when the format check fails
            // (true) or when it passes (false).
            if (CorrectFontUtil.continue_("").equals(dateFormatStyle)) {
                reviewMatch(elementFormatInfo, "", TableBorderProp.boolean_(""), "", isFormat, dateFormatStyle, reviewResult, true);
                return reviewResult;
            } else if (CorrectFontUtil.continue_("").equals(dateFormatStyle)) {
                reviewMatch(elementFormatInfo, "", TableBorderProp.boolean_(""), "", isFormat, dateFormatStyle, reviewResult, false);
                return reviewResult;
            } else if (CorrectFontUtil.continue_("").equals(dateFormatStyle)) {
                reviewMatch(elementFormatInfo, "", TableBorderProp.boolean_(""), "", isFormat, dateFormatStyle, reviewResult, true);
                return reviewResult;
            } else if (CorrectFontUtil.continue_("").equals(dateFormatStyle)) {
                reviewMatch(elementFormatInfo, "", TableBorderProp.boolean_(""), "", isFormat, dateFormatStyle, reviewResult, false);
                return reviewResult;
            } else if (CorrectFontUtil.continue_("").equals(dateFormatStyle)) {
                reviewMatch(elementFormatInfo, "", TableBorderProp.boolean_(""), "", isFormat, dateFormatStyle, reviewResult, true);
                return reviewResult;
            } else if (CorrectFontUtil.continue_("").equals(dateFormatStyle)) {
                reviewMatch(elementFormatInfo, "", TableBorderProp.boolean_(""), "", isFormat, dateFormatStyle, reviewResult, false);
                return reviewResult;
            } else if (CorrectFontUtil.continue_("").equals(dateFormatStyle)) {
                // These later branches only require the whole text to match a pattern, and on a
                // mismatch the complaint quotes the original text.
                if (!isMatch(elementFormatInfo, "")) {
                    reviewResult.complain(TableBorderProp.boolean_(""), CorrectFontUtil.continue_("") + elementFormatInfo);
                }
            } else if (TableBorderProp.boolean_("").equals(dateFormatStyle)) {
                if (!isMatch(elementFormatInfo, "")) {
                    reviewResult.complain(CorrectFontUtil.continue_(""), TableBorderProp.boolean_("") + elementFormatInfo);
                }
            } else if (CorrectFontUtil.continue_("").equals(dateFormatStyle)) {
                if (!isMatch(elementFormatInfo, "")) {
                    reviewResult.complain(TableBorderProp.boolean_(""), CorrectFontUtil.continue_("") + elementFormatInfo);
                }
            }
        }
        // A null or empty style skips all checks and returns an empty result.
        return reviewResult;
    }


    /**
     * Parameters s1 and format are overwritten inside, and the flag b decides whether a failed or
     * a passed format check is the complaint. The part check runs only when the rule equals
     * careStr.
     */
    private void reviewMatch(String elementFormatInfo, String s, String careStr, String s1, boolean format, String paraphrasingInfoRule, ReviewResult reviewResult, boolean b) {
        if (isMatch(elementFormatInfo, s)) {
            // Extraction runs only after the whole text has matched s, so dateFormat normally
            // returns the first match rather than its fallback.
            s1 = dateFormat(elementFormatInfo, s);
            if (paraphrasingInfoRule.equals(careStr)) {
                format = checkFormat(s1, careStr);
                if (b) {
                    if (!format) {
                        reviewResult.complain(TableBorderProp.boolean_(""), careStr + CorrectFontUtil.continue_("") + s1);
                    }
                } else {
                    if (format) {
                        reviewResult.complain(TableBorderProp.boolean_(""), careStr + CorrectFontUtil.continue_("") + s1);
                    }
                }
            }
        } else if (isMatch(elementFormatInfo, "") || isMatch(elementFormatInfo, "") || isMatch(elementFormatInfo, "") || isMatch(elementFormatInfo, "")) {
            reviewResult.complain(TableBorderProp.boolean_(""), careStr + CorrectFontUtil.continue_("") + elementFormatInfo);
        }
    }

    /**
     * 提取时间
     */
    protected String dateFormat(Object object, String reg) {
        // String.valueOf is used for matching, so the input object becomes text before the search.
        Matcher datMatcher = Pattern.compile(reg).matcher(String.valueOf(object));
        // find looks for the first match anywhere. With reg "\\d+" and input "ab12cd34", the
        // result is "12".
        if (datMatcher.find()) {
            // 匹配到的第一个日期
            return datMatcher.group();
        }
        // With no match, the whole text is returned unchanged.
        return object.toString();
    }

    /**
     * 判断输入字符串与给定模板是否匹配
     *
     * @param input 输入的字符串
     * @param regex 正则表达式
     * @return 匹配则返回true，否则返回false
     */
    public static boolean isMatch(String input, String regex) {
        // The pattern is compiled on every call, and matches() needs the entire input to fit. For
        // example, "\\d+" accepts "123" but not "a123".
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Depending on which key equals date, the text is split and judged as three parts or two
     * parts. If no key matches, false is returned.
     */
    private boolean checkFormat(String s, String date) {
        boolean flag = false;
        if ("".equals(date)) {
            String[] parts = s.split(TableBorderProp.boolean_(""));
            return checkThreeParts(parts);
        } else if ("".equals(date)) {
            String[] parts = s.split("");
            return checkThreeParts(parts);
        } else if ("".equals(date)) {
            String[] parts = s.split(CorrectFontUtil.continue_(""));
            flag = checkTwoParts(parts);
        }
        return flag;
    }

    private boolean checkTwoParts(String[] parts) {
        boolean flag = false;
        // Only the second part is validated, and any count other than two fails.
        if (parts.length == 2 && isValidPart(parts[1])) {
            flag = true;
        }
        return flag;
    }

    private boolean isValidPart(String part) {
        boolean flag = false;
        if (isMatch(part, TableBorderProp.boolean_(""))) {
            flag = true;
        }
        return flag;
    }

    private boolean checkThreeParts(String[] parts) {
        boolean flag = false;
        // The first part is never inspected. The second part must pass isValidPart and the third
        // must pass isValidTail, so four parts fail.
        if (parts.length == 3) {
            String part1 = parts[1];
            String part2 = parts[2];
            if (isValidPart(part1) && isValidTail(part2)) {
                flag = true;
            }
        }
        return flag;
    }


    private boolean isValidTail(String part) {
        boolean flag = false;
        // A tail passes only when the whole string matches this helper's pattern.
        if (isMatch(part, CorrectFontUtil.continue_(""))) {
            flag = true;
        }
        return flag;
    }
}
