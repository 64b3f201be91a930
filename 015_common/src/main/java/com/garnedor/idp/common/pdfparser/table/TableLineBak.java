/*
 * Holds one static method that returns its string argument unchanged.
 */
package com.garnedor.idp.common.pdfparser.table;

/**
 * 表格线（旧版）；现仅作为字符串解码方法的所在类
 **/
public class TableLineBak {

    public static String enum_(String s) {
        return s;
    }
}
