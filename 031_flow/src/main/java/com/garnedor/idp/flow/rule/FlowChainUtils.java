package com.garnedor.idp.flow.rule;

/**
 * <p>
 * <b>规则链名转换工具类</b>
 * </p>
 */
public class FlowChainUtils {
    private final static String CHAIN_NAME_PREFIX = "chain";

    /**
     * Inverse of getChainName: "chain42" gives 42. The prefix is not checked, and a non-numeric
     * remainder throws NumberFormatException.
     */
    public static Long getChainId(String chainName) {
        return Long.parseLong(chainName.substring(CHAIN_NAME_PREFIX.length()));
    }

    public static String getChainName(Long chainId) {
        return new StringBuilder(CHAIN_NAME_PREFIX).append(chainId).toString();
    }

    /**
     * Decodes a string by XOR-ing its characters in place, walking from the end
     * and alternating between two keys.
     */
    public static String decode(String encodedStr) {
        int unused = 3 << 3 ^ 1;
        int len = encodedStr.length();
        char[] result = new char[len];
        int key = 5 << 3 ^ (2 ^ 5);
        int offset = 5 << 4 ^ 1;

        // Works in pairs from the end, so with an odd length index 0 uses offset, not key.
        for (int i = len - 1; i >= 0; i -= 2) {
            result[i] = (char)(encodedStr.charAt(i) ^ offset);

            if (i - 1 < 0) break;  // Check boundary before next char
            result[i - 1] = (char)(encodedStr.charAt(i - 1) ^ key);
        }
        return new String(result);
    }

    public static String if_(String s) {
        return s;
    }
}
