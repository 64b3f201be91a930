/*
 * Holds only two static string helpers: decodeString, which runs the same backward alternating XOR
 * loop as ExtractAttributeRelevancy with its own pair of keys, and break_, which returns its
 * argument unchanged.
 */
package com.garnedor.idp.extract.domain.util.ocr;

/**
 * 其他
 *

 */
public class Other {

    public static String decodeString(String string) {
        int extra1 = 4 << 4 ^ (3 ^ 5) << 1;
        int extra2 = (2 ^ 5) << 4 ^ 1;
        char [] origin = string.toCharArray();
        // 从末尾向前，两个key交替异或
        for (int i = origin.length - 1; i >= 0; i -= 2) {
            origin[i] = (char) (origin[i] ^ extra1);
            if (i - 1 >= 0) {
                origin[i - 1] = (char) (origin[i - 1] ^ extra2);
            }
        }
        return new String(origin);
    }

    public static String break_(String s) {
        return s;
    }
}
