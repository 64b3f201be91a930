/*
 * Static regex helpers for heading numbers and Word list-level text. Most patterns come from
 * ProgerssBarController.catch_ or ExportFileUtil.boolean_, either once at class load or anew on
 * each call, so every result depends on what those calls return. The main path is removeLvlText:
 * it splits level text with splitWithRegex, renumbers or drops the numbered tokens, and rebuilds
 * the text around level origin + 1. The other methods stand alone: they pull a heading number, its
 * delimiter, or a prefix or suffix out of one string, or read values from a map.
 */
package com.garnedor.idp.style.review.correct.docx4j.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本处理工具类
 */
public class TextUtil {

    private static final String NUMBER_PATTERN = "";
    private static final String NUMBER_REGEX = "";
    /**
     * getTitleNo(String) and getTitleNumber share this compiled pattern; the first returns a
     * capture group, the second the whole match.
     */
    private static final Pattern PATTERN = Pattern.compile("");
    // 提取编号分隔符
    private static final Pattern DELIMITER = Pattern.compile(ExportFileUtil.boolean_(""));
    // 匹配不同的编号分隔符
    private static final Pattern DELIMITER_PATTERN = Pattern.compile(ProgerssBarController.catch_(""));
    /**
     * 根据正则表达式分割字符串
     *
     * @param input  输入字符串
     * @return
     */
    public static List<String> splitWithRegex(String input) {
        // Only group 1 of each successive match is kept, so text the pattern does not capture is
        // dropped. The pattern is compiled again on every call, and input must not be null.
        List<String> matches = new ArrayList<>();

        // 使用 Pattern 和 Matcher 查找匹配项
        Pattern pattern = Pattern.compile(ProgerssBarController.catch_(""));
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            matches.add(matcher.group(1));
        }
        return matches;
    }

    /**
     * 去除文本前缀，取最后一个匹配项
     * @param str
     * @return
     */
    public static String removePrefix(String str) {
        // Null or empty input is returned as is; otherwise the result is the last of all matches,
        // e.g. matches "a", "b", "c" give "c", and no match returns the input.
        String result = null;
        if (str != null && !str.isEmpty()) {
            Pattern pattern = Pattern.compile(ExportFileUtil.boolean_(""));
            Matcher matcher = pattern.matcher(str);
            List<String> list = new ArrayList<>();
            while (matcher.find()) {
                String match = matcher.group();
                list.add(match);
            }
            if (!list.isEmpty()) {
                result = list.get(list.size() - 1);
            } else {
                result = str;
            }
        } else {
            result = str;
        }
        return result;
    }

    /**
     * 去除文本中匹配到的前缀
     *
     * @param str
     * @return
     */
    public static String removePrefixStr(String str) {
        // Cuts as many characters from the start of str as group 1 holds, wherever the first match
        // was found; no match or an empty group returns str unchanged.
        String regex = ProgerssBarController.catch_("");
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        String bracketContent = "";
        if (matcher.find()) {
            bracketContent = matcher.group(1);
        }
        if (!bracketContent.isEmpty()) {
            return str.substring(bracketContent.length());
        } else {
            return str;
        }
    }

    /**
     * 去除文本后的后缀
     *
     * @param str
     * @return
     */
    public static String removeSuffix(String str, String regexStr) {
        // First deletes every match of one pattern, then returns at once if regexStr or the
        // cleaned text fully matches a second pattern. Text of length 0 or 1 skips both checks and
        // the trimming.
        String regex = ProgerssBarController.catch_("");
        str = str.replaceAll(regex, "");
        Pattern pattern = Pattern.compile(ExportFileUtil.boolean_(""));
        if(str.length() > 1){
            if(pattern.matcher(regexStr).matches() || pattern.matcher(str).matches()){
                return str;
            }
            // Drops one trailing character at a time until endsWithNumber accepts the rest; if no
            // prefix is accepted, the loop ends with an empty string.
            while (!str.isEmpty() && !endsWithNumber(str)) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * 判断字符串是否以数字结尾
     *
     * @param str
     * @return
     */
    public static boolean endsWithNumber(String str) {
        // Null or empty gives false; matches() requires the whole string to fit the pattern, not
        // just its tail.
        if (str == null || str.isEmpty()) {

            return false;
        }
        String regex = ProgerssBarController.catch_("");
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 提取标题编号
     *
     * @param str
     * @return
     */
    public static String getTitleNo(String str) {

        if (StringUtils.isNotBlank(str)) {
            // Searches the trimmed text and prefers group 1, falling back to group 2 and then to
            // ""; blank input also gives "".
            Matcher matcher = PATTERN.matcher(str.trim());
            if (matcher.find()) {
                String g1 = matcher.group(1);
                String g2 = matcher.group(2);
                str = g1 == null ? g2 : g1;
                return str == null ? "" : str;
            }
        }
        return "";
    }

    /**
     * Mirror of removePrefixStr: removes as many characters from the end as the first match's
     * group 1 holds.
     */
    public static String removeSuffixStr(String str) {
        String regex = ExportFileUtil.boolean_("");
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        String bracketContent = "";
        if (matcher.find()) {
            bracketContent = matcher.group(1);
        }
        if (!bracketContent.isEmpty()) {
            return str.substring(0, str.length() - bracketContent.length());
        } else {
            return str;
        }
    }

    /**
     * 提取标题编号和编号分隔符
     *
     * @param str
     * @return
     */
    public static List<String> splitNumAndDelimiter(String str) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isNotBlank(str)) {
            // Collects every whole match in order from the trimmed text; blank input gives an
            // empty list, never null.
            Matcher matcher = DELIMITER_PATTERN.matcher(str.trim());
            while (matcher.find()) {
                list.add(matcher.group());
            }
        }
        return list;
    }

    /**
     * 将大于多级列表的lvl提升，小于多级列表的lvl降低，例如全局设置，把四级表级设置成二级表级，则三级表级就要升级
     *
     * @param lvlText 表级文本
     * @param origin 原表级级数
     * @param level 新级数
     * @return
     */
    public static String removeLvlText(String lvlText, int origin, int level) {
        // An equal or deeper original level (origin >= level) leaves the text unchanged; only
        // origin < level is rewritten.
        if (origin > level) {
            return lvlText;
        }
        if (origin < level) {
            //分割表级文本
            List<String> split = splitWithRegex(lvlText);
            int index = 0;
            boolean isDeleteFind = false;
            List<Integer> deleteIndex = new ArrayList<>();
            while (index < split.size()) {
                //判断是%x的元素
                String sub = split.get(index);
                if (sub.matches(ExportFileUtil.boolean_(""))) {
                    // The first character of the token is skipped and the rest must parse as an
                    // int, or parseInt throws.
                    int subIndex = Integer.parseInt(sub.substring(1));
                    //升级减去差值，超过最低级则删除
                    int sub2 =  subIndex - (level - origin);
                    // With origin 2 and level 4 the shift is 2: token 3 becomes 1, while token 2
                    // becomes 0 and is marked for removal together with the piece after it.
                    if (sub2 <= 0) {
                        isDeleteFind = true;
                        deleteIndex.add(index);
                    } else {
                        split.set(index, ProgerssBarController.catch_("") + sub2);
                        isDeleteFind = false;
                    }
                } else if (isDeleteFind) {
                    //找到删除位置，后面直到下一%x停止删除
                    deleteIndex.add(index);
                    // Only the first non-token piece after a dropped token is removed, because the
                    // flag is cleared here.
                    isDeleteFind = false;
                }
                index++;
            }
            // 删除位于%x后的元素，从后往前删除避免下标偏移
            for (int i = deleteIndex.size() - 1; i >= 0; i--) {
                Integer integer = deleteIndex.get(i);
                if (integer >= 0 && integer < split.size()) {
                    split.remove((int) integer);
                }
            }
            // The rewritten pieces are joined back, then checked against a pattern built around
            // the number origin + 1.
            String newLevel = String.join("", split);
            //判断是否有%x的元素
            if (!newLevel.matches(ExportFileUtil.boolean_("") + (origin + 1) + ProgerssBarController.catch_(""))) {
                // When the check fails, only the first and last pieces are kept and the token for
                // origin + 1 goes between them, so any middle pieces are lost.
                if (split.size() >= 2) {
                    newLevel = split.get(0) + ExportFileUtil.boolean_("") + (origin + 1) + split.get(split.size() - 1);
                } else if (split.size() == 1) {
                    //只有一个元素，判断该元素在开头则把%x放到末尾，反之放开头
                    if (lvlText.startsWith(split.get(0))) {
                        // A single piece is placed before or after the new token depending on
                        // where it sat in lvlText; if it is at neither end, the joined text is
                        // returned unchanged.
                        newLevel = split.get(0) + ProgerssBarController.catch_("") + (origin + 1);
                    } else if (lvlText.endsWith(split.get(0))) {
                        newLevel = ExportFileUtil.boolean_("") + (origin + 1) + split.get(0);
                    }
                } else {
                    // No pieces left: the result is just the token for origin + 1.
                    newLevel = ProgerssBarController.catch_("") + (origin + 1);
                }
            }
            return newLevel;
        }
        return lvlText;
    }

    /**
     * 从映射中根据给定的键列表提取值
     *
     * @param map  映射
     * @param keys 键列表
     * @return 包含映射中与给定键关联的值
     */
    public static List<Object> getValuesByKeys(Map<?, Object> map, List<?> keys) {
        // 校验输入参数
        if (map == null || keys == null) {

            // A null map or key list gives a new empty list.
            return new ArrayList<>();
        }
        // 定义存储值的列表
        List<Object> values = new ArrayList<>();
        // 遍历提供的键列表，并从映射中检索相应的值
        for (Object key : keys) {
            // Absent keys and null values are skipped, so the result can be shorter than keys and
            // its positions need not line up with them; a repeated key adds its value again.
            Object value = map.get(key);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }


    /**
     *  提取标题编号的分隔符
     *
     * @param str
     * @return
     */
    public static String getDelimiter(String str) {

        if (StringUtils.isNotBlank(str)) {
            // Returns group 1 of the first match in the trimmed text, or "" when the text is blank
            // or nothing matches.
            Matcher matcher = DELIMITER.matcher(str.trim());
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * 判断文本是否以编号格式开始
     *
     * @param str
     * @return
     */
    public static boolean startWithNumberFormat(String str) {

        if (str == null || str.isEmpty()) {
            return false;
        }
        // Despite the name, matches() needs the whole string to fit, not just its start; null or
        // empty gives false.
        String regex = ExportFileUtil.boolean_("");
        return Pattern.compile(regex).matcher(str).matches();
    }

    // 根据编号格式生成正则，提取标题编号
    public static String getTitleNo(String str, String numberFormat) {
        // Builds a regex by rewriting parts of numberFormat, so its other characters are read as
        // regex syntax; numberFormat and str must not be null.
        String regex = numberFormat.replaceAll(ExportFileUtil.boolean_(""), ProgerssBarController.catch_(""));
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str.trim());
        // Returns group 1 of the first match in the trimmed text; with no match the original,
        // untrimmed str comes back.
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return str;
        }
    }

    public static String getTitleNumber(String str) {

        // Uses the same pattern as getTitleNo(String) but returns the whole first match, or ""
        // when blank or unmatched.
        if (StringUtils.isNotBlank(str)) {
            Matcher matcher = PATTERN.matcher(str.trim());
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return "";
    }

}
