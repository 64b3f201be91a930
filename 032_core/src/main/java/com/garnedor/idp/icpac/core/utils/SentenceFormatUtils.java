/*
 * Normalizes a sentence by trimming it and deleting spaces, line breaks, tabs and several other
 * whitespace and control sequences.
 */
package com.garnedor.idp.icpac.core.utils;

/**
 * 描述:
 *  句子格式化类
 */
public class SentenceFormatUtils {
    /**
     * Each replaceAll is a regex applied in order, so the final ^-anchored removal sees the
     * already stripped text.
     */
    public static String format(String sentence) {
        // 去除空格、换行等字符串
        // TODO 放到入座算法中如何？
        return sentence.trim()
                .replaceAll(" ", "")
                .replaceAll("\n", "")
                .replaceAll("\t", "")
                .replaceAll("\r", "")
                .replaceAll("\u3000", "") // 全角
                .replaceAll("\u00a0", "") // unicode编码
                .replaceAll("\u0013 HYPERLINK \"javascript:openAttachment\\(\" \u0014", "")
                .replaceAll("\u0015", "")
                .replaceAll("\u2002", "")
                .replaceAll("^=.*GB3\u0014", "");
    }
}
