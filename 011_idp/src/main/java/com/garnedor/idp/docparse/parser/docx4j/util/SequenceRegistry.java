/*
 * Computes display numbers for SEQ fields that carry no cached result. It keeps one counter per
 * sequence name and gives each thread its own registry. A parser calls getInstance once per thread
 * and reset before each document. It then calls nextNumber for each field in document order,
 * because every call reads and then overwrites the stored counter.
 */
package com.garnedor.idp.docparse.parser.docx4j.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 序列登记表：为没有缓存结果的 SEQ 域（题注编号等）按序列名生成编号。
 * 每个解析线程一份，{@link #reset()} 在开始解析一份文档时清空。
 */
public class SequenceRegistry {

    /**
     * The instance is per thread, so parallel parses never share counters. A thread that skips
     * reset carries the numbers over from its previous document.
     */
    private static final ThreadLocal<SequenceRegistry> INSTANCE = ThreadLocal.withInitial(SequenceRegistry::new);

    /**
     * Takes the first token that follows SEQ, ignoring case. For "SEQ Figure \* ARABIC" the key is
     * "Figure".
     */
    private static final Pattern SEQ_NAME = Pattern.compile("(?i)\\bSEQ\\s+(\\S+)");

    /**
     * Matches a literal backslash, then r, optional spaces and digits.
     */
    private static final Pattern RESET_TO = Pattern.compile("\\\\r\\s*(\\d+)");

    private final Map<String, Integer> counters = new HashMap<>();

    private SequenceRegistry() {
    }

    public static SequenceRegistry getInstance() {
        return INSTANCE.get();
    }

    public void reset() {
        counters.clear();
    }

    /**
     * 取序列的下一个编号：按域指令中的序列名计数，"\r n" 把序列置为 n，"\c" 重复当前编号；
     * 序列首次出现时从 startAt（为空则从 1）开始。
     *
     * @param format      编号格式，"ROMAN"/"roman"、"ALPHABETIC"/"alphabetic"，其余为阿拉伯数字
     * @param startAt     序列的起始编号
     * @param instruction 域指令
     * @return 编号文本
     */
    public String nextNumber(String format, Integer startAt, String instruction) {
        String text = instruction == null ? "" : instruction;
        Matcher name = SEQ_NAME.matcher(text);
        // An instruction with no sequence name shares one empty-name counter with every other
        // nameless instruction.
        String key = name.find() ? name.group(1) : "";
        Integer current = counters.get(key);
        int value;
        Matcher resetTo = RESET_TO.matcher(text);
        // A reset wins over \c when both are present. Digits beyond the int range make parseInt
        // throw NumberFormatException.
        if (resetTo.find()) {
            value = Integer.parseInt(resetTo.group(1));
        } else if (text.contains("\\c")) {
            value = current == null ? (startAt == null ? 1 : startAt) : current;
        } else {
            // Example with startAt null: the first "SEQ Table" gives 1, and the next gives 2. A
            // following "SEQ Table \c" gives 2 again.
            value = current == null ? (startAt == null ? 1 : startAt) : current + 1;
        }
        // The value is stored even after a reset or repeat, so the next plain call counts on from
        // it.
        counters.put(key, value);
        return format(format, value);
    }

    private static String format(String format, int value) {
        String f = format == null ? "" : format;
        if ("ROMAN".equalsIgnoreCase(f)) {
            String roman = toRoman(value);
            // An exact "ROMAN" gives capitals. Any other casing, such as "roman", gives lower
            // case.
            return "ROMAN".equals(f) ? roman : roman.toLowerCase(Locale.ROOT);
        }
        // Values of zero or less skip this branch and print as plain decimal.
        if ("ALPHABETIC".equalsIgnoreCase(f) && value > 0) {
            StringBuilder sb = new StringBuilder();
            for (int v = value; v > 0; v = (v - 1) / 26) {
                // Uses base 26 with no zero digit. For 28, the first step gives B and leaves 1,
                // and the next step gives A, so the result is "AB". Likewise 26 gives "Z" and 27
                // gives "AA".
                sb.insert(0, (char) ('A' + (v - 1) % 26));
            }
            return "ALPHABETIC".equals(f) ? sb.toString() : sb.toString().toLowerCase(Locale.ROOT);
        }
        return String.valueOf(value);
    }

    /**
     * Subtracts the largest symbol that fits, again and again. For 14 this gives X and then IV, so
     * "XIV". A value of zero or less yields empty text.
     */
    private static String toRoman(int value) {
        int[] numbers = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] letters = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        int v = value;
        for (int i = 0; i < numbers.length; i++) {
            while (v >= numbers[i]) {
                sb.append(letters[i]);
                v -= numbers[i];
            }
        }
        return sb.toString();
    }
}
