/*
 * Extraction settings for PPT documents with no fields of its own, so value behaviour comes down
 * to type alone. equals accepts any PptExtractorConfig whose canEqual agrees, hashCode returns a
 * constant 1 to match, and toString returns whatever ExtractTaskDto.null_ yields for an empty
 * argument.
 */
package com.garnedor.idp.extract.domain.extractconfig.ppt;

import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * PPT提取配置
 *
 */
public class PptExtractorConfig extends ExtractConfig {
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof PptExtractorConfig;
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return ExtractTaskDto.null_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PptExtractorConfig)) {
            return false;
        }
        final PptExtractorConfig other = (PptExtractorConfig) o;
        // Asking other.canEqual(this) lets a subclass that overrides canEqual refuse equality in
        // both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        return true;
    }
}
