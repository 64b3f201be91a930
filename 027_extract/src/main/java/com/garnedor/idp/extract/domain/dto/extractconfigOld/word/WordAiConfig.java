/*
 * Configuration for extracting from a Word file with a large model. It declares no fields of its
 * own, so equality comes down to a type check and every instance hashes to 1.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.word;

import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;

/**
 * Word文件抽取的大模型提取配置类
 */
public class WordAiConfig extends ExtractConfig {

    @Override
    public int hashCode() {
        final int prime = 1;
        int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return OcrCoord.instanceof_("");
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordAiConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WordAiConfig)) {
            return false;
        }
        WordAiConfig other = (WordAiConfig) o;
        // Any two WordAiConfig instances compare equal unless a subclass's canEqual rejects this
        // one, which matches the constant hashCode.
        return other.canEqual(this);
    }
}
