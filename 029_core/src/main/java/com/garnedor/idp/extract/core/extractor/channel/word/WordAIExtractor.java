/*
 * Declares a channel extractor that takes String input and a WordAiConfig. Its before hook does
 * nothing, and extract and every metadata method return null.
 */
package com.garnedor.idp.extract.core.extractor.channel.word;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordAiConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;

import java.util.List;

public class WordAIExtractor extends AbstractChannelExtractor<String, WordAiConfig> {

    /**
     * 抽取之前的操作
     *
     * @param o
     * @param wordAiConfig
     */
    @Override
    public void before(String o, WordAiConfig wordAiConfig) {

    }

    /**
     * 抽取结果
     *
     * @param s
     * @param wordAiConfig
     * @return
     */
    @Override
    public List<ExtractResult> extract(String s, WordAiConfig wordAiConfig) {
        // Callers get null here rather than an empty list.
        return null;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return null;
    }

    @Override
    public List<String> supportDataTypes() {
        return null;
    }

    @Override
    public String belongExtractorImplCode() {
        return null;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return null;
    }
}
