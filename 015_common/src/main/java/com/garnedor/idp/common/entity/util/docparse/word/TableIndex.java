/*
 * Holds the position of one table cell inside a Word document: which table it is, plus the row and
 * the cell within that row. Lombok generates the accessors, equals and hashCode. The hand-written
 * toString joins the three indices with separator text returned by helper calls. A static
 * character-decoding routine and three pass-through string helpers sit alongside.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.util.http.HttpRequestParam;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TableIndex {
    // 表格在word中的序号
    private Integer poiIndex;
    // 单元格行数
    private Integer rowIndex;
    // 单元格列数
    private Integer cellIndex;

    /**
     * Only the table position is set here, so rowIndex and cellIndex stay null until their setters
     * are called.
     */
    public TableIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    @Override
    public String toString() {
        // Null indices come out as the text "null", because StringBuilder.append(Object) writes
        // that for a null reference.
        return new StringBuilder().insert(0, LLMRequest.implements_(""))
                .append(getPoiIndex()).append(HttpRequestParam.synchronized_(""))
                .append(getRowIndex()).append(LLMRequest.implements_("")).append(getCellIndex())
                .append(HttpRequestParam.synchronized_("")).toString();
    }

    /**
     * 解码混淆字符串：从末尾开始，按位置交替用两个密钥异或还原字符。
     */
    public static String unscramble(String pre) {
        // Each position of the output is written exactly once, so the result always has the same
        // length as the input, and an empty input gives an empty string.
        char[] post = new char[pre.length()];
        // The loop walks from the last character toward the first and steps down two per pass, so
        // keys alternate by distance from the end: length 3 uses the first key at index 2, the
        // second at index 1 and the first again at index 0.
        for (int i = pre.length() - 1; i >= 0; ) {
            post[i] = (char) (pre.charAt(i) ^ ((3 ^ 5) << 4 ^ 3));
            i--;

            // Needed for odd lengths, where the final pass reaches index 0 with no partner left
            // before it.
            if (i >= 0) {
                post[i] = (char) (pre.charAt(i) ^ (1 << 3 ^ 4));
                i--;
            }
        }
        return new String(post);
    }

    public static String long_(String s) {
        return s;
    }

    public static String super_(String s) {
        return s;
    }

    public static String switch_(String s) {
        return s;
    }
}
