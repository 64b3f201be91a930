/*
 * Parses a string of binary digits into an int with radix 2, and exposes a shared "0" constant.
 */
package com.garnedor.idp.common.util.interger;

public class IntegerUtil {
    private static final int BINARY_LENGTH = 2;
    public static final String PLACEHOLDER = "0";

    public static int stringToBinaryInt(String binaryStr) {
        return Integer.parseInt(binaryStr, BINARY_LENGTH);
    }
}
