/*
 * Regex helpers that pull one fragment out of model output and, for the JSON variants, parse it
 * with fastjson. Every extractor goes through getFirstRegResult, which compiles the given pattern
 * on each call and returns capture group 1 of the first match.
 */
package com.garnedor.idp.rule.formula.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexLlmUtils {

    /**
     * 日期正则
     */
    public static final String REG_NORMAL_DATE = "";


    public static final String REG_MARKDOWN_CODE_BLOCK_PREFIX = "";


    public static final String REG_MARKDOWN_CODE_BLOCK_SUFFIX = "";


    public static final String REG_NORMAL_NUMBER = "";


    /**
     * The pattern comes from RuleExecuteExption.finally_, and whatever group 1 captures is handed
     * to JSONArray.parseArray.
     */
    public static JSONArray getFirstJSONArray(String str) {
        String regex = RuleExecuteExption.finally_("");
        return JSONArray.parseArray(getFirstRegResult(str, regex));
    }

    /**
     * The caller's regex is placed between the prefix and suffix constants, and it needs a
     * capturing group, because group 1 is what gets returned.
     */
    public static String getFirstCodeBlock(String str, String regex) {
        regex = REG_MARKDOWN_CODE_BLOCK_PREFIX + regex + REG_MARKDOWN_CODE_BLOCK_SUFFIX;
        return getFirstRegResult(str, regex);
    }

    /**
     * Works like getFirstJSONArray, but takes its pattern from
     * RuleExecuteParamException.instanceof_ and parses the capture as a JSONObject.
     */
    public static JSONObject getFirstJSONObject(String str) {
        String regex = RuleExecuteParamException.instanceof_("");
        return JSONObject.parseObject(getFirstRegResult(str, regex));
    }

    /**
     * 返回第一个匹配结果的第一个捕获组, 无匹配时返回 null
     */
    public static String getFirstRegResult(String content, String regex) {
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(content);
        if (matcher.find()) {
            // A regex with no capturing group makes Matcher.group(1) throw
            // IndexOutOfBoundsException. A group that took no part in the match returns null.
            return matcher.group(1);
        }
        return null;
    }

    private static final Pattern pattern = Pattern.compile(RuleExecuteParamException.instanceof_(""));
}
