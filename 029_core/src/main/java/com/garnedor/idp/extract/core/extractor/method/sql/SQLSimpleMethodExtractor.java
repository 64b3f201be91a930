/*
 * Passes its input through unchanged: any non-null object is accepted, and before returns that
 * same object without reading the extraction items.
 */
package com.garnedor.idp.extract.core.extractor.method.sql;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.method.AbstractMethodExtractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 原样返回入参的执行器
 */
@Component
public class SQLSimpleMethodExtractor extends AbstractMethodExtractor<Object, Object> {
    @Override
    public boolean supportInputParam(Object inputParam) {
        if (inputParam != null) {
            return true;
        }
        return false;
    }

    /**
     * Registered under the INFO group of GroupLevel2Enum with 1 as the third argument, lower than
     * the 2 and 3 used by the parse and TextMind methods.
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.INFO.getCode(), GroupLevel2Enum.INFO.getName(), 1);
    }


    /**
     * The owning extractor code comes from RGTableCellDto.public_ rather than from a
     * GroupLevel2Enum entry as in the other methods.
     */
    @Override
    public String belongExtractorImplCode() {
        return RGTableCellDto.public_("");
    }

    @Override
    public Object before(Object param, List<ExtractItemDto> extractItems) {
        return param;
    }

}
