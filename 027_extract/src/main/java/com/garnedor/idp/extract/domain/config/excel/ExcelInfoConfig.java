/*
 * Marker config for Excel info extraction with no fields of its own, so every instance equals
 * every other and all share one hash code.
 */
package com.garnedor.idp.extract.domain.config.excel;

import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.extractor.ocr.OcrPageSize;

public class ExcelInfoConfig extends DefaultConfig {
    public ExcelInfoConfig() {
    }

    /**
     * The constant 1 keeps hashCode consistent with equals, which treats any two instances alike.
     */
    public int hashCode() {
        int result = 1;
        return result;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ExcelInfoConfig;
    }

    /**
     * With no fields to print, the text comes entirely from a helper on OcrPageSize.
     */
    public String toString() {
        return OcrPageSize.abstract_("");
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExcelInfoConfig)) {
            return false;
        } else {
            ExcelInfoConfig other = (ExcelInfoConfig)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
