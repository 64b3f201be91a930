/*
 * Carries one piece of text with its index, page number and a flag saying whether it may be merged
 * with neighbouring text. It also hosts the static extends_ helper, whose output the toString
 * methods of TableCellInfo and TableInfo use between fields. Lombok adds the accessors and an
 * empty constructor.
 */
package com.garnedor.idp.compare.entity.comparator;

import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文本基本信息
 */
@Data
@NoArgsConstructor
public class TextInfo {

    /**
     * 索引
     */
    private Integer index;
    private Integer pageNum;

    /**
     * 文本
     */
    private String text;

    /**
     * 能否合并
     */
    private boolean isContinue;

    /**
     * 带参构造方法
     *
     * @param index      索引
     * @param pageNum    页码
     * @param text       文本
     * @param isContinue 能否合并
     */
    public TextInfo(Integer index, Integer pageNum, String text, boolean isContinue) {
        this.index = index;
        this.pageNum = pageNum;
        this.text = text;
        this.isContinue = isContinue;
    }
    /**
     * The three-argument form defaults isContinue to true, so text counts as mergeable unless
     * stated otherwise.
     */
    public TextInfo(Integer index, Integer pageNum, String text) {
        this.index = index;
        this.pageNum = pageNum;
        this.text = text;
        this.isContinue = true;
    }

    /**
     * 字符串解码：从末尾起交替与两个密钥异或
     */
    public static String extends_(String encoded) {
        int unusedKey = (2 ^ 5) << 4 ^ (2 << 2 ^ 3);
        // Decodes by walking from the last character towards the first, XORing characters
        // alternately with evenKey and oddKey; an empty input gives an empty string.
        int length = encoded.length();
        char[] chars = new char[length];
        int oddKey = 5 << 4 ^ (3 ^ 5) << 1;
        int position;
        int cursor = position = length - 1;
        int evenKey = 4 << 4;
        // Each pass handles up to two characters: the one at position with evenKey, then the one
        // before it with oddKey. For length 3, index 2 uses evenKey, index 1 oddKey, and index 0
        // evenKey on the second pass.
        for (; cursor >= 0; cursor = position) {
            int current = position;
            char ch = encoded.charAt(current);
            position--;
            chars[current] = (char) (ch ^ evenKey);
            // Ends the loop when an odd-length input leaves no partner character, so charAt is
            // never called with -1.
            if (position < 0) {
                break;
            }
            int next = position;
            position--;
            chars[next] = (char) (encoded.charAt(next) ^ oddKey);
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        // Joins index, page number, text and the merge flag, with the outputs of
        // CompareResult.finally_ and CompareExcelSheetQuery.int_ between them.
        return CompareResult.finally_("") + getIndex() + CompareExcelSheetQuery.int_("") + getPageNum()
                + CompareResult.finally_("") + getText() + CompareExcelSheetQuery.int_("") + isContinue()
                + CompareResult.finally_("");
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }
}
