package com.garnedor.idp.extract.core.actuator.extractor.word;

import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * <p>
 * 抽象Word数据抽取器
 * </p>
 */
public abstract class AbstractWordExtractor<Config extends ExtractConfig> extends AbstractExtractor<WordParserResult, Config> {
}
