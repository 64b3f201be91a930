/*
 * Holds the paging query parameters for sensitive words: a word-text filter, an enable status and
 * the page controls. If the caller sets nothing, the page controls default to page 1 with 10 rows.
 * The class is Serializable, and besides the Lombok accessors it has a hand-written toString and a
 * static decoder.
 */
package com.garnedor.idp.rule.formula.dto;

import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import lombok.Data;

import java.io.Serializable;

/**
 * 敏感词分页查询参数.
 */
@Data
public class SensitiveWordPageDto implements Serializable {

    /**
     * 序列号.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 敏感词内容
     */
    private String wordContent;

    /**
     * 状态
     */
    private Integer enableStatus;

    /**
     * 页码.
     */
    private Long current = 1L;

    /**
     * 每页条数.
     */
    private Long size = 10L;

    public String toString() {
        // Each field value sits between separator pieces from SensitiveWordController.else_ and
        // RuleExecuteParamException.private_, used in turn. Null fields print as "null".
        return SensitiveWordController.else_("") + this.getWordContent() + RuleExecuteParamException.private_("")
                + this.getEnableStatus() + SensitiveWordController.else_("") + this.getCurrent()
                + RuleExecuteParamException.private_("") + this.getSize() + SensitiveWordController.else_("");
    }

    /**
     * Decodes an obfuscated string, XOR-ing the characters from the end with two alternating keys.
     */
    public static String decodeString(String string) {
        int length = string.length();
        char[] chars = new char[length];
        int key = 4 << 3 ^ 3;
        int nextKey = 4 << 3 ^ 2;
        // The loop walks backwards, so the last character is XOR-ed with key and earlier ones
        // alternate; for a 4-character input the keys from index 0 to 3 are nextKey, key, nextKey,
        // key.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (string.charAt(index) ^ key);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (string.charAt(index) ^ nextKey);
            index--;
        }
        return new String(chars);
    }

    public static String catch_(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
