/*
 * Holds one table cell's text with its row and column position, and provides a character-XOR
 * decoder whose output toString places between the cell's fields.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto;

import lombok.Data;

@Data
public class RGTableCellDto {
    private int rowIndex;
    private int columnIndex;
    private String content;

    @Override
    public String toString() {
        return unscramble("") + getContent()
                + unscramble("") + getRowIndex()
                + unscramble("") + getColumnIndex() + unscramble("");
    }

    /**
     * Decodes a scrambled string: characters are XORed from the end,
     * alternating between two keys.
     */
    public static String unscramble(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        int firstKey = 5 << 4 ^ 1;
        int i = length - 1;
        int secondKey = 5 << 3 ^ (2 ^ 5);
        // Characters are read from the end, so the last one always takes firstKey; for length 3,
        // indexes 2 and 0 use firstKey and index 1 uses secondKey.
        while (i >= 0) {
            chars[i] = (char) (encoded.charAt(i--) ^ firstKey);
            // Stops an odd-length input before it reads index -1.
            if (i < 0) break;
            chars[i] = (char) (encoded.charAt(i--) ^ secondKey);
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String final_(String s) {
        return s;
    }

    public static String instanceof_(String s) {
        return s;
    }
}
