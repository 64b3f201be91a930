/*
 * getSimhashSimlar fingerprints both texts with simHash and counts how many of the 64 fingerprint
 * bits differ.
 */
package com.garnedor.idp.rule.formula.util;

import cn.hutool.core.lang.hash.MurmurHash;

/**
 * SimHash 文本相似度：以相邻两字为特征计算64位指纹，相似度 = 1 - 汉明距离 / 64
 */
public class SimHashUtil {

    private static final int BITS = 64;

    private SimHashUtil() {
    }

    /**
     * 计算两段文本的SimHash相似度
     *
     * @param s1 文本一
     * @param s2 文本二
     * @return 相似度，0到1之间
     */
    public static double getSimhashSimlar(String s1, String s2) {
        long distance = Long.bitCount(simHash(s1) ^ simHash(s2));
        // The cast matters: a long divided by an int would truncate to 0 for any distance below
        // 64. For example, 8 differing bits give 1 - 0.125 = 0.875.
        return 1 - (double) distance / BITS;
    }

    private static long simHash(String text) {
        String str = text.replaceAll("\\s+", "");
        int[] weights = new int[BITS];
        // A one-character text still yields one feature, itself, because Math.min caps the
        // substring end. An empty or all-whitespace text yields no feature and fingerprint 0. A
        // null text throws at replaceAll.
        int size = str.length() > 1 ? str.length() - 1 : str.length();
        for (int i = 0; i < size; i++) {
            long hash = MurmurHash.hash64(str.substring(i, Math.min(i + 2, str.length())));
            for (int j = 0; j < BITS; j++) {
                weights[j] += ((hash >>> j) & 1) == 1 ? 1 : -1;
            }
        }
        long fingerprint = 0;
        for (int j = 0; j < BITS; j++) {
            // A weight of exactly 0, a tie, leaves the bit clear.
            if (weights[j] > 0) {
                fingerprint |= 1L << j;
            }
        }
        return fingerprint;
    }
}
