package com.garnedor.idp.extract.core.api;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;

import java.util.List;

/**
 * 渠道抽取器基础接口
 *
 *   E是渠道所需数据类型
 *   K是渠道配置
 *
 */
public interface IChannelExtractor<E, K extends ExtractConfig> {
    /**
     * 预处理配置和数据
     *
     * @param data               data
     * @param extractConfig      extractConfig
     */
    void before(E data, K extractConfig);

    /**
     * 执行抽取动作（内部）
     *
     *
     * @param data          data
     * @param extractConfig extractConfig
     * @return List<ExtractResult>
     */
    List<ExtractResult> extract(E data, K extractConfig);

    /**
     * 抽取后动作
     *
     * @param resultList    抽取结果
     * @param extractConfig extractConfig
     * @return 最终结果
     */
    Object after(List<ExtractResult> resultList, K extractConfig);

    /**
     * 执行抽取动作
     *
     * @param data          data
     * @param extractConfig extractConfig
     * @return ExtractResult
     */
    ExtractResult execute(E data, K extractConfig);

    /**
     * 支持的当前抽取器文档类型
     *
     * @return List<String>
     */
    List<String> supportDataTypes();

    /**
     * 提取器配置类型
     * @return Class
     */
    Class<? extends ExtractConfig> getConfigClass();

    /**
     * 实现编码
     *
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * 属于那个提取器
     *
     * @return String
     */
    String belongExtractorImplCode();
}
