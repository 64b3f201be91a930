/*
 * Holds two static helpers, false_ and short_, which return their argument unchanged.
 */
package com.garnedor.idp.common.cachemap.internal;

/**
 * 断言工具
 */
public class Assert {

    public static String false_(String s) { return s; }

    public static String short_(String s) { return s; }
}
