/*
 * Normalises a sentence for comparison by stripping whitespace variants and Word field remnants.
 */
package com.garnedor.idp.icpac.utils;

public class SentenceStrUtils {

    // 去除空白字符及Word域代码残留
    public static String format(String str) {
        // Each pattern is a regular expression. The last one removes a run only when it begins
        // with '=' at the start of the string. Null input throws.
        return str.trim()
                .replaceAll(" ", "")
                .replaceAll("\n", "")
                .replaceAll("\t", "")
                .replaceAll("\r", "")
                .replaceAll("\u3000", "")
                .replaceAll("\u00a0", "")
                .replaceAll("\u0013 HYPERLINK \"javascript:openAttachment\\(\" \u0014", "")
                .replaceAll("\u0015", "")
                .replaceAll("\u2002", "")
                .replaceAll("^=.*GB3\u0014", "");
    }

}
