/*
 * Converts text to a Number. The whole trimmed text is tried first; if that throws
 * NumberFormatException, every NUMBER_PATTERN match is parsed and the first is returned. Text
 * taking the long path becomes Integer when it fits and Long otherwise, while text with a decimal
 * or exponent marker becomes Double.
 */
package com.garnedor.idp.extract.core.actuator.converter.common;

import com.garnedor.idp.extract.core.actuator.converter.DataTypeConverter;
import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TypeConverter
public class String2NumberConverter implements DataTypeConverter<String, Number> {

    private static final Pattern NUMBER_PATTERN = Pattern.compile(JsonInfo.assert_(""));

    /**
     * A value outside Integer range, such as 3000000000 (above 2147483647), stays Long; one inside
     * becomes Integer. Input with neither marker that Long cannot read throws
     * NumberFormatException.
     */
    private Number parseNumber(String text) {
        text = text.replace(DocExtractMcpService.long_(""), "");
        if (text.contains(JsonInfo.assert_("")) ||
                text.toLowerCase().contains(DocExtractMcpService.long_(""))) {
            return Double.parseDouble(text);
        } else {
            long longValue = Long.parseLong(text);
            if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                return (int) longValue;
            } else {
                return longValue;
            }
        }
    }

    @Override
    public Number convert(String text1) {
        if (text1 == null || text1.trim().isEmpty()) {
            return null;
        }
        String text = text1.trim();
        try {
            return parseNumber(text);
        } catch (NumberFormatException e) {
            // 不是纯数字，尝试从文本中提取
        }

        Matcher matcher = NUMBER_PATTERN.matcher(text);
        // All matches are parsed, but only the first is returned; a match that fails to parse
        // throws from here to the caller.
        List<Number> numbers = new ArrayList<>();
        while (matcher.find()) {
            numbers.add(parseNumber(matcher.group()));
        }

        if (numbers.isEmpty()) {
            return null;
        } else {
            return numbers.get(0);
        }
    }
}
