package com.garnedor.idp.icpac.multisimilaritycompare.system.utils;

/**
 * @Description: 句子字符串处理工具类
 */
public class SentenceStrUtils {

    /**
     * 字符串格式化
     *
     * @param str 源字符串
     * @return 处理后字符串
     */
    public static String format(String str) {
        //去除首尾空白字符
        //去除所有空格
        return str.trim().replaceAll(" ", "")
                //去除所有换行符
                .replaceAll("\n", "")
                //去除所有的Tab符
                .replaceAll("\t", "")
                //去除所有的\r字符
                .replaceAll("\r", "")
                //去除所有的全角空格符
                .replaceAll("\u3000", "")
                //去除所有的无间断空格字符
                .replaceAll("\u00a0", "")
                .replaceAll("\u0013 HYPERLINK \"javascript:openAttachment\\(\" \u0014", "")
                .replaceAll("\u0015", "")
                //去除所有的En空格字符
                .replaceAll("\u2002", "")
                .replaceAll("^=.*GB3\u0014", "");
    }
}
