/*
 * AI extraction settings with no fields of its own. equals accepts any WordAiConfig whose canEqual
 * agrees, hashCode is fixed at 1 so equal instances hash alike, and toString returns the text
 * GroupLevel.else_ gives for an empty argument.
 */
package com.garnedor.idp.extract.domain.extractconfig.word;

import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * AI提取配置
 *
 */
public class WordAiConfig extends ExtractConfig {

    @Override
    public String toString() {
        return GroupLevel.else_("");
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WordAiConfig)) {
            return false;
        }
        final WordAiConfig other = (WordAiConfig) o;
        // Checking other.canEqual(this) lets a subclass reject the comparison both ways, keeping
        // equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordAiConfig;
    }
}
