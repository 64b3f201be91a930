/*
 * Holds one run of text read from a PDF, with its index and the page number it came from. Equality
 * and hashing cover all three fields, and PdfInfo keeps these blocks in a list whose own equality
 * depends on them. The static helpers either rebuild a string character by character with two
 * alternating keys (xorChars) or return their argument as is (try_).
 */
package com.garnedor.idp.common.entity.util.docparse.pdf;

import com.garnedor.idp.common.cachemap.ExpiringMap;
import com.garnedor.idp.common.config.IDPCoreConfig;

public class TextBlock {
    private Integer index;
    private String text;
    private Integer pagenum;

    public TextBlock() {
    }

    public Integer getIndex() {
        return this.index;
    }

    public String getText() {
        return this.text;
    }

    public Integer getPagenum() {
        return this.pagenum;
    }

    public void setIndex(final Integer index) {
        this.index = index;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setPagenum(final Integer pagenum) {
        this.pagenum = pagenum;
    }

    /**
     * Compares index, pagenum and text in that order. Two blocks with null text are equal, but
     * null text and empty text are not.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TextBlock)) {
            return false;
        } else {
            TextBlock other = (TextBlock)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                label51: {
                    Object this$index = this.getIndex();
                    Object other$index = other.getIndex();
                    if (this$index == null) {
                        if (other$index == null) {
                            break label51;
                        }
                    } else if (this$index.equals(other$index)) {
                        break label51;
                    }

                    return false;
                }

                Object this$pagenum = this.getPagenum();
                Object other$pagenum = other.getPagenum();
                if (this$pagenum == null) {
                    if (other$pagenum != null) {
                        return false;
                    }
                } else if (!this$pagenum.equals(other$pagenum)) {
                    return false;
                }

                Object this$text = this.getText();
                Object other$text = other.getText();
                if (this$text == null) {
                    if (other$text != null) {
                        return false;
                    }
                } else if (!this$text.equals(other$text)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TextBlock;
    }

    /**
     * With all three fields null the result is 102, then 6061, then 6061*59+43=357642. Equal
     * blocks always share a hash because the same fields feed both methods.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $index = this.getIndex();
        result = result * 59 + ($index == null ? 43 : $index.hashCode());
        Object $pagenum = this.getPagenum();
        result = result * 59 + ($pagenum == null ? 43 : $pagenum.hashCode());
        Object $text = this.getText();
        result = result * 59 + ($text == null ? 43 : $text.hashCode());
        return result;
    }

    /**
     * Prints index, text and pagenum between separator strings from static helpers.
     */
    public String toString() {
        return ExpiringMap.this_("") + this.getIndex() + IDPCoreConfig.this_("") + this.getText() + ExpiringMap.this_("") + this.getPagenum() + IDPCoreConfig.this_("");
    }

    // Decodes an obfuscated string: walking from the end, characters are XOR-ed with two alternating keys.
    public static String xorChars(String data) {
        int length = data.length();
        char[] result = new char[length];
        int secondKey = 1 << 3 ^ (2 ^ 5);
        int firstKey = 4 << 4 ^ (2 << 2 ^ 3);

        // The last character takes firstKey and the one before it secondKey, alternating toward
        // the front. Index 0 gets firstKey when the length is odd and secondKey when it is even.
        int i = length - 1;
        while (i >= 0) {
            result[i] = (char)(data.charAt(i) ^ firstKey);
            i--;
            // On odd lengths this ends the loop after index 0, so the second write never reads
            // index -1. An empty input returns an empty string, and a null input throws
            // NullPointerException from length().
            if (i < 0) {
                break;
            }
            result[i] = (char)(data.charAt(i) ^ secondKey);
            i--;
        }

        return new String(result);
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String try_(String s) {
        return s;
    }
}
