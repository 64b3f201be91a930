package com.garnedor.idp.extract.extractor.defaults;

import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.IExtractor;

/**
 * 抽取器
 *
 */
public interface IDefaultExtractor<I, O, C extends DefaultConfig> extends IExtractor<I, O, C> {

    /**
     * 获取提取器枚举
     *
     * @return 提取器枚举
     */
    ExtractorEnum extractorEnum();
}
