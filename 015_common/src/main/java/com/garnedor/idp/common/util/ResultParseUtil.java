/*
 * Turns extracted results into text. parseStr scans a template for tokens that open with
 * TextBlock.try_ and close with HttpRequestParam.synchronized_, then rewrites each token through
 * resolveToken. resolveToken either joins two regex groups or looks a key up in the supplied map.
 * parseExtractValue renders one value: scalars through String.valueOf, dates with fixed patterns,
 * and lists after their java.time elements are formatted. Any other value is written as Jackson
 * JSON.
 */
package com.garnedor.idp.common.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.idp.common.entity.util.docparse.pdf.TextBlock;
import com.garnedor.idp.common.util.http.HttpRequestParam;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 结果解析工具类
 *
 */
public class ResultParseUtil {

    /**
     * 替换字符串中的标识位
     * @param str
     * @param extractMap
     * @return
     */
    public static String parseStr(String str, Map<String, String> extractMap ) {

        // Searching runs over the original str while replacements go into temp, so inserted text
        // is never rescanned and the indices stay valid against str.
        String temp = str;
        int index = 0;

        //检索出text字符串中的标识位参数
        while ((index = str.indexOf(TextBlock.try_(""), index)) != -1) {
            // An opening marker with no closing marker after it stops the scan and leaves the rest
            // of the template as it is.
            int endIndex = str.indexOf(HttpRequestParam.synchronized_(""), index);
            if (endIndex == -1) {
                break;
            }
            // Skips two characters from the start of the opening marker and keeps the text up to
            // the closing marker.
            String param = str.substring(index + 2, endIndex);
            //截取出标识位内的关键字
            String keyword = TextBlock.try_("") + param + HttpRequestParam.synchronized_("");

            String replaceStr = resolveToken(keyword, extractMap);
            temp = temp.replace(keyword, replaceStr);
            // The next search starts just past this token's closing marker.
            index = endIndex + 1;
        }

        return temp;
    }

    /**
     * 按匹配规则解析单个标识位
     * @param input
     * @param extractMap
     * @return
     */
    private static String resolveToken(String input, Map<String, String> extractMap) {
        // The patterns are compiled on every call. The first pattern must supply two groups and
        // the second one group. If neither matches, the token comes back unchanged and replace
        // leaves it in place.
        Pattern keyValuePattern = Pattern.compile(TextBlock.try_(""));
        Matcher keyValueMatcher = keyValuePattern.matcher(input);
        if (keyValueMatcher.find()) {
            // 直接拼接匹配出的两段内容
            String key = keyValueMatcher.group(1);
            String valPath = keyValueMatcher.group(2);
            return key + HttpRequestParam.synchronized_("") + valPath;
        } else {
            // 根据key从map中取值后拼接
            Pattern keyPattern = Pattern.compile(TextBlock.try_(""));
            Matcher keyMatcher = keyPattern.matcher(input);
            if (keyMatcher.find()) {
                String key = keyMatcher.group(1);
                // A key that is missing from the map yields null, and string concatenation turns
                // that into the text "null".
                String replaceStr = extractMap.get(key);
                return key + HttpRequestParam.synchronized_("") + replaceStr;
            }
        }
        return input;
    }
    /**
     * 【提取项】-结果值转字符串
     * @param val 提取结果值
     * @return
     */
    public static String parseExtractValue(Object val) {

        // A null value becomes an empty string, not the text "null".
        if (null == val) {
            return "";
        }

        // 情况1
        // 可转换为字符串的类型（不含列表，列表需要结构化）
        if ((val instanceof String) || (val instanceof Number) || (val instanceof Character)) {
            return String.valueOf(val);
        }

        // 情况2
        // java.util.Date类型
        if (val instanceof java.util.Date) {
            java.util.Date v = (java.util.Date)val;
            // DateFormatUtils formats the date in the JVM default time zone and drops the time of
            // day.
            return DateFormatUtils.format(v, "yyyy-MM-dd");
        }

        // 情况3
        // JDK1.8 - LocalDate：yyyy-MM-dd
        if (val instanceof LocalDate) {
            LocalDate v = (LocalDate)val;
            return v.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }

        // 情况4
        // JDK1.8 - LocalDateTime：yyyy-MM-dd HH:mm:ss
        if (val instanceof LocalDateTime) {
            LocalDateTime v = (LocalDateTime)val;
            return v.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }

        // 情况5
        // JDK1.8 - YearMonth：yyyy-MM
        if (val instanceof YearMonth) {
            YearMonth v = (YearMonth)val;
            return v.format(DateTimeFormatter.ofPattern("yyyy-MM"));
        }

        // 情况6
        if (val instanceof java.util.List) {

            // 处理日期类型列表
            java.util.List temp = (java.util.List)val;
            // Only top-level elements of the three java.time types are rewritten. java.util.Date
            // elements and nested lists reach Jackson as they are.
            java.util.List<Object> temp2 = new java.util.ArrayList<Object>();
            for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
                Object tval = (Object)iterator.next();

                if (tval instanceof LocalDateTime) {
                    LocalDateTime v = (LocalDateTime)tval;
                    tval = v.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                }
                else if (tval instanceof LocalDate) {
                    LocalDate v = (LocalDate)tval;
                    tval = v.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                }
                else if (tval instanceof YearMonth) {
                    YearMonth v = (YearMonth)tval;
                    tval = v.format(DateTimeFormatter.ofPattern("yyyy-MM"));
                }

                temp2.add(tval);
            }
            // Reassigning val lets the list fall through to Jackson. For example, a list holding a
            // LocalDate and 7 becomes a JSON array of a yyyy-MM-dd string and 7.
            val = temp2;
        }

        // 对象转字符串
        try {
            // A new ObjectMapper is made on each call. If writing fails, the stack trace is
            // printed and the result is an empty string, the same as for null input.
            ObjectMapper mapper = new ObjectMapper();
            String resultString = mapper.writeValueAsString(val);
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
