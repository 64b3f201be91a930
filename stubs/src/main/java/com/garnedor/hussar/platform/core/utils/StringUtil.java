// Stand-in for the Hussar platform class StringUtil (the platform itself is not available):
// the blank checks the code calls; blank = null, empty or only white space.
package com.garnedor.hussar.platform.core.utils;

public class StringUtil {

    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }
}
