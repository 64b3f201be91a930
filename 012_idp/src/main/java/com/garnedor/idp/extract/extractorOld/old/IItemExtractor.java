/*
 * Item-level extractor contract: before converts input E into S, which extract takes with the item
 * definitions to yield records; execute takes raw E and returns a list of unspecified element
 * type.
 */
package com.garnedor.idp.extract.extractorOld.old;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

public interface IItemExtractor<E, S> {
    ImplCodeDto implCodeDto();
    void init();
    List<?> execute(E input, List<ExtractItemDto> extractItemDtos);
    S before(E input);
    List<ExtractRecord> extract(S input, List<ExtractItemDto> extractItemDtos);
}
