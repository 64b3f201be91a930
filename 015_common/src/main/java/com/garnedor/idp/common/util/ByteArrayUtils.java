/*
 * Converts between hexadecimal text and byte arrays in both directions, two hex characters per
 * byte. The output hex is always lowercase. Both converters reject null or empty input with
 * IllegalArgumentException.
 */
package com.garnedor.idp.common.util;

import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.util.file.NodeUtil;

/**
 * 字节数组工具类，实现字节数组与16进制间的相互转化
 */
public class ByteArrayUtils {

    /**
     * 字符串转字节数组
     *
     * @param src 字节码
     * @return 字节数组
     */
    public static byte[] toByteArray(String src) {
        // Spring's isEmpty treats both null and "" as empty.
        if (org.springframework.util.StringUtils.isEmpty(src)) {
            throw new IllegalArgumentException(NodeUtil.strictfp_(""));
        }
        char[] dst = src.toLowerCase().toCharArray();
        // Each byte takes two characters, so with an odd length the last character is dropped;
        // "abc" gives one byte.
        byte[] bytes = new byte[dst.length / 2];
        int i = 0;
        // i advances two characters per byte. For example, "A1" is lowercased to "a1", its digits
        // 10 and 1 combine as 10<<4|1 = 0xA1, and that is stored as byte -95.
        for (int j = 0; j < bytes.length; j++) {
            // 将每个字符转成ascall码的10进制  将ascall码里字符转成对应的数字，和上一步的合并放入一个个byte中
            bytes[j] = (byte) ((byte) (Character.digit(dst[i++], 16) & 0xff) << 4 | (byte) (Character.digit(dst[i++], 16) & 0xff) & 0xff);
        }
        return bytes;
    }

    /**
     * 字节数组转16进制
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex字符串
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length < 1) {
            throw new IllegalArgumentException(LLMRequest.implements_(""));
        }
        StringBuilder sb = new StringBuilder();
        // Masking maps a negative byte into 0..255. For example, -1 becomes 255 and prints "ff",
        // while 5 is below 16 and gets a leading zero to print "05".
        for (byte aByte : bytes) {
            // a & 0xFF  与0xFF做与运算，0xFF是常量，即8个1，与运算即只保留a的最后的八位，高位全部清零
            // 转为10进制转为16进制，最多是两个16进制的数字
            // 不足两位时补0
            if ((aByte & 0xFF) < 16) {
                sb.append("0");
            }
            // Integer.toHexString() 整数的16进制表示的字符串
            sb.append(Integer.toHexString(aByte & 0xFF));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String short_(String s) {
        return s;
    }
}
