/*
 * Carries the target rule library and an AI-generation flag for a rule import, plus two static
 * string helpers.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

/**
*
* 导入规则库
*/
@Data
public class RuleImportVo {

    private Long ruleLibId;
    private Integer isAiGenerate;

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, starting from the last character.
     */
    public static String decode(String str) {
        // A null str throws NullPointerException here; an empty one returns empty.
        StringBuilder stringBuilder = new StringBuilder(str);
        int j = (4 << 3) ^ 2;
        int i = (4 << 4) ^ ((2 ^ 5) << 1);
        for (int k = stringBuilder.length() - 1; k >= 0;) {
            int p = k;
            // Because XOR undoes itself, passing an output through decode again gives back the
            // input.
            char c = (char) (stringBuilder.charAt(p) ^ i);
            stringBuilder.setCharAt(p, (char) c);
            if (--k < 0) {
                break;
            }
            int q = k;
            k--;
            stringBuilder.setCharAt(q, (char) (stringBuilder.charAt(q) ^ j));
        }
        return stringBuilder.toString();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String boolean_(String s) {
        return s;
    }
}
