/*
 * Static text helpers. replaceParam substitutes positional placeholders in a prompt, where the
 * placeholder for the n-th parameter (counted from 1) is assembled from two decoded pieces around
 * n. decode maps an encoded string back to text by XOR-ing each character.
 */
package com.garnedor.idp.rule.formula.util;

import com.garnedor.idp.rule.formula.dto.SensitiveWordPageDto;

import java.util.List;

import org.springframework.util.ObjectUtils;

public class PromptUtils {

    public static String replaceParam(String prompt, List<String> params) {
        if (ObjectUtils.isEmpty(params)){
            return prompt;
        }
        int index = 0;
        for (String param : params) {
            // With params ["a","b"], the first pass replaces the placeholder built around 1 with
            // "a", and the second pass replaces the one built around 2 with "b".
            String replacement = decode("") + (index + 1) + SensitiveWordPageDto.decode("");
            // replaceAll reads the placeholder as a regular expression and the param as a
            // replacement pattern, so `$` and `\` in a param are interpreted.
            prompt = prompt.replaceAll(replacement, param);
            index++;
        }
        return prompt;
    }

    /**
     * Walks from the last character toward the first, two at a time. The last character and every
     * second one before it are XOR-ed with k2, and the characters between them with k1, so the
     * output has the input's length. A one-character input only gets k2.
     */
    public static String decode(String encoded) {
        int mask = (3 ^ 5) << 4;
        int k1 = 2 << 3 ^ (3 ^ 5);
        int k2 = 3 << 3 ^ 4;
        char[] chars = new char[(encoded = encoded).length()];
        for (int i = chars.length; i-- > 0; ) {
            chars[i] = (i - 1 >= 0) ? (char) (encoded.charAt(i--) ^ k2) : (char) (encoded.charAt(i--) ^ k2);
            if(i >= 0)chars[i] = (char) (encoded.charAt(i) ^ k1);
        }
        return new String(chars);
    }

    public static String class_(String s) {
        return s;
    }

    public static String text(String s) {
        return s;
    }
}
