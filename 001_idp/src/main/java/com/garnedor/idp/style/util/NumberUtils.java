/*
 * Converts between Arabic integers and Chinese or Roman numerals, and tests strings against
 * regular expressions. Roman text is parsed by looking up each character's value with getnum or
 * getnumLower and applying the subtractive rule, while Chinese text is parsed with NUM_MAP and
 * UNIT_MAP. Integers become Roman text greedily through ARABIC_NUMBERS and one of the two symbol
 * tables, which are paired by index. The static block fills both maps once, at class load, and no
 * method shown writes to any field after that.
 */
package com.garnedor.idp.style.util;

import com.garnedor.idp.style.controller.ConfigDocClassController;
import com.garnedor.idp.style.review.comments.entity.DocSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字工具类
 */
public class NumberUtils {
    /**
     * Upper-case symbols read by convertToRomanUpper: entry i is appended each time
     * ARABIC_NUMBERS[i] is subtracted, so both arrays must keep the same length and order.
     */
    private static final String[] ROMAN_NUMBERS = {ConfigDocClassController.long_(""), DocSetting.while_(""),
            ConfigDocClassController.long_(""), DocSetting.while_(""),
            ConfigDocClassController.long_(""), DocSetting.while_(""),
            ConfigDocClassController.long_(""), DocSetting.while_(""), ConfigDocClassController.long_(""),
            DocSetting.while_(""), ConfigDocClassController.long_(""), DocSetting.while_(""),
            ConfigDocClassController.long_("")};//用于罗马数字大写
    /**
     * Chinese digit characters mapped to their values; both zero forms map to 0.
     */
    private static final Map<Character, Integer> NUM_MAP = new HashMap<>();//用于中文数字
    /**
     * Values walked from index 0 upward by both greedy converters, so they are expected largest
     * first, each index matching the symbol at the same index in ROMAN_NUMBERS and
     * ROMAN_NUMBERS_LOWER.
     */
    private static final int[] ARABIC_NUMBERS = {};//用于罗马数字转换
    /**
     * Chinese unit characters mapped to their multipliers.
     */
    private static final Map<Character, Integer> UNIT_MAP = new HashMap<>();//用于中文数字
    /**
     * Lower-case counterpart of ROMAN_NUMBERS, read by convertToRomanLower with the same indexing.
     */
    private static final String[] ROMAN_NUMBERS_LOWER = {DocSetting.while_(""), ConfigDocClassController.long_(""),
            DocSetting.while_(""), ConfigDocClassController.long_(""), DocSetting.while_(""),
            ConfigDocClassController.long_(""), DocSetting.while_(""),
            ConfigDocClassController.long_(""), DocSetting.while_(""),
            ConfigDocClassController.long_(""), DocSetting.while_(""),
            ConfigDocClassController.long_(""), DocSetting.while_("")};//用于罗马数字小写

    static {
        NUM_MAP.put('\u96F6', 0); // 零
        NUM_MAP.put('\u3007', 0); // 〇
        NUM_MAP.put('\u4E00', 1); // 一
        NUM_MAP.put('\u4E8C', 2); // 二
        NUM_MAP.put('\u4E09', 3); // 三
        NUM_MAP.put('\u56DB', 4); // 四
        NUM_MAP.put('\u4E94', 5); // 五
        NUM_MAP.put('\u516D', 6); // 六
        NUM_MAP.put('\u4E03', 7); // 七
        NUM_MAP.put('\u516B', 8); // 八
        NUM_MAP.put('\u4E5D', 9); // 九
        UNIT_MAP.put('\u5341', 10); // 十
        UNIT_MAP.put('\u767E', 100); // 百
        UNIT_MAP.put('\u5343', 1000); // 千
        UNIT_MAP.put('\u4E07', 10000); // 万
    }

    /**
     * 将大写罗马数字转换为对应的阿拉伯数字
     * @param roman 大写罗马数字
     * @return 对应的阿拉伯数字
     */
    public static int upperRomanToInt(String roman) {
        int result = 0;
        // An empty string makes charAt(0) throw StringIndexOutOfBoundsException. Trace for "XIV":
        // prev=10; I (1) is smaller, so result=10; V (5) is larger than I, so result=9; the final
        // add of 5 gives 14.
        int prev = getnum(roman.charAt(0));
        for (int i = 1; i < roman.length(); i++) {
            int num = getnum(roman.charAt(i));
            // Each symbol is added or subtracted only once its successor is known: it is
            // subtracted when the next symbol is larger.
            if (prev >= num) {
                result += prev;
            } else {
                result -= prev;
            }
            prev = num;
        }
        // The last symbol has no successor, so it is always added.
        result += prev;
        return result;
    }

    /**
     * 判断给定的字符串是否是罗马数字的小写形式
     * @param roman 要判断的字符串
     * @return 如果字符串是罗马数字的小写形式，则返回true；否则返回false
     */
    public static boolean isRomanLowerNumber(String roman) {
        Map<Character, Integer> map = new HashMap<>();
        map.put('i', 1);
        map.put('v', 5);
        map.put('x', 10);
        map.put('l', 50);
        map.put('c', 100);
        map.put('d', 500);
        map.put('m', 1000);
        boolean find = true;
        for (int i = 0; i < roman.length(); i++) {
            // The lookup of the next character is skipped at the last index. Any other character
            // gives map.get a null value, and unboxing that null throws NullPointerException.
            if (i < roman.length() - 1 && map.get(roman.charAt(i)) < map.get(roman.charAt(i + 1))) {
                // find is reassigned on every pass, so only the last index checked decides the
                // result; an empty string returns the initial true.
                find = true;
            } else {
                find = false;
            }
        }
        return find;
    }


    /**
     * 获取给定字符对应的数字
     * @param c 字符
     * @return 字符对应的数字
     */
    public static int getnum(char c) {
        switch (c) {
            case 'I': return 1;
            case 'V': return 5;
            case 'X': return 10;
            case 'L': return 50;
            case 'C': return 100;
            case 'D': return 500;
            case 'M': return 1000;
            // Any other character, including lower case, counts as 0 and so adds or subtracts
            // nothing in upperRomanToInt.
            default: return 0;
        }
    }

    /**
     * 判断给定的字符串是否只包含小写字母
     * @param str 字符串
     * @return 如果字符串只包含小写字母，则返回true；否则返回false
     */
    public static boolean isLowercase(String str) {
        Pattern pattern;
        pattern = Pattern.compile(DocSetting.while_(""));
        // matches() requires the whole string to fit the pattern, not just part of it; the pattern
        // is compiled again on every call.
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 将中文数字转换为阿拉伯数字
     * @param chinese 中文数字字符串
     * @return 对应的阿拉伯数字
     */
    public static int chineseToArabic(String chinese) {
        // Null or blank input returns 0, the same result as the zero numerals.
        if (chinese == null || chinese.trim().isEmpty()) {
            return 0;
        }
        int result = 0;
        int section = 0;
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            if (NUM_MAP.containsKey(c)) {
                // A digit replaces the pending section instead of adding to it. Trace for "三百二十五":
                // 3, ×100 gives 300; 2, ×10 gives 320; the trailing 5 gives 325.
                section = NUM_MAP.get(c);
            } else if (UNIT_MAP.containsKey(c)) {
                int unit = UNIT_MAP.get(c);
                // A leading 十 has no digit before it, so section is set to 1: "十二" gives 10 + 2 =
                // 12.
                if (section == 0 && unit == 10) {
                    section = 1; // handle "十" at start of section
                }
                result += section * unit;
                section = 0;
            } else if (c == '\u4E07' || c == '\u4EBF') {
                result += section;
                result *= UNIT_MAP.get(c);
                section = 0;
            } else {
                // invalid character
                return 0;
            }
        }
        // A trailing digit with no unit after it, such as 五 in 二十五, is added here.
        result += section;
        if (result == 0 && chinese.equals(DocSetting.while_(""))) {
            return 0;
        }
        return result;
    }

    /**
     * 判断给定的字符串是否为数字
     * @param str 要判断的字符串
     * @return 如果给定的字符串是数字，则返回true；否则返回false
     */
    public static boolean isNumber(String str) {
        Pattern pattern;
        // Same full-string matching as isLowercase, with its own pattern text.
        pattern = Pattern.compile(DocSetting.while_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 将罗马数字小写转换为对应的阿拉伯数字
     * @param roman 罗马数字的小写字符串
     * @return 对应的阿拉伯数字
     */
    public static int lowerRomanToInt(String roman) {
        int result = 0;
        // Same algorithm as upperRomanToInt, using lower-case values. Trace for "ix": 1 is smaller
        // than 10, so result=-1; adding 10 gives 9. Upper-case letters count as 0 here.
        int prev = getnumLower(roman.charAt(0));
        for (int i = 1; i < roman.length(); i++) {
            int num = getnumLower(roman.charAt(i));
            if (prev >= num) {
                result += prev;
            } else {
                result -= prev;
            }
            prev = num;
        }
        result += prev;
        return result;
    }

    /**
     * 判断给定的字符串是否是英文
     * @param str 要判断的字符串
     * @return 如果给定的字符串是英文，则返回true；否则返回false
     */
    public static boolean isEnglish(String str) {
        Pattern pattern;
        pattern = Pattern.compile(DocSetting.while_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 获取给定字符对应的数字
     * @param c 字符
     * @return 字符对应的数字
     */
    public static int getnumLower(char c) {
        switch (c) {
            case 'i': return 1;
            case 'v': return 5;
            case 'x': return 10;
            case 'l': return 50;
            case 'c': return 100;
            case 'd': return 500;
            case 'm': return 1000;
            // Characters outside the seven lower-case symbols count as 0.
            default: return 0;
        }
    }

    /**
     * 判断给定的字符串是否是罗马数字的大写形式
     * @param roman 要判断的字符串
     * @return 如果给定的字符串是罗马数字的大写形式，则返回true；否则返回false
     */
    public static boolean isRomanUpperNumber(String roman) {
        Map<Character, Integer> map = new HashMap<>();
        map.put('I', 1);
        map.put('V', 5);
        map.put('X', 10);
        map.put('L', 50);
        map.put('C', 100);
        map.put('D', 500);
        map.put('M', 1000);
        boolean find = true;
        for (int i = 0; i < roman.length(); i++) {
            // Same logic as isRomanLowerNumber, over the upper-case symbols.
            if (i < roman.length() - 1 && map.get(roman.charAt(i)) < map.get(roman.charAt(i + 1))) {
                find = true;
            } else {
                find = false;
            }
        }
        return find;
    }

    /**
     * 将阿拉伯数字转换为中文数字
     * @param number 阿拉伯数字
     * @return 对应的中文数字
     */
    public static String arabicToChinese(int number) {
        char[] digits = {};
        char[] units = {};
        String result = "";
        // 0 is handled before the digit loop and returns a fixed string.
        if (number == 0) {
            return ConfigDocClassController.long_("");
        }
        String numberStr = String.valueOf(number);
        int length = numberStr.length();
        boolean zero = false;
        for (int i = 0; i < length; i++) {
            // The digit value is found by subtracting '0' from the character; units is indexed by
            // place, with 0 for the ones digit.
            int digit = numberStr.charAt(i) - '0';
            if (digit == 0) {
                // A zero digit is written with its unit unless it is the last digit; zero becomes
                // true only at that last position.
                if (zero || i == length - 1) {
                    zero = true;
                } else {
                    zero = false;
                    result = result + digits[digit] + "" + units[length - 1 - i];
                }
            } else {
                zero = false;
                result = result + digits[digit] + "" + units[length - 1 - i];
            }
        }
        // These replacements run in order, each on the output of the one before, so reordering
        // them changes the result.
        result = result.replaceAll(DocSetting.while_(""), ConfigDocClassController.long_(""));
        result = result.replaceAll(DocSetting.while_(""), ConfigDocClassController.long_(""));
        result = result.replaceAll(DocSetting.while_(""), ConfigDocClassController.long_(""));
        result = result.replaceAll(DocSetting.while_(""), "");
        // The first character is removed only when the result starts with the given prefix and is
        // at most three characters long.
        if (result.startsWith(ConfigDocClassController.long_("")) && result.length() <= 3) {
            result = result.substring(1, result.length());
        }
        // One trailing character is removed when it matches, unless that would leave the string
        // empty.
        if (result.endsWith(DocSetting.while_("")) && result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 将阿拉伯数字转换为罗马数字的小写形式
     * @param number 阿拉伯数字
     * @return 对应的罗马数字的小写形式
     */
    public static String convertToRomanLower(int number) {
        StringBuilder roman = new StringBuilder();
        int i = 0;
        // Greedy conversion: the value at index i is subtracted as many times as it fits before i
        // advances. A number of 0 or less skips the loop and returns an empty string.
        while (number > 0) {
            while (number >= ARABIC_NUMBERS[i]) {
                number -= ARABIC_NUMBERS[i];
                roman.append(ROMAN_NUMBERS_LOWER[i]);
            }
            i++;
        }
        return roman.toString();
    }

    /**
     * 判断给定的字符串是否只包含大写字母
     * @param str 要判断的字符串
     * @return 如果给定的字符串只包含大写字母，则返回true；否则返回false
     */
    public static boolean isUppercase(String str) {
        Pattern pattern;
        pattern = Pattern.compile(ConfigDocClassController.long_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 将阿拉伯数字转换为罗马数字的大写形式
     * @param number 阿拉伯数字
     * @return 对应的罗马数字的大写形式
     */
    public static String convertToRomanUpper(int number) {
        // Same greedy walk as convertToRomanLower, appending the upper-case symbols.
        StringBuilder roman = new StringBuilder();
        int i = 0;
        while (number > 0) {
            while (number >= ARABIC_NUMBERS[i]) {
                number -= ARABIC_NUMBERS[i];
                roman.append(ROMAN_NUMBERS[i]);
            }
            i++;
        }
        return roman.toString();
    }

    /**
     * 判断给定的字符串是否是大写数字
     * @param str 要判断的字符串
     * @return 如果给定的字符串是大写数字，则返回true；否则返回false
     */
    public static boolean isUpperNumber(String str) {
        Pattern pattern;
        // Full-string match against the pattern text that ConfigDocClassController.long_ returns.
        pattern = Pattern.compile(ConfigDocClassController.long_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 判断给定的字符串列表是否都是数字
     * @param objList 要判断的字符串列表
     * @return 如果给定的字符串列表都是数字，则返回true；否则返回false
     */
    public static boolean isNumeric(List<String> objList) {
        // Returns true only if every element matches the pattern and the values rise by exactly 1:
        // ["3","4","5"] gives true, while ["3","5"] fails at index 1. A single element gives true.
        boolean result = true;
        // 创建正则表达式模式
        Pattern pattern;
        pattern = Pattern.compile(ConfigDocClassController.long_(""));
        // 创建 Matcher 对象
        Matcher matcher;
        for (String s : objList) {
            matcher = pattern.matcher(s);
            // The first element that does not match ends the check at once, before any parsing.
            if (!matcher.matches()) {
                result = false;
                return result;
            }
        }
        // An empty list passes the first loop, and then get(0) throws IndexOutOfBoundsException.
        // parseInt throws NumberFormatException for matched text that is not a valid int, such as
        // a value that overflows.
        int prev = Integer.parseInt(objList.get(0));
        for (int i = 1; i < objList.size(); i++) {
            int curr = Integer.parseInt(objList.get(i));
            if (curr != prev + 1) {
                result = false;
                break;
            }
            prev = Integer.parseInt(objList.get(i));
            result = true;
        }
        return result;
    }


}
