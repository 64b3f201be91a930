/*
 * Holds two static helpers: a string decoder whose key is built from the name of the method and
 * class that call it, and a converter that turns a count of some unit into seconds. The unit
 * strings that convertToSeconds accepts come from calls into UniverController and
 * NodeTypeRelevancyController, so those calls fix which units are valid.
 */
package com.garnedor.idp.dm.server.util;

import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;

public class TimeConverterUtil {
    /**
     * The key is the caller's method name followed by its class name, taken from stack frame 1, so
     * the same input decodes differently if the call moves to another method or class. Characters
     * are decoded from the end in pairs that share one key character, and the key index steps back
     * and wraps to the end; for length 5 and a 3-character key, positions 4 and 3 use key index 2,
     * positions 2 and 1 use index 1, and position 0 uses index 0.
     */
    public static String decodeString(String base) {
        // 获取调用解码函数的类和方法信息
        StackTraceElement caller = new RuntimeException().getStackTrace()[1];
        // 根据调用方法和类来生成一个特定秘钥字符串
        String decodingKeyGenerator = new StringBuilder().append(caller.getMethodName()).append(caller.getClassName()).toString();
        int keyLast = decodingKeyGenerator.length() - 1;
        int key2 = (int)(1 << 3 ^ 4);
        int length = base.length();
        char[] decodedChar = new char[length];
        int key3 = (int)(2 ^ 5) << 4 ^ (2 << 2 ^ 3);
        int key4 = (int)4 << 4 ^ (2 ^ 5) << 1;
        int keyIndex = keyLast;
        int i = length - 1;
        // 从末尾开始每两个字符共用一个秘钥字符解码
        while (i >= 0) {
            int first = i;
            i--;
            decodedChar[first] = (char)(key4 ^ (base.charAt(first) ^ decodingKeyGenerator.charAt(keyIndex)));
            if (i < 0) {
                break;
            }
            int second = i;
            char c2 = (char)(key3 ^ (base.charAt(second) ^ decodingKeyGenerator.charAt(keyIndex)));
            i--;
            keyIndex--;
            decodedChar[second] = c2;
            if (keyIndex < 0) {
                keyIndex = keyLast;
            }
        }
        return new String(decodedChar);
    }

    private static final int THIRTY_SIX_POINT_FIVE_DAYS = 3153600;
    private static final int THREE_DAYS = 259200;
    private static final int TWO_POINT_FOUR_HOURS = 8640;
    private static final int SIX_MINUTES = 360;
    private static final int MINUTE = 60;
    /**
     * Branches are tried in order and the first match wins. number is unboxed, so null throws
     * NullPointerException, a null unit fails on equals, and a unit that matches nothing throws
     * IllegalArgumentException; for example, 2 with the first unit gives 2 × 3153600 = 6307200.
     */
    public static long convertToSeconds(Long number, String unit) {
        if (unit.equals(UniverController.break_(""))) {
            return number * THIRTY_SIX_POINT_FIVE_DAYS;
        } else if (unit.equals(NodeTypeRelevancyController.else_(""))) {
            return number * THREE_DAYS;
        } else if (unit.equals(UniverController.break_(""))) {
            return number * TWO_POINT_FOUR_HOURS;
        } else if (unit.equals(NodeTypeRelevancyController.else_(""))) {
            return number * SIX_MINUTES;
        } else if (unit.equals(UniverController.break_(""))) {
            return number * MINUTE;
        } else if (unit.equals(NodeTypeRelevancyController.else_(""))) {
            return number;
        } else {
            throw new IllegalArgumentException(UniverController.break_(""));
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String abstract_(String s) {
        return s;
    }
}
