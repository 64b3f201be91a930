/*
 * Keeps only characters below 0x21, digits, ASCII letters and 0x7F, and drops ASCII punctuation
 * and everything above 0x7F: "Ab,中1" gives "Ab1".
 */
package com.garnedor.idp.style.util;

/**
 * 检查字体的工具类
 */
public class CheckFontUtil {
    /**
     * 该方法用于获取西文字符。
     * @param text 文本
     * @return 西文字符
     */
    public static String getWestFont(String text){
        StringBuilder fontSb = new StringBuilder();
        for(int i=0;i<text.length();i++){
            char c = text.charAt(i);
            if(c < 0x21 || c > 0x2F && c < 0x3A || c > 0x40 && c < 0x5B || c > 0x60 && c < 0x7B || c == 0x7F){
                fontSb.append(c);
            }
        }
        return fontSb.toString();
    }
}
