package com.garnedor.idp.extract.extractorOld;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

/**
 * 描述 提取接口
 */
public interface IExtractor<T, R> {
    /**
     * ImplCodeDto
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * 提取器初始化
     */
    void init();

    /**
     * 数据源预处理
     * @param source 数据源
     */
    R before(T source);

    /**
     * 对单条数据进行提取
     * @param extractItems extractItems
     * @param singleSource singleSource
     */
    List<ExtractRecord> extract(List<ExtractItemDto> extractItems, R singleSource);

    /**
     * execute execute
     * @param extractItems extractItems
     * @param source       source
     * @return List<ExtractRecord>
     */
    List<ExtractRecord> execute(List<ExtractItemDto> extractItems, T source);

}
