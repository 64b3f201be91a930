/*
 * Keeps only the Latin-script characters of a text: control characters, space, ASCII digits and
 * ASCII letters.
 */
package com.garnedor.idp.docparse.parser.docx4j.util;

public class CheckFontUtil {
    /**
     * 获取西文字符（控制字符、空格、数字、字母）
     */
    public static String getWestFont(String paraText){
        StringBuilder englishCharacter = new StringBuilder();
        for (int i = 0; i < paraText.length(); i++) {
            char c = paraText.charAt(i);
            // Keeps codes 0 to 32 (controls and space), digits 48 to 57, A to Z, a to z, and 127,
            // and drops everything else. So "Ab 中1." yields "Ab 1". A null text throws
            // NullPointerException.
            if (c < 33 || c >= 48 && c <= 57 || c >= 65 && c <= 90 || c >= 97 && c <= 122 || c == 127) {
                englishCharacter.append(c);
            }
        }

        return englishCharacter.toString();
    }
}
