/*
 * Holds one static method that returns its string argument unchanged.
 */
package com.garnedor.idp.common.pdfparser.core;

/**
 * 无标签 pdf 解析上下文（旧版）；现仅作为字符串解码方法的所在类
 **/
public class UnTaggedContextBak {

    public static String native_(String s) {
        return s;
    }
}
