/*
 * Base for the old extractors: init registers the instance in ExtractorOldContainer under its
 * implCode, and execute converts the input with before and passes the result to extract.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.extractor;

import com.garnedor.idp.extract.container.ExtractorOldContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.extractorOld.old.IExtractor;

import java.util.List;

/**
 * 抽取器抽象类
 */
public abstract class AbstractExtractor<T,R> implements IExtractor<T,R> {

    @Override
    public void init() {
        ExtractorOldContainer.register(this.implCodeDto().getImplCode(),this);
    }

    @Override
    public List<ExtractRecord> execute(List<ExtractItemDto> itemList, T info) {
        // before runs first, so extract gets the converted input rather than the raw one.
        return extract(itemList,before(info));
    }

}
