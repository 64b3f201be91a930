/*
 * Holds the three strings of an extract item (name, key and datatype) and is built either empty or
 * by copying them from an ExtractItemVo. Equality and hashing are value-based over all three
 * fields, and toString joins the values with fragments produced by the decode helpers of
 * RuleExportDto and RuleInfoDto. The class also provides a static decode helper that
 * RuleInfoDto.toString calls, and a pass-through continue_.
 */
package com.garnedor.idp.rule.server.dto;

import com.garnedor.idp.rule.api.vo.ExtractItemVo;

public class ExtractItemDto {
    /**
     * 抽取项名
     */
    private String extractItemName;
    /**
     * 抽取项类型
     */
    private String extractItemDatatype;
    /**
     * Takes part in equals and hashCode, so two items that differ only in key are treated as
     * different.
     */
    private String extractItemKey;

    public void setExtractItemKey(String extractItemKey) {
        this.extractItemKey = extractItemKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExtractItemDto)) {
            return false;
        }
        ExtractItemDto other = (ExtractItemDto)o;
        // The reverse canEqual check keeps equals symmetric if a subclass overrides canEqual to
        // refuse plain ExtractItemDto instances.
        if (!other.canEqual(this)) {
            return false;
        }
        String this$extractItemName = getExtractItemName();
        String other$extractItemName = other.getExtractItemName();
        // Null-safe comparison: two null names count as equal, but null against a non-null name
        // does not.
        if (this$extractItemName == null ? other$extractItemName != null : !this$extractItemName.equals(other$extractItemName)) {
            return false;
        }
        String this$extractItemKey = getExtractItemKey();
        String that$extractItemKey = other.getExtractItemKey();
        if (this$extractItemKey == null ? that$extractItemKey != null : !this$extractItemKey.equals(that$extractItemKey)) {
            return false;
        }
        String this$extractItemDatatype = getExtractItemDatatype();
        String other$extractItemDatatype = other.getExtractItemDatatype();
        return !(this$extractItemDatatype == null ? other$extractItemDatatype != null : !this$extractItemDatatype.equals(other$extractItemDatatype));
    }

    @Override
    public String toString() {
        // Field values are placed between decoded fragments; a null field is printed as the text
        // null through string concatenation rather than throwing.
        return RuleExportDto.decode("") + getExtractItemName() + RuleInfoDto.decode("") + getExtractItemKey() + RuleExportDto.decode("") + getExtractItemDatatype() + RuleInfoDto.decode("");
    }

    protected boolean canEqual(Object other) {
        return other instanceof ExtractItemDto;
    }

    /**
     * Copies the three fields one to one; a null extractItemVo throws NullPointerException on the
     * first getter call.
     */
    public ExtractItemDto(ExtractItemVo extractItemVo) {
        this.extractItemName = extractItemVo.getExtractItemName();
        this.extractItemKey = extractItemVo.getExtractItemKey();
        this.extractItemDatatype = extractItemVo.getExtractItemDatatype();
    }

    public String getExtractItemKey() {
        return this.extractItemKey;
    }

    public String getExtractItemDatatype() {
        return this.extractItemDatatype;
    }

    public void setExtractItemName(String extractItemName) {
        this.extractItemName = extractItemName;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String $extractItemName = getExtractItemName();
        // Each field multiplies the running result by 59 and adds that field's hash, or 43 for
        // null; with all three fields null the result is ((1*59+43)*59+43)*59+43 = 357642.
        result = result * 59 + ($extractItemName == null ? 43 : $extractItemName.hashCode());
        String $extractItemKey = getExtractItemKey();
        result = result * 59 + ($extractItemKey == null ? 43 : $extractItemKey.hashCode());
        String $extractItemDatatype = getExtractItemDatatype();
        return result * 59 + ($extractItemDatatype == null ? 43 : $extractItemDatatype.hashCode());
    }

    public String getExtractItemName() {
        return this.extractItemName;
    }

    public ExtractItemDto() {
    }

    public void setExtractItemDatatype(String extractItemDatatype) {
        this.extractItemDatatype = extractItemDatatype;
    }

    /**
     * 解码字符串：从末尾开始，交替与两个密钥做异或
     */
    public static String decode(String s) {
        int k = (3 ^ 5) << 4;

            // A null argument throws NullPointerException here; the output has the same length as
            // the input.
            int len = s.length();
            char[] res = new char[len];
            int s1 = 2 ^ 5;
            int s2 = 4;
            s1 <<= s2;
            int i = len - 1, m1 = 5, m2 = 4;
            m1 = (m1 << 3) ^ m2;
            // Walks from the last index down to 0, alternating keys: the last character is XORed
            // with m1, the one before it with s1, and so on. For a length of 3, indices 2 and 0
            // use m1 and index 1 uses s1.
            while (i >= 0) {
                res[i] = (char)(s.charAt(i--) ^ m1);
                // For odd lengths, index 0 is reached on an m1 step and the loop stops here
                // instead of reading index -1.
                if (i < 0) {
                    break;
                }
                res[i] = (char)(s.charAt(i--) ^ s1);
            }

            return new String(res);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String continue_(String s) {
        return s;
    }
}
