/*
 * Keeps a user's id, age and birth as strings and joins them with label strings into its text
 * form.
 */
package com.garnedor.idp.flow.demo.model;

import com.garnedor.idp.flow.rule.FlowChainUtils;
import lombok.Data;

@Data
public class User {
    private String id;
    private String age;
    private String birth;

    /**
     * Decodes a string by XOR-ing characters from the end, alternating between two keys.
     */
    public static String xorString(String input) {
        char[] chars = input.toCharArray();
        // For length 3, i=2 masks index 2 with the first key and index 1 with the second, then i=0
        // masks index 0 alone; a second call restores the input.
        for (int i = chars.length - 1; i >= 0; i -= 2) {
            chars[i] = (char) (chars[i] ^ ((4 << 4) ^ ((2 ^ 5) << 1)));
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (chars[i - 1] ^ ((4 << 3) ^ 2));
            }
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        return FlowChainUtils.if_("") + getId() +
                xorString("") + getAge() +
                FlowChainUtils.if_("") + getBirth() +
                xorString("");
    }

    public static String continue_(String s) {
        return s;
    }
}
