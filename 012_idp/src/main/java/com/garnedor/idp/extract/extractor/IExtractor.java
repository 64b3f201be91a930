package com.garnedor.idp.extract.extractor;

import com.garnedor.idp.extract.domain.config.ExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;

import java.util.List;

/**
 * 抽取器
 *
 */
public interface IExtractor<I, O, C extends ExtractorConfig> {

    /**
     * 抽取结果输出
     * @param input 提取器输入节点
     * @param config 节点配置信息
     * @return 抽取器运载结果数据
     */
    ExtractorCarrier<O> outPut(List<I> input, C config);

    /**
     * 提取器标识
     * @return 标识
     */
    String key();

    /**
     * 执行提取器
     * @param input 提取器输入节点
     * @param config 节点配置信息
     * @return 抽取器运载结果数据
     */
    ExtractorCarrier<O> execute(List<I> input, C config);
}
