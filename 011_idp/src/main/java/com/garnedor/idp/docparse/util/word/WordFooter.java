/*
 * Pairs a page index with footer text, and carries the same alternating two-key XOR routine as
 * WordElementInfo, using different keys.
 */
package com.garnedor.idp.docparse.util.word;

import lombok.Data;

/**
 * <p>
 * 页脚信息
 * </P>
 */
@Data
public class WordFooter {

    /**
     * 第几页
     */
    private Integer index;

    /**
     * 页脚文本
     */
    private String text;

    public static String decodeText(String text) {
        int evenKey = 3 << 3;
        // Evaluates as (4 << 4) ^ (2 << 1), because shift binds tighter than XOR.
        int oddKey = 4 << 4 ^ 2 << 1;
        // 定义变量，保存加密的字符串的长度
        int length = text.length();
        // 新建一个字符数组，用于保存解密后的字符
        char[] chars = new char[length];
        // 从末尾开始遍历字符串，交替使用两个密钥进行异或运算
        for (int i = length - 1; i >= 0; i -= 2) {
            chars[i] = (char) (text.charAt(i) ^ oddKey);
            // 判断是否越界
            if (i - 1 < 0) {
                break;
            }
            // The final char and every second one before it take oddKey, and the others take
            // evenKey. For odd lengths, the loop stops once index 0 is done.
            chars[i - 1] = (char) (text.charAt(i - 1) ^ evenKey);
        }
        // 将解密后的字符组装成字符串
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String if_(String s) {
        return s;
    }
}
