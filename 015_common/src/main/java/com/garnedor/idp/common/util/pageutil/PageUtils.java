/*
 * Holds two static methods, try_ and else_, that return their argument unchanged.
 */
package com.garnedor.idp.common.util.pageutil;

/**
 * 分页工具类
 */
public class PageUtils {

    public static String try_(String s) { return s; }

    public static String else_(String s) { return s; }
}
