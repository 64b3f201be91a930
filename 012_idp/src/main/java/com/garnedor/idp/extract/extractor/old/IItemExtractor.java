package com.garnedor.idp.extract.extractor.old;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

/**
 * <p>
 * 抽取项抽取器
 * </p>
 */
public interface IItemExtractor<E, S> {

    /**
     * 实现代码/名称
     * @return
     */
    ImplCodeDto implCodeDto();

    /**
     * 初始化
     */
    void init();

    /**
     * 通用提取
     * @param ruleConfig
     * @param extractItems
     * @return
     */
    List<?> execute(E ruleConfig, List<ExtractItemDto> extractItems);

    /**
     * 抽取项抽取器预处理
     *
     * @param ruleConfig
     * @return
     */
    S before(E ruleConfig);

    /**
     * 根据上边配置信息进行提取
     *
     * @param preInfo
     * @param extractItems
     * @return
     */
    List<ExtractRecord> extract(S preInfo, List<ExtractItemDto> extractItems);
}
