/*
 * Contract for record extractors: before turns a raw input T into a prepared form R, which extract
 * consumes together with the item definitions to build records; execute instead takes the raw
 * input directly.
 */
package com.garnedor.idp.extract.extractorOld.old;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

public interface IExtractor<T, R> {
    /**
     * 初始化具体实现类
     *
     * @return 具体实现类信息
     */
    ImplCodeDto implCodeDto();

    /**
     * 添加到容器中
     * <p>
     * 项目启动时调用
     */
    void init();
    R before(T object);
    List<ExtractRecord> extract(List<ExtractItemDto> extractItemDtos, R input);
    List<ExtractRecord> execute(List<ExtractItemDto> extractItemDtos, T input);
}
