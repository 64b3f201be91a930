/*
 * Pulls the first valid JSON object or array out of free text where the JSON may be surrounded by
 * other words. parse tries three strategies in turn. First it tries the first match of one regex,
 * then every match of a second regex, then a bracket-counting scan. The scan, findJsonBlock,
 * counts braces and brackets without regard to quotes, then falls back to findFirstJsonInText,
 * which tries each '{' or '[' with the string-aware extractBalanced. A candidate is returned only
 * if fastjson's JSON.parse accepts it, and an empty string means nothing passed.
 */
package com.garnedor.idp.common.util.json;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.constant.DbConstants;
import com.garnedor.idp.common.exception.CanotExamineException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JSON解析工具类
 */
public class JsonParseUtil {

     /**
     * 在文本中查找第一个平衡的JSON块
     */
    private static String findFirstJsonInText(String text) {
        // A candidate that fails validation does not stop the search; the scan moves on to the
        // next opening character after it.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' || c == '[') {
                String json = extractBalanced(text, i);
                // extractBalanced returns "" when its opener is never closed, so such starts are
                // skipped.
                if (!json.isEmpty() && isValidJson(json)) {
                    return json;
                }
            }
        }
        return "";
    }

    /**
     * 从指定位置提取平衡的JSON内容
     */
    private static String extractBalanced(String text, int start) {
        char opening = text.charAt(start);
        // Only the bracket kind found at start is counted, so for "{[}" the '[' is ignored and
        // "{[}" is returned, to be rejected later by isValidJson.
        char closing = (opening == '{') ? '}' : ']';

        int balance = 0;
        boolean inString = false;
        boolean escaped = false;

        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);

            // The character after a backslash is skipped whatever it is, so an escaped quote never
            // toggles string mode; the backslash itself is also not counted.
            if (escaped) {
                escaped = false;
                continue;
            }

            if (c == '\\') {
                escaped = true;
                continue;
            }

            // Quotes switch string mode on and off, so in {"a":"}"} the '}' inside the value is
            // not counted and the whole object is returned.
            if (c == '"') {
                inString = !inString;
                continue;
            }

            if (!inString) {
                if (c == opening) {
                    balance++;
                } else if (c == closing) {
                    balance--;
                    if (balance == 0) {
                        return text.substring(start, i + 1);
                    }
                }
            }
        }

        // Reached when the text ends before the balance gets back to zero.
        return "";
    }

    /**
     * 查找文本中的JSON块
     *
     * @param text 原始文本
     * @return JSON块 (可能为空字符串)
     */
    private static String findJsonBlock(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        // Each start index holds the first opener of its kind, and objects and arrays have
        // separate counters.
        int braceStart = -1;
        int braceCount = 0;
        int bracketStart = -1;
        int bracketCount = 0;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            // 检查JSON对象
            if (c == '{') {
                if (braceStart == -1) {
                    braceStart = i;
                }
                braceCount++;
            } else if (c == '}') {
                braceCount--;
                // If this span fails validation, braceStart stays set, so the next time the count
                // hits zero the span again starts at the same first '{' and now includes the later
                // block.
                if (braceStart != -1 && braceCount == 0) {
                    try {
                        String json = text.substring(braceStart, i + 1);
                        if (isValidJson(json)) {
                            return json;
                        }
                    } catch (Exception e) {
                        // 解析失败，继续寻找
                        braceStart = -1;
                    }
                }
            }

            // 检查JSON数组
            else if (c == '[') {
                if (bracketStart == -1) {
                    bracketStart = i;
                }
                bracketCount++;
            } else if (c == ']') {
                bracketCount--;
                // Arrays are handled the same way as objects, with their own start index and
                // counter.
                if (bracketStart != -1 && bracketCount == 0) {
                    try {
                        String json = text.substring(bracketStart, i + 1);
                        if (isValidJson(json)) {
                            return json;
                        }
                    } catch (Exception e) {
                        // 解析失败，继续寻找
                        bracketStart = -1;
                    }
                }
            }
        }

        // 如果上面的方法失败，尝试从第一个可能的JSON字符开始
        return findFirstJsonInText(text);
    }

    /**
     * 解析文本中的JSON内容
     *
     * @param cleaned 原始文本
     * @return 提取的JSON或空
     */
    public static String parse(String cleaned){
        if (cleaned == null || cleaned.isEmpty()) {
            return "";
        }

        // 模式1: 第一个正则匹配
        Pattern jsonPattern = Pattern.compile(CanotExamineException.true_(""), Pattern.DOTALL);
        // The pattern text comes from CanotExamineException.true_; DOTALL lets '.' cross line
        // breaks so multi-line JSON can be captured, and the pattern must have a capturing group
        // 1. Only the first match is tried.
        Matcher jsonMatcher = jsonPattern.matcher(cleaned);

        if (jsonMatcher.find()) {
            String jsonText = jsonMatcher.group(1).trim();
            if (isValidJson(jsonText)) {
                return jsonText;
            }
        }

        // 模式2: 第二个正则，逐个匹配
        Pattern nestedJsonPattern = Pattern.compile(DbConstants.byte_(""), Pattern.DOTALL);
        // Unlike the first pattern, every match of this one is tried in order until one validates.
        Matcher nestedMatcher = nestedJsonPattern.matcher(cleaned);

        while (nestedMatcher.find()) {
            String jsonText = nestedMatcher.group(1).trim();
            if (isValidJson(jsonText)) {
                return jsonText;
            }
        }

        // 模式3: 尝试查找平衡的JSON块
        String jsonBlock = findJsonBlock(cleaned);
        // Counting scan is the last resort; an empty result falls through to the final "".
        if (!jsonBlock.isEmpty()) {
            return jsonBlock;
        }

        // 如果上述方法都失败，返回空字符串
        return "";
    }


    /**
     * 检查字符串是否有效的JSON
     *
     * @param json 要检查的字符串
     * @return 如果是有效的JSON则返回true，否则返回false
     */
    private static boolean isValidJson(String json) {
        // Blank input is rejected without calling the parser.
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            // Any exception from fastjson counts as invalid; the parsed value itself is thrown
            // away.
            JSON.parse(json.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
