package com.garnedor.idp.extract.extractorOld;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

/**
 * 描述 抽取项提取器接口
 */
public interface IItemExtractor<E, S> {
    /**
     * implCodeDto implCodeDto
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * before turns an E into an S, and extract takes that S. S is therefore the prepared form that
     * extraction works on.
     */
    void init();

    /**
     * execute execute
     * @param entity entity
     * @param items  items
     * @return List<?>
     */
    List<?> execute(E entity, List<ExtractItemDto> items);

    /**
     * before before
     * @param entity entity
     * @return S
     */
    S before(E entity);

    /**
     * extract extract
     * @param entity entity
     * @param items  items
     * @return List<ExtractRecord>
     */
    List<ExtractRecord> extract(S entity, List<ExtractItemDto> items);
}
