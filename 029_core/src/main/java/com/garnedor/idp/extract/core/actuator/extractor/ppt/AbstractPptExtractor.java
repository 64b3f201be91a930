package com.garnedor.idp.extract.core.actuator.extractor.ppt;

import com.garnedor.idp.docparse.model.result.ppt.PptParserResult;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * <p>
 * 类描述：Ppt抽取器抽象类
 */
public abstract class AbstractPptExtractor<Config extends ExtractConfig>
        extends AbstractExtractor<PptParserResult, Config> {
}
