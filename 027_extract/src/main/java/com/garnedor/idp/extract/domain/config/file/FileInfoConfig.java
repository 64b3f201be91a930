/*
 * Fieldless config for file-info extraction: any two instances are equal, hash to 1 and print the
 * same helper-built text.
 */
package com.garnedor.idp.extract.domain.config.file;

import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.restTemplate.response.OcrApiResponse;

public class FileInfoConfig extends DefaultConfig {
    public FileInfoConfig() {
    }

    public String toString() {
        // There is no state to show, so the text is whatever OcrApiResponse.int_ returns for this
        // argument.
        return OcrApiResponse.int_("");
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FileInfoConfig)) {
            return false;
        } else {
            FileInfoConfig other = (FileInfoConfig)o;
            // Lets a subclass that overrides canEqual refuse equality with this base type.
            if (!other.canEqual(this)) {
                return false;
            } else {
                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FileInfoConfig;
    }

    public int hashCode() {
        int result = 1;
        return result;
    }
}
