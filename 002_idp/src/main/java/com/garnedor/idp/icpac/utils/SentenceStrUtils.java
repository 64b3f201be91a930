/*
 * Trims a sentence and then strips text with ten replaceAll passes, alternating patterns from
 * ProjectDeleteSchedule.transient_ and the local decode. Each pass works on the output of the one
 * before, so the order of the passes matters.
 */
package com.garnedor.idp.icpac.utils;

import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

public class SentenceStrUtils {


    public static String format(String text) {
        // A null text throws a NullPointerException here.
        text = text.trim();
        // The argument is treated as a regular expression, and each match is replaced with
        // nothing.
        text = text.replaceAll(ProjectDeleteSchedule.transient_(""), "");
        text = text.replaceAll(decode(""), "");
        text = text.replaceAll(ProjectDeleteSchedule.transient_(""), "");
        text = text.replaceAll(decode(""), "");
        text = text.replaceAll(ProjectDeleteSchedule.transient_(""), "");
        text = text.replaceAll(decode(""), "");
        text = text.replaceAll(ProjectDeleteSchedule.transient_(""), "");
        text = text.replaceAll(decode(""), "");
        text = text.replaceAll(ProjectDeleteSchedule.transient_(""), "");
        text = text.replaceAll(decode(""), "");
        return text;
    }

    /**
     * 字符串解码：从末尾开始交替使用两个异或值
     */
    public static String decode(String text) {
        // Same scheme as DuplicateCheckProgress.decode but with its own two values; applying it
        // twice gives back the input.
        char[] chars = (text = text).toCharArray();
        char xorChar1 = 5 << 4 ^ 1;
        char xorChar2 = 5 << 3 ^ (2 ^ 5);
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i--] ^= xorChar1;
            if(i < 0) {
                break;
            }
            chars[i] ^= xorChar2;
        }
        return new String(chars);
    }

}
