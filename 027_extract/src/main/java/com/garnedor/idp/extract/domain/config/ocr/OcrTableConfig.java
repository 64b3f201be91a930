/*
 * Fieldless config for OCR table extraction whose equality depends on type only: every
 * OcrTableConfig equals every other, and all hash to 1.
 */
package com.garnedor.idp.extract.domain.config.ocr;

import com.garnedor.idp.extract.chain.dto.ExtractLink;
import com.garnedor.idp.extract.domain.config.DefaultConfig;

public class OcrTableConfig extends DefaultConfig {
    public OcrTableConfig() {
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OcrTableConfig)) {
            return false;
        } else {
            OcrTableConfig other = (OcrTableConfig)o;
            // Consulting the other side's canEqual lets a subclass opt out, which keeps equals
            // symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = 1;
        return result;
    }

    public String toString() {
        // With no fields to show, the text comes from a helper on ExtractLink.
        return ExtractLink.double_("");
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OcrTableConfig;
    }
}
