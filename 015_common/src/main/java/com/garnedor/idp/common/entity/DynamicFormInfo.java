/*
 * Holds a form property name and a static decode that reverses a two-key XOR pass, working from
 * the last character back.
 */
package com.garnedor.idp.common.entity;

public class DynamicFormInfo {
    /**
     * 属性名称
     */
    private String name;

    /**
     * For a length-4 input, indexes 0 to 3 are XORed with 17, 116, 17 and 116; the last index
     * always gets 116.
     */
    public static String decode(String encode) {
        int adaptTo = 17;
        char[] origin = new char[encode.length()];
        int times = encode.length() - 1;
        while (times >= 0) {
            origin[times] = (char) (encode.charAt(times--) ^ 116);
            if (times < 0) {
                break;
            }
            origin[times] = (char) (encode.charAt(times--) ^ adaptTo);
        }
        return new String(origin);
    }

    public static String import_(String s) {
        return s;
    }
}
