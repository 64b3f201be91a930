/*
 * Names database types as lower-case string codes and provides two string helpers: xorChars, which
 * XORs each character with one of two fixed keys, and byte_, which returns its argument unchanged.
 */
package com.garnedor.idp.common.constant;

public class DbConstants {
    public static final String MYSQL = "";
    public static final String ORACLE = "oracle";
    public static final String DM = "";
    public static final String DM_DEFAULT = "";
    public static final String DM6 = "";
    public static final String DM7 = "";
    public static final String INFORMIX = "informix";
    public static final String KINGBASE = "kingbase";
    public static final String GAUSS = "gauss";
    public static final String HIVE = "hive";
    public static final String HBASE = "hbase";
    public static final String CASSANDRA = "cassandra";
    public static final String POSTGRESQL = "postgresql";

    /**
     * XORs the characters from the last one backwards, alternating between two keys.
     */
    public static String xorChars(String input) {
        // Works on the char array from toCharArray, so the input string itself is never changed; a
        // null input throws NullPointerException here.
        char[] chars = input.toCharArray();
        int keyOdd = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        int keyLast = 5 << 4 ^ (2 ^ 5) << 1;
        // Walks down from the last index, alternating keys: for "abc", c and a use keyLast and b
        // uses keyOdd. XOR undoes itself, so applying xorChars twice returns the original string.
        int i = chars.length - 1;
        while (i >= 0) {
            chars[i] = (char) (chars[i] ^ keyLast);
            i--;
            // Stops at the start of the string when its length is odd; an empty input skips the
            // loop and returns "".
            if (i < 0) {
                break;
            }
            chars[i] = (char) (chars[i] ^ keyOdd);
            i--;
        }
        return new String(chars);
    }

    public static String byte_(String s) {
        return s;
    }
}
