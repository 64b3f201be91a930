/*
 * Static helpers for matching text: one matchOld tests whether one string, with all whitespace
 * removed, occurs inside another, and the regex methods return one entry per match. isMatch only
 * reports whether any match exists. The methods share no state and need no call order.
 */
package com.garnedor.idp.extract.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class MatchTextUtil {

    /**
     * A regex alternation that matches a space or any whitespace character, so replaceAll with ""
     * strips every space, tab and line break.
     */
    private static final String SPECIAL_CHAR = " |\\s|\r|\n|\t";

    /**
     * 查询是否包含
     * @param basicText
     * @param targetText
     * @return
     */
    public static boolean matchOld(String basicText,String targetText) {
        // Containment runs from target to basic: basic "济 南" and target "地址\n济南市" become "济南" and
        // "地址济南市", which gives true.
        targetText = targetText.replaceAll(SPECIAL_CHAR, "");
        basicText = basicText.replaceAll(SPECIAL_CHAR, "");
        return targetText.contains(basicText);
    }

    /**
     * 正则匹配
     * @param regex
     * @param text
     * @return
     */
    public static List<Object> matchOld(String regex, Object text) {
        // 定义集合
        List<Object> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text.toString());
        //未输入正则，将text全部匹配
        if(StringUtils.isEmpty(regex)){
            result.add(text);
            return result;
        }
        // Each find adds one entry. A regex without groups adds the whole match. A regex with
        // groups adds groups 1..n joined by tabs, with any group that took no part written as "".
        while (matcher.find()) {
            int group = matcher.groupCount();
            if(group==0){
                result.add(matcher.group());
            }else{
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= group; i++) {
                    sb.append(StringUtils.defaultString(matcher.group(i)));
                    if(i<group){
                        sb.append("\t");
                    }
                }
                // Only a one-group regex whose group is empty is dropped. With two or more groups
                // the tabs keep the entry non-empty, so "(\d+)-(\d+)?" on "1-" adds "1\t".
                if(StringUtils.isNotEmpty(sb.toString())){
                    result.add(sb.toString());
                }
            }
        }
        return result;
    }

    /**
     * 正则表达式
     * @param regex
     * @param text
     * @return
     */
    public static List<String> match(String regex, String text) {
        // 定义集合
        List<String> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        //未输入正则，将text全部匹配
        if(StringUtils.isEmpty(regex)){
            result.add(text);
            return result;
        }
        // Same grouping and tab-joining rules as the Object-typed matchOld, with String input and
        // output.
        while (matcher.find()) {
            int group = matcher.groupCount();
            if(group==0){
                result.add(matcher.group());
            }else{
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= group; i++) {
                    sb.append(StringUtils.defaultString(matcher.group(i)));
                    if(i<group){
                        sb.append("\t");
                    }
                }
                if(StringUtils.isNotEmpty(sb.toString())){
                    result.add(sb.toString());
                }
            }
        }
        return result;
    }

    /**
     * find() accepts a match anywhere in the text, so "\d" matches "ab1". It does not need the
     * whole text to match.
     */
    public static Boolean isMatch(String regex, String text) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return true;
        }
        return false;
    }


    /**
     * Shows group() against group(1): it prints "公司地址：济南市" and then only the captured "济南市".
     */
    public static void main(String[] args) {
        String regex="公司地址：(.*)";
        String text="公司地址：济南市";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(text);
        if(matcher.find()){
            System.out.println(matcher.group());
            String group = matcher.group(1);

            System.out.println(group);
        }

    }
}
