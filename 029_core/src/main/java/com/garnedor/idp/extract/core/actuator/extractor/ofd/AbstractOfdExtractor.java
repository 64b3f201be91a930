package com.garnedor.idp.extract.core.actuator.extractor.ofd;

import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * 抽取器
 *
 */
public abstract class AbstractOfdExtractor<Config extends ExtractConfig>
        extends AbstractExtractor<DocumentParserResult, Config> {

}
