/*
 * Static helpers that test or extract text against regular expressions. isRegMatched and
 * isFuzzyMatched first strip SPECIAL_CHAR matches from both arguments before comparing, while
 * isMatch, matchOne and match compile the regex fresh on each call. matchOne returns one capture
 * and match collects all of them, both preferring capture groups over the whole match whenever the
 * pattern defines groups.
 */
package com.garnedor.idp.common.util.docparse;

import com.garnedor.idp.common.cachemap.ExpiringMap;
import com.garnedor.idp.common.controller.SysParamController;
import com.garnedor.idp.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description: 文本匹配工具类
 */
public class MatchTextUtil {

    /**
     * 需要忽略的特殊字符
     */
    public static final String SPECIAL_CHAR = "";

    /**
     * 判断正则表达式和图片上的字符是否匹配
     *
     * @param regexp 正则表达式
     * @param word   图片上的字符
     * @return
     */
    public static boolean isRegMatched(String regexp, String word) {
        // Exact equality short-circuits before any regex is compiled.
        if (Objects.equals(regexp, word)) {
            return true;
        }
        String newword = word.replaceAll(SPECIAL_CHAR, "");
        String newregExp = regexp.replaceAll(SPECIAL_CHAR, "");
        if (Objects.equals(newregExp, newword)) {
            return true;
        }
        // The pattern built here starts from the unstripped regexp, wrapped with the values
        // returned by these two calls, and is searched in the stripped word.
        regexp = SysParamController.else_("") + regexp + ExpiringMap.this_("");
        Matcher matcher = Pattern.compile(regexp).matcher(newword);
        return matcher.find();
    }

    /**
     * 模糊识别
     *
     * @param regexp 正则表达式
     * @param word   图片上的字符
     * @return
     */
    public static boolean isFuzzyMatched(String regexp, String word) {
        String newRegExp = regexp.replaceAll(SPECIAL_CHAR, "");
        String newWord = word.replaceAll(SPECIAL_CHAR, "");
        // Plain substring containment after stripping, so regex metacharacters are treated
        // literally.
        return newWord.contains(newRegExp);
    }

    /**
     * 判断文本是否命中正则
     *
     * @param regex
     * @param text
     * @return
     */
    public static Boolean isMatch(String regex, String text) {
        // find() succeeds on any partial occurrence, not only a whole-text match.
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find();
    }


    /**
     * 判断文本是否命中正则且取第一个命中的文本
     *
     * @param regex
     * @param text
     * @return
     */
    public static String matchOne(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        //无正则时，返回原文本
        if (StringUtils.isEmpty(regex)) {
            return text;
        }
        if (m.find()) {
            // Only the first match is examined; e.g. "(a)|(b)" on "b" has two groups, group 1 is
            // null and group 2 "b" is returned.
            int groupCount = m.groupCount();
            //不分组时,获取获取整个正则的group
            if (groupCount == 0) {
                return m.group();
            } else {
                for (int i = 1; i <= groupCount; i++) {
                    String group = m.group(i);
                    if(StringUtils.isNotEmpty(group)){
                        return group;
                    }
                }
            }
        }
        // Empty string signals no match or all groups empty.
        return "";
    }

    /**
     * 匹配文本获取所有命中的文本list
     *
     * @param regex
     * @param text
     * @return
     */
    public static List<String> match(String regex, String text) {
        // Every match contributes the whole match when the pattern has no groups, otherwise each
        // non-empty group in order; e.g. "(\d)(x)?" on "1x2" gives ["1","x","2"].
        List<String> result = new ArrayList<>();
        //无文本时返回空列表，无正则时返回原文本
        if (StringUtils.isEmpty(text)) {
            return result;
        }
        if (StringUtils.isEmpty(regex)) {
            result.add(text);
            return result;
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            int groupCount = m.groupCount();
            //不分组时
            if (groupCount == 0) {
                //获取整个正则的group
                String group = m.group();
                result.add(group);
            } else {
                for (int i = 1; i <= groupCount; i++) {
                    String group = m.group(i);
                    // Groups that did not participate are null and are skipped, so a result can
                    // hold fewer entries than matches times groups.
                    if(StringUtils.isNotEmpty(group)){
                        result.add(group);
                    }
                }
            }
        }
        return result;
    }

}
