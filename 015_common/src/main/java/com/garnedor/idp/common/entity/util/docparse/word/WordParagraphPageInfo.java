/*
 * Holds a paragraph's page number, section number and cross-page text, with Lombok's @Data
 * generating the accessors. It also has two static string helpers that do not touch these fields.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import lombok.Data;

/**
 * <p>
 * Paragraph的跨页跨节信息
 * </p>
 */
@Data
public class WordParagraphPageInfo {

    /**
     * 所处页码
     */
    private int pageNum;

    /**
     * 所处节
     */
    private int sectionNum;

    /**
     * 实际页码
     */
    private int realPageNum;

    /**
     * 页码标识
     */
    private String pageStr;

    /**
     * 跨页时，被跨页的开始index
     */
    private int crossStartIndex;

    /**
     * 跨页时，被跨页的结束index
     */
    private int crossEndIndex;

    /**
     * 跨页的字符
     */
    private String crossText;

    /**
     * 从末尾起交替用两个键按位异或，还原被混淆的字符串
     *
     * @param encryptedMessage 混淆后的字符串
     * @return 还原后的字符串
     */
    public static String unscramble(String encryptedMessage) {
        // Shift binds tighter than ^, so this is (2<<3) ^ (3^5) = 16 ^ 6 = 22; key2 below is 24 ^
        // 4 = 28.
        int key1 = 0x02 << 0x03 ^ (0x03 ^ 0x05);
        int key2 = 0x03 << 0x03 ^ 0x04;

        // A null argument throws here; an empty one skips the loop and returns an empty string.
        int length = encryptedMessage.length();
        char[] decryptedChars = new char[length];

        // Each pass handles two characters from the end: the last gets key2 and the one before
        // gets key1, so for length 3, indices 2 and 0 use key2 and index 1 uses key1.
        for (int i = length - 1; i >= 0; i--) {
            decryptedChars[i] = (char) (encryptedMessage.charAt(i) ^ key2);
            // Stops at the front of an odd-length input instead of reading index -1.
            if (--i < 0) break;
            decryptedChars[i] = (char) (encryptedMessage.charAt(i) ^ key1);
        }

        return new String(decryptedChars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String catch_(String s) {
        return s;
    }
}
