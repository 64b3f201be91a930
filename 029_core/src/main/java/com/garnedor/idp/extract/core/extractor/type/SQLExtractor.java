/*
 * Root extractor whose input is any object, passed through unchanged. Its code and name come from
 * helper calls rather than GroupLevel1Enum.
 */
package com.garnedor.idp.extract.core.extractor.type;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;

import org.springframework.stereotype.Component;

/**
 * SQL类型的提取器
 */
@Component("sqlTypeExtractor")
public class SQLExtractor  extends AbstractExtractor<Object, Object> {

    /**
     * 任意入参均支持
     */
    @Override
    public boolean supportInputParam(Object input) {
        // Unlike the base check, this accepts null and accepts any input even when no method
        // extractors are registered.
        return true;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Method extractors attach to this root by returning this same code from
        // belongExtractorImplCode.
        return new ImplCodeDto(RGTableCellDto.public_(""), JsonInfo.abstract_(""), 5);
    }

    @Override
    public Object before(Object input) {
        return input;
    }
}
