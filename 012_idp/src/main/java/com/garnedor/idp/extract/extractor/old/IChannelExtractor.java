package com.garnedor.idp.extract.extractor.old;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;

import java.util.List;

/**
 * 渠道提取器
 * 获取渠道信息，执行对抽取配置的计算，输出抽取结果
 *
 * @param <E>
 * @param <K>
 */
public interface IChannelExtractor<E, K extends ExtractConfig> {
    /**
     * 实现代码/名称
     *
     * @return
     */
    ImplCodeDto implCodeDto();

    /**
     * 初始化
     */
    void init();

    /**
     * 执行
     *
     * @param initInfo
     * @param extractConfig
     * @return
     */
    Object execute(E initInfo, K extractConfig);

    /**
     * 渠道信息预处理，获取文档信息，前置提取
     *
     * @param initInfo
     * @param extractConfig
     */
    void before(E initInfo, K extractConfig);

    /**
     * 根据传入配置，利用初始化的信息进行提取，获得提取后的值
     *
     * @param initInfo
     * @param extractConfig
     * @return
     */
    List<Object> extract(E initInfo, K extractConfig);

    /**
     * 基于提取结果，进行后置处理：正则匹配，拼接等
     *
     * @param list
     * @param extractConfig
     * @return
     */
    Object after(List<Object> list, K extractConfig);
}
