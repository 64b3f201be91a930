/*
 * Spring component holding a string bound from the special.character property (with a default when
 * unset), plus static helpers that work only on their argument and never touch that field.
 */
package com.garnedor.idp.compare.comparator.specialcharacter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SpecialCharacter {

    @Value("${special.character:}")
    private String character;

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }

    /**
     * Each character is XORed with one of two fixed keys, alternating from the end backward. For
     * length 3, indices 2 and 0 take the first key and index 1 the second, so which key a position
     * gets depends on the length's parity. Calling transform twice restores the input.
     */
    public static String transform(String string) {
        // 计算字符串的长度
        int length = string.length();
        // 创建一个字符数组来存储结果
        char[] chars = new char[length];
        // 从索引length - 1开始向前遍历，交替使用两个异或键
        for (int i = length - 1; i >= 0; ) {
            // 当前字符
            chars[i] = (char) (string.charAt(i) ^ (5<<4) ^ 1);
            i--;
            // Needed for odd lengths: after index 0 takes the first key, i is -1, and the paired
            // second write would read out of range.
            if (i < 0) {
                break;
            }
            // 前一个字符
            chars[i] = (char) (string.charAt(i) ^ (5<<3) ^ (2^ 5));
            i--;
        }
        // 返回结果字符串
        return new String(chars);
    }

    public static String double_(String s) {
        return s;
    }
}
