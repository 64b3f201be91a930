/*
 * Holds one parsed formula element as a Lombok data object: its base symbol, displayed text,
 * superscript, subscript, item type, and start and end positions, plus two static string helpers.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word.formula;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 公式元素
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FormulaElement {

    /**
     * 索引
     */
    private Integer index;

    /**
     * 基础符号
     */
    private String baseSymbol;

    /**
     * 显示文本
     */
    private String displayText;

    /**
     * 上标
     */
    private String superscript;

    /**
     * 下标
     */
    private String subscript;

    /**
     * 类型
     */
    private String itemType;

    /**
     * 开始位置
     */
    private Integer startPos;

    /**
     * 结束位置
     */
    private Integer endPos;

    /**
     * XOR-decodes a string from its last character backwards with two alternating keys.
     */
    public static String xorTransform(String src) {
        int key1 = 2 ^ 5;
        char[] in = src.toCharArray();
        char[] out = new char[in.length];
        int i = in.length - 1;
        // Walks backwards two characters per pass; for a three-character input, indexes 2 and 0
        // use mask 76 and index 1 uses 113, while an empty input skips the loop and returns an
        // empty string.
        while (i >= 0) {
            out[i] = (char) (in[i--] ^ (3 ^ 5) << 1 ^ 4 << 4);
            // Stops an odd-length input from reading index -1 once index 0 has taken the first
            // mask.
            if (i < 0) break;
            out[i] = (char) (in[i--] ^ (key1 << 4) ^ 1);
        }
        return new String(out);
    }

    /**
     * 类型
     */
    public interface ItemType {

        /**
         * 变量
         */
        String VARIABLE = "";

        /**
         * 常量
         */
        String CONSTANT = "";

        /**
         * 数字
         */
        String NUMBER = "";

        /**
         * 其他
         */
        String OTHER = "";
    }

    /**
     * Returns its argument unchanged.
     */
    public static String package_(String s) {
        return s;
    }
}
