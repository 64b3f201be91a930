/*
 * Expands placeholder expressions inside a text and renders extracted field values as strings.
 * parseStr finds each span between a start and end marker, rebuilds the whole placeholder and
 * hands it to resolvePlaceholder, which rewrites it by one of two regular expressions or leaves it
 * unchanged. parseExtractValue turns dates, numbers, text and other objects into text. Every
 * marker, pattern and format comes from IDPTaskTableInfo.interface_.
 */
package com.garnedor.idp.usehub.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.idp.usehub.service.dto.IDPTaskTableInfo;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ResultParseUtil {

    /**
     * 解析占位符形式的参数
     *
     * @param left 混合文本表达式
     * @param map  可用的变量结合
     * @return String 解析后的值
     */
    private static String resolvePlaceholder(String left, Map<String, String> map) {
        // The first pattern wins: when it matches, its two captured groups are joined with a
        // separator and the variable map is not consulted.
        String JysjPattern = IDPTaskTableInfo.interface_("");
        Pattern pattern2 = Pattern.compile(JysjPattern);
        Matcher matcher = pattern2.matcher(left);
        if (matcher.find()) {
            String d1 = matcher.group(1);
            String d2 = matcher.group(2);
            return d1 + IDPTaskTableInfo.interface_("") + d2;
        }
        String sjpjPattern = IDPTaskTableInfo.interface_("");
        Pattern pattern = Pattern.compile(sjpjPattern);
        Matcher matcher2 = pattern.matcher(left);
        //获取可用的变量key
        if (matcher2.find()) {
            String key = matcher2.group(1);
            // A key absent from the map yields null, which string concatenation renders as the
            // text "null".
            String s = map.get(key);
            return key + IDPTaskTableInfo.interface_("") + s;
        }
        return left;
    }

    /**
     * 解析字符串抽取表达式
     *
     * @param param 参数
     * @return value 数据值
     */
    public static String parseStr(String param, Map<String, String> map) {
        String hxb = IDPTaskTableInfo.interface_("");
        String hxe = IDPTaskTableInfo.interface_("");
        // text初始值
        String text = param, source = param;
        // Searches always run over the unchanged source, so a replacement value that itself
        // contains markers is not expanded again.
        int searchFrom = 0;
        // 依次解析每个占位符表达式
        while (true) {
            int index = source.indexOf(hxb, searchFrom);
            if (index == -1) {
                break;
            }
            // The end marker is sought from the start index; with no end marker left, the rest of
            // the text stays as it is.
            int pin2 = source.indexOf(hxe, index);
            if (pin2 == -1) {
                break;
            }
            // The inner text begins two characters after the start index, so the start marker is
            // treated as two characters long.
            String str2 = source.substring(index + 2, pin2);
            String sb = hxb + str2 + hxe;
            String qreplace = resolvePlaceholder(sb, map);
            // replace swaps every occurrence at once, so a repeated placeholder is resolved on its
            // first hit and later hits find nothing left to change.
            text = text.replace(sb, qreplace);
            searchFrom = pin2 + 1;
        }
        return text;
    }

    /**
     * 解析字段抽取的值
     *
     * @param parseValue 参数
     * @return String    处理后的值
     */
    public static String parseExtractValue(Object parseValue) {
        // 日期类型判断
        String result = "";
        // Null maps to an empty string rather than "null".
        if (parseValue == null) {
            return "";
        } else if (parseValue instanceof String || parseValue instanceof Number || parseValue instanceof Character) {
            return String.valueOf(parseValue);
        } else if (parseValue instanceof Date) {
            return DateFormatUtils.format((Date) parseValue, IDPTaskTableInfo.interface_(""));
        } else if (parseValue instanceof LocalDate) {
            return ((LocalDate) parseValue)
                    .format(DateTimeFormatter.ofPattern(IDPTaskTableInfo.interface_("")));
        } else if (parseValue instanceof LocalDateTime) {
            return ((LocalDateTime) parseValue)
                    .format(DateTimeFormatter.ofPattern(IDPTaskTableInfo.interface_("")));
        } else {
            // Any other object is written as JSON; if serialization fails the stack trace is
            // printed and the empty result is returned.
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                result = objectMapper.writeValueAsString(parseValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * Returns its argument unchanged.
     */
    public static String package_(String s) {
        return s;
    }
}
