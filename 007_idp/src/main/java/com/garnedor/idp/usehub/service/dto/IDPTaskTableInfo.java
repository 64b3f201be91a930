/*
 * Holds a two-dimensional string table and gives it value semantics. Equality, hashing and string
 * form all use the deep array utilities, so two instances with equal cells are equal even when
 * they hold different array objects. The text constant comes from UseHubFileDto's decoding helper.
 */
package com.garnedor.idp.usehub.service.dto;

import java.util.Arrays;

import lombok.Data;

/**
 * 导出数据传输类
 *
 */
@Data
public class IDPTaskTableInfo {
    /**
     * table数据
     */
    private String[][] tableData;

    /**
     * 转为字符串
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        // The same constant wraps both sides of the table. deepToString renders nested rows, such
        // as [[a, b], [c, d]], instead of array identities.
        return KEY_1 +
                Arrays.deepToString(getTableData()) +
                KEY_1;
    }

    /**
     * 判断是否相等
     *
     * @param o 另一个对象
     * @return 结果
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IDPTaskTableInfo)) {
            return false;
        }
        final IDPTaskTableInfo other = (IDPTaskTableInfo) o;
        // Asking the other object lets a subclass that overrides canEqual refuse the comparison,
        // which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (!Arrays.deepEquals(this.getTableData(), other.getTableData())) {
            return false;
        }
        return true;
    }

    private static final String KEY_1 = UseHubFileDto.decodeText("");

    /**
     * 转为hash值
     *
     * @return hash值
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // deepHashCode matches deepEquals, so tables that are equal cell by cell hash alike.
        result = result * 59 + Arrays.deepHashCode(this.getTableData());
        return result;
    }

    /**
     * 判断当前对象能否进行比较
     *
     * @param other 待比较对象
     * @return 结果
     */
    protected boolean canEqual(final Object other) {
        return other instanceof IDPTaskTableInfo;
    }

    /**
     * 设置表格数据
     *
     * @param tableData 表格数据
     */
    public void setTableData(String[][] tableData) {
        this.tableData = tableData;
    }

    public String[][] getTableData() {
        return this.tableData;
    }

    /**
     * 字符串解码，从末尾起交替使用两个密钥异或每个字符
     *
     * @param encoded 编码
     * @return 解码后字符串
     */
    public static String decodeText(String encoded) {
        final int keyA = 3 << 3 ^ 1;
        final char[] decoded = new char[encoded.length()];
        final int keyB = 5 << 3 ^ (2 ^ 5);
        final int keyC = 5 << 4 ^ 1;
        // Walks backwards two characters per pass, XORing the last index with keyC and the one
        // before it with keyB. For a length-3 input, indices 2 and 0 use keyC and index 1 uses
        // keyB. A null input throws at length().
        for (int i = encoded.length() - 1; i >= 0; i--) {
            decoded[i] = (char) (encoded.charAt(i) ^ keyC);
            i--;
            if (i >= 0) {
                decoded[i] = (char) (encoded.charAt(i) ^ keyB);
            } else {
                break;
            }
        }
        return new String(decoded);
    }

    public static String interface_(String s) {
        return s;
    }
}
