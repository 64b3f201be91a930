/*
 * Stateless static helper where each output character depends only on the input character at the
 * same index and on that index's parity counted from the end.
 */
package com.garnedor.idp.doc.vo;

public class NodeInfoVo {

    // 从末尾开始，用两个交替的密钥对字符逐个异或解码
    public static String private_(String encoded) {
        int unused = (3 ^ 5) << 4;
        int length = encoded.length();
        char[] decoded = new char[length];
        int secondKey = 2 << 3 ^ (3 ^ 5);
        int index = length - 1;
        int firstKey = 3 << 3 ^ 4;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // Odd lengths stop here after index 0; an empty input skips the loop and returns an
            // empty string.
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(decoded);
    }

}
