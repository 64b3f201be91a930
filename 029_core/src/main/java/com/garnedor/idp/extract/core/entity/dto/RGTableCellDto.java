/*
 * A Lombok data holder for one table cell: its content plus row and column indexes. It also has a
 * static unmask helper that reverses a character-wise XOR using two alternating keys, which
 * toString uses to build its text around the cell fields.
 */
package com.garnedor.idp.extract.core.entity.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * RG 工作簿、表格的单元格对象
 *
 *
 */
@Data
@NoArgsConstructor
@SuppressWarnings("all")
public class RGTableCellDto {
    private String content;
    private int rowIndex;
    private int columnIndex;

    /**
     * 还原掩码字符串：从末尾起交替使用两个异或键
     *
     * @param masked 掩码字符串
     * @return 还原后的字符串
     */
    public static String unmask(String masked) {
        int length = masked.length();
        char[] chars = new char[length];
        int secondKey = 5 << 3 ^ (2 ^ 5);
        int lastKey = 5 << 4 ^ 1;
        // Works from the last character backwards: index length-1 uses lastKey, the one before
        // uses secondKey, and so on. For a length-3 input, indexes 2 and 0 use lastKey and index 1
        // uses secondKey.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (masked.charAt(i) ^ lastKey);
            i--;
            // Stops after the final char on odd lengths so that index -1 is never read.
            if (i < 0) {
                break;
            }
            chars[i] = (char) (masked.charAt(i) ^ secondKey);
            i--;
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, unmask("")).append(getContent())
                .append(JsonInfo.abstract_("")).append(getRowIndex())
                .append(unmask("")).append(getColumnIndex()).append(JsonInfo.abstract_(""))
                .toString();
    }

    public static String public_(String s) {
        return s;
    }
}
