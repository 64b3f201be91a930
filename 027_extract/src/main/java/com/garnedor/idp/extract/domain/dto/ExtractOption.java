/*
 * Holds the group level, post-processing and return type lists, plus two static string helpers.
 */
package com.garnedor.idp.extract.domain.dto;

import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class ExtractOption {
    /***
     * 指标分组级别信息
     */
    private List<GroupLevel> extractGroupLevel;
    /***
     * 后处理
     */
    private List<Map<String,Object>> afterHandlers;
    /***
     * 指标点返回类型
     */
    private List<Map<String,String>> returnTypes;

    // Decodes a string by XOR from its end, alternating between two keys
    public static String implements_(String subject) {
        // A null argument throws here; for length 3, indexes 2 and 0 use 78 and index 1 uses 34.
        int length = subject.length();
        char[] chars = new char[length];
        int i = length - 1;
        // Calling the method twice gives back the input, because XOR with the same key undoes
        // itself.
        while (i >= 0) {
            chars[i] = (char) (subject.charAt(i) ^ 78);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (subject.charAt(i) ^ 34);
            i--;
        }
        return new String(chars);
    }

    public static String break_(String s) {
        return s;
    }
}
