/*
 * Spring service dispatcher in the no-source group. It accepts every input, prepares nothing for
 * its extractors, and only supplies its INFO identity and the sqlExtractor-qualified extractor
 * list.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.nosource;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Sql 提取分配器
 * </p>
 *
 */
@Service
public class SqlExtractDispatcher extends AbstractNoSourceExtractDispatcher {
    /**
     * Spring fills this with each Extractor bean qualified as sqlExtractor, and getExtractors
     * hands the list out unchanged.
     */
    @Autowired
    @Qualifier("sqlExtractor")
    private List<Extractor<Object>> extractors;
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.INFO.getCode(),GroupLevel2Enum.INFO.getName(),1);
    }

    @Override
    public boolean support(Object o) {
        // There is no format or type check, so any input object is accepted, even null.
        return true;
    }

    @Override
    public List<Extractor<Object>> getExtractors() {
        return extractors;
    }

    @Override
    protected Void beforeHandle(Object sqlEventDto, List<ExtractItemDto> extractItemDtoList) {

        // Nothing is prepared ahead of extraction. Void allows only null, so extractors always
        // receive a null handled input.
        return null;
    }
}
