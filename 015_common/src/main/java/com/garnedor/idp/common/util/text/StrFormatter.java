/*
 * Holds one static method, final_, that returns its argument unchanged.
 */
package com.garnedor.idp.common.util.text;

/**
 * 字符串格式化
 */
public class StrFormatter {

    public static String final_(String s) { return s; }
}
