package com.garnedor.idp.extract.extractor.old;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

/**
 * <p>
 * 提取器
 * </p>
 */
public interface IExtractor<T, R> {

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
     * 前置提取处理
     * @param curFile
     */
    R before(T curFile);

    /**
     * 根据提取前置信息进行提取
     *
     * @param extractItems
     * @param preExtract
     * @return
     */
    List<ExtractRecord> extract(List<ExtractItemDto> extractItems, R preExtract);

    /**
     * 提取services
     *
     * @param extractItems
     * @param curFile
     * @return
     */
    List<ExtractRecord> execute(List<ExtractItemDto> extractItems, T curFile);
}
