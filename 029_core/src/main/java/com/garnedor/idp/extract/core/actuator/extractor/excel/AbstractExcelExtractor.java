package com.garnedor.idp.extract.core.actuator.extractor.excel;

import com.garnedor.idp.docparse.model.result.excel.ExcelParserResult;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * Excel抽取器抽象类
 *
 */
public abstract class AbstractExcelExtractor<Config extends ExtractConfig> extends AbstractExtractor<ExcelParserResult, Config> {


}
