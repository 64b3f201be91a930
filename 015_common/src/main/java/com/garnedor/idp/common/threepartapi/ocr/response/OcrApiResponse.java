/*
 * Wraps a standard OCR platform response with a code, message, generic payload and value string.
 * isSuccess checks for code 200, and static helpers transform strings.
 */
package com.garnedor.idp.common.threepartapi.ocr.response;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 标准ocr平台接口响应结果
 *
 */
@Data
@NoArgsConstructor
@ToString
public class OcrApiResponse<T> {

    /**
     * 响应码，200-成功
     */
    private Integer code;

    /**
     * 响应消息
     */
    private String msg;

    private T data;

    private String value;


    /**
     * code must be set first, because a null Integer cannot be unboxed for the comparison and
     * throws NullPointerException.
     */
    public boolean isSuccess(){
        if (code == 200) return true;
        return false;
    }
    public static String decode(String encoded) {
        int seed = 5 << 4 ^ 2 ^ 5;
        char[] decoded = new char[encoded.length()];
        int secondKey = 4 << 3 ^ 2;
        int firstKey = 4 << 3 ^ 3;

        // walks backwards from the last character, alternating the two keys
        for (int index = encoded.length() - 1; index >= 0; index--) {
            // The last character, and every second one before it, is XORed with firstKey, and the
            // rest with secondKey. For four characters, indexes 3 and 1 use firstKey, and 2 and 0
            // use secondKey.
            decoded[index] = (char) (encoded.charAt(index) ^ firstKey);
            if (--index < 0) {
                break;
            }

            decoded[index] = (char) (encoded.charAt(index) ^ secondKey);
        }

        return new String(decoded);
    }

    public static String null_(String s) {
        return s;
    }

    public static String true_(String s) {
        return s;
    }
}
