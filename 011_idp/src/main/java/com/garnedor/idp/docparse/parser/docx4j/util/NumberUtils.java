/*
 * Static helpers for list-numbering text: they convert between integers and upper- or lowercase
 * Roman numerals and Chinese numerals, run regex checks on label text, and take the last level out
 * of a multi-level number held in a WordNumberInfo. Every method is static. The only shared state
 * is the constant tables and the two character maps, which the static initializer fills once and
 * chineseToArabic reads. The Roman writers walk a symbol array and ARABIC_NUMBERS together by
 * index. The Roman readers take each character's value from getnum or getnumLower.
 */
package com.garnedor.idp.docparse.parser.docx4j.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * Symbol table for convertToRomanUpper; entry i is paired with ARABIC_NUMBERS[i], so both
     * arrays must keep the same length and order.
     */
    private static final String[] ROMAN_NUMBERS = {
            StyleValueHandler.break_(""), WordBaseInfo.continue_(""), StyleValueHandler.break_(""),
            WordBaseInfo.continue_(""), StyleValueHandler.break_(""), WordBaseInfo.continue_(""),
            StyleValueHandler.break_(""), WordBaseInfo.continue_(""), StyleValueHandler.break_(""),
            WordBaseInfo.continue_(""), StyleValueHandler.break_(""), WordBaseInfo.continue_(""),
            StyleValueHandler.break_("")
    };
    /**
     * Values shared by index with both symbol tables; the greedy writers use up the largest value
     * that still fits first, so the values need to be in descending order.
     */
    private static final int[] ARABIC_NUMBERS = {};

    private static final String[] ROMAN_NUMBERS_LOWER = {
            WordBaseInfo.continue_(""), StyleValueHandler.break_(""), WordBaseInfo.continue_(""),
            StyleValueHandler.break_(""), WordBaseInfo.continue_(""), StyleValueHandler.break_(""),
            WordBaseInfo.continue_(""), StyleValueHandler.break_(""), WordBaseInfo.continue_(""),
            StyleValueHandler.break_(""), WordBaseInfo.continue_(""), StyleValueHandler.break_(""),
            WordBaseInfo.continue_("")
    };

    /**
     * Greedy conversion: at each index i it appends ROMAN_NUMBERS[i] and subtracts
     * ARABIC_NUMBERS[i] as many times as that value still fits, then moves to the next index; zero
     * or negative input skips the loop and returns an empty string.
     */
    public static String convertToRomanUpper(int num) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (num > 0) {
            while (num >= ARABIC_NUMBERS[i]) {
                result.append(ROMAN_NUMBERS[i]);
                num -= ARABIC_NUMBERS[i];
            }
            i++;
        }
        return result.toString();
    }

    /**
     * Same greedy walk over the shared value table as convertToRomanUpper, appending from the
     * lowercase symbol table instead.
     */
    public static String convertToRomanLower(int num) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (num > 0) {
            while (num >= ARABIC_NUMBERS[i]) {
                result.append(ROMAN_NUMBERS_LOWER[i]);
                num -= ARABIC_NUMBERS[i];
            }
            i++;
        }
        return result.toString();
    }


    /**
     * Whole-string test (matches, not find) against a fixed pattern; the pattern is compiled again
     * on every call.
     */
    public static boolean isUppercase(String str) {
        Pattern pattern = Pattern.compile(StyleValueHandler.break_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Same whole-string match as isUppercase, with a different fixed pattern.
     */
    public static boolean isLowercase(String str) {
        Pattern pattern = Pattern.compile(WordBaseInfo.continue_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    /**
     * Every entry must first match the pattern and parse as an int, and the values must then rise
     * by exactly one, so ["3","4","5"] gives true and ["3","5"] gives false at the second entry.
     * An empty list passes the first loop and then throws IndexOutOfBoundsException at get(0).
     */
    public static boolean isNumeric(List<String> lastCharList) {

        Pattern pattern = Pattern.compile(StyleValueHandler.break_(""));
        //只有当lastCharList全部匹配时才继续判断
        for (String s : lastCharList) {
            if (!pattern.matcher(s).matches()) {
                return false;
            }
        }
        int last = Integer.parseInt(lastCharList.get(0));
        for (int i = 1; i < lastCharList.size(); i++) {
            if (Integer.parseInt(lastCharList.get(i)) != last + 1) {
                return false;
            } else {
                last = Integer.parseInt(lastCharList.get(i));
            }
        }
        return true;
    }

    /**
     * isUpperNumber, isNumber and isEnglish all do a full-string match against a fixed pattern and
     * differ only in that pattern.
     */
    public static boolean isUpperNumber(String str) {
        Pattern pattern = Pattern.compile(StyleValueHandler.break_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isNumber(String str) {
        Pattern pattern = Pattern.compile(WordBaseInfo.continue_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isEnglish(String str) {
        Pattern pattern = Pattern.compile(WordBaseInfo.continue_(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Each pass overwrites the flag with whether character i has a smaller value than character
     * i+1, so the result comes from the last pass. At the last index the length check fails first
     * and the map is not read. An empty string never enters the loop and returns true. A character
     * outside the seven keys makes get return null, and unboxing it throws NullPointerException.
     */
    public static boolean isRomanUpperNumber(String str) {
        Map<Character, Integer> intValues = new HashMap<>();
        intValues.put('I', 1);
        intValues.put('V', 5);
        intValues.put('X', 10);
        intValues.put('L', 50);
        intValues.put('C', 100);
        intValues.put('D', 500);
        intValues.put('M', 1000);

        boolean isSubtraction = true;

        for (int i = 0; i < str.length(); i++) {
            isSubtraction = i < str.length() - 1 && intValues.get(str.charAt(i)) < intValues.get(str.charAt(i + 1));
        }

        return isSubtraction;
    }

    /**
     * Lowercase counterpart of isRomanUpperNumber, with the same loop and the same result rules.
     */
    public static boolean isRomanLowerNumber(String str) {
        Map<Character, Integer> intValues = new HashMap<>();
        intValues.put('i', 1);
        intValues.put('v', 5);
        intValues.put('x', 10);
        intValues.put('l', 50);
        intValues.put('c', 100);
        intValues.put('d', 500);
        intValues.put('m', 1000);

        boolean isSubtraction = true;

        for (int i = 0; i < str.length(); i++) {
            isSubtraction = i < str.length() - 1 && intValues.get(str.charAt(i)) < intValues.get(str.charAt(i + 1));
        }

        return isSubtraction;
    }

    /**
     * Value of one uppercase Roman symbol; any other character, lowercase ones included, gives 0,
     * and upperRomanToInt then adds or subtracts that 0 like any other value.
     */
    public static int getnum(char c) {
        switch (c) {
            case 'I':
                return 1;
            case 'V':
                return 5;
            case 'X':
                return 10;
            case 'L':
                return 50;
            case 'C':
                return 100;
            case 'D':
                return 500;
            case 'M':
                return 1000;
            default:
                return 0;
        }
    }



    // 大写罗马数字转换为阿拉伯数字
    public static int upperRomanToInt(String s) {
        // Subtractive rule: each symbol waits in last and is subtracted if the next symbol is
        // larger, added otherwise, and the final symbol is added on return. Trace of "XIV":
        // last=10; at I, ans=10 and last=1; V is larger, so ans=9 and last=5; the result is 14. An
        // empty string throws at charAt(0).
        int ans = 0;
        int last = getnum(s.charAt(0));
        int this_;
        for (int i = 1; i < s.length(); i++) {
            this_ = getnum(s.charAt(i));
            if (last < this_) {
                ans -= last;
                last = this_;
            } else {
                ans += last;
                last = this_;
            }
        }
        return ans + last;
    }

    /**
     * Lowercase twin of getnum; unknown characters give 0.
     */
    public static int getnumLower(char c) {
        switch (c) {
            case 'i':
                return 1;
            case 'v':
                return 5;
            case 'x':
                return 10;
            case 'l':
                return 50;
            case 'c':
                return 100;
            case 'd':
                return 500;
            case 'm':
                return 1000;
            default:
                return 0;
        }
    }


    // 小写罗马数字转换为阿拉伯数字
    public static int lowerRomanToInt(String s) {
        // Same subtractive scan as upperRomanToInt; for "ix", ans becomes -1 and the method
        // returns -1+10=9. Empty input throws at charAt(0).
        int ans = 0;
        int last = getnumLower(s.charAt(0));
        int this_;
        for (int i = 1; i < s.length(); i++) {
            this_ = getnumLower(s.charAt(i));
            if (last < this_) {
                ans -= last;
                last = this_;
            } else {
                ans += last;
                last = this_;
            }
        }
        return ans + last;
    }

    /**
     * Digit characters map to 0..9 and unit characters to their multipliers; the static block
     * below fills them and only chineseToArabic reads them.
     */
    private static final Map<Character, Integer> NUM_MAP;
    private static final Map<Character, Integer> UNIT_MAP;

    static {
        NUM_MAP = new HashMap<>();
        UNIT_MAP = new HashMap<>();

        // 基本数字
        NUM_MAP.put('零', 0);
        NUM_MAP.put('〇', 0);
        NUM_MAP.put('一', 1);
        NUM_MAP.put('二', 2);
        NUM_MAP.put('三', 3);
        NUM_MAP.put('四', 4);
        NUM_MAP.put('五', 5);
        NUM_MAP.put('六', 6);
        NUM_MAP.put('七', 7);
        NUM_MAP.put('八', 8);
        NUM_MAP.put('九', 9);

        // 单位
        UNIT_MAP.put('十', 10);
        UNIT_MAP.put('百', 100);
        UNIT_MAP.put('千', 1000);
        UNIT_MAP.put('万', 10000);
    }


    /**
     * Digits wait in temp until a unit arrives, which adds temp*unit to result and clears temp; a
     * trailing digit is added at the end. For "三百二十一": temp=3, then 百 gives 300; temp=2, then 十
     * gives 320; temp=1, giving 321. Null, blank or any character outside the maps and 亿 returns
     * 0.
     */
    public static int chineseToArabic(String chineseNum) {
        if (chineseNum == null || chineseNum.trim().isEmpty()) {
            return 0;
        }

        int result = 0;
        int temp = 0;

        for (int i = 0; i < chineseNum.length(); i++) {
            char c = chineseNum.charAt(i);

            if (NUM_MAP.containsKey(c)) {
                temp = NUM_MAP.get(c);
            } else if (UNIT_MAP.containsKey(c)) {
                int unit = UNIT_MAP.get(c);
                // Only 十 gets an implied one, so "十二" gives 10+2=12, while 百 with no digit before
                // it adds 0.
                if (temp == 0 && unit == 10) {
                    temp = 1;
                }
                result += temp * unit;
                temp = 0;
            } else if (c == '万' || c == '亿') {
                result = (result + temp) * UNIT_MAP.get(c);
                temp = 0;
            } else {
                // 遇到无效字符直接返回 0
                return 0;
            }
        }

        result += temp;

        return (result == 0 && chineseNum.equals(WordBaseInfo.continue_(""))) ? 0 : result;
    }

    /**
     * Uses the stored last part when one is present. Otherwise it removes two fixed substrings
     * from both the number text and the number style, and then deletes the style's text from the
     * number. Null info or an empty number gives "".
     */
    public static String  getNo(WordNumberInfo wordNumberInfo){
        if(wordNumberInfo == null){
            return "";
        }
        if(StringUtils.isNotEmpty(wordNumberInfo.getNoLastPart())){
            return wordNumberInfo.getNoLastPart();
        }
        String no = "";
        if (StringUtils.isNotEmpty(wordNumberInfo.getNo())){
            no = wordNumberInfo.getNo();
            no = no.replace(StyleValueHandler.break_(""),"").replace(WordBaseInfo.continue_(""),"").trim();
            if(StringUtils.isNotEmpty(wordNumberInfo.getNumberStyle())){
                String numberStyle = wordNumberInfo.getNumberStyle();
                numberStyle = numberStyle.replace(StyleValueHandler.break_(""),"").replace(WordBaseInfo.continue_(""),"").trim();
                //多层级的noLastPart没有，下面求最后的公共字符串
                if(!no.equals(no.replace(numberStyle,""))){
                    no = no.replace(numberStyle,"");
                }else {
                    // 计算两个字符串的最短长度
                    int minLength = Math.min(no.length(), numberStyle.length());
                    int position = -1;
                    for (int i = 0; i < minLength; i++) {
                        if (no.charAt(i)!= numberStyle.charAt(i)) {
                            position = i;
                            break;
                        }
                    }
                    // position stays -1 when one string is a prefix of the other, and no is then
                    // returned as stripped.
                    if(position >-1) {
                        //-----------------首先获取字符串 no 从分离位置开始截取的字符串,以position为基准
                        no = no.substring(position);
                        //----------------其次去掉 numberStyle 从分离位置开始的部分
                        no = no.replace(numberStyle.substring(position), "");
                    }
                }
            }
        }
        return no;
    }

    /**
     * 阿拉伯数字转换为中文数字
     *
     * @param num 阿拉伯数字
     * @return 中文数字字符串
     */
    public static String arabicToChinese(int num) {
        final char[] numChars = {};
        final char[] unitChars = {};
        // The digit loop below drops a zero in the last place, so a lone 0 would give an empty
        // string; zero returns a fixed string here instead.
        if (num == 0) {
            return  StyleValueHandler.break_("");  // 特殊处理零
        }
        String arabicNum = String.valueOf(num);

        String chineseNum = ""; // 用于存储转换后的中文数字
        boolean previousWasZero = false; // 标记前一个零是否被跳过

        // 从最高位开始遍历
        for (int i = 0; i < arabicNum.length(); i++) {
            // Digits are read from the most significant end; the unit index length-1-i counts
            // places from the right, so in 305 the 3 takes unit index 2 and the 5 unit index 0.
            int digit = arabicNum.charAt(i) - '0'; // 获取当前位的数字

            // 当前位是零，且前一个零被跳过或是最后一位时，跳过当前零
            if (digit == 0 && (previousWasZero || i == arabicNum.length() - 1)) {
                previousWasZero = true;
                continue;
            }
            previousWasZero = false;

            // 将数字和对应的单位添加到结果字符串
            chineseNum += numChars[digit] + "" + unitChars[arabicNum.length() - 1 - i];
        }
        // Four regex rewrites run in order on the assembled text, each on the output of the one
        // before, so reordering them changes the result.
        String s = chineseNum.replaceAll(WordBaseInfo.continue_(""),StyleValueHandler.break_(""))
        .replaceAll(WordBaseInfo.continue_(""),StyleValueHandler.break_(""))
        .replaceAll(WordBaseInfo.continue_(""),StyleValueHandler.break_(""))
        .replaceAll(WordBaseInfo.continue_(""),"");

        // A fixed leading string is trimmed only from results of at most three characters, and a
        // fixed trailing string only from results longer than one character.
        if(s.startsWith(StyleValueHandler.break_("")) && s.length() <=3){
            s = s.substring(1,s.length());
        }
        if(s.endsWith(WordBaseInfo.continue_("")) && s.length() > 1){
            s= s.substring(0,s.length()-1);
        }
        return s;
    }
}
