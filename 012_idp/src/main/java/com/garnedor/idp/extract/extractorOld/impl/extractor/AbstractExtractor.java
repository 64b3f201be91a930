/*
 * Base for extractors that register in ExtractorOldContainer by implementation code and run in two
 * steps: before converts the input T into R, then extract builds the ExtractRecord list from the
 * items and that R.
 */
package com.garnedor.idp.extract.extractorOld.impl.extractor;

import com.garnedor.idp.extract.container.ExtractorOldContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.extractorOld.IExtractor;

import java.util.List;

public abstract class AbstractExtractor<T, R> implements IExtractor<T, R> {

    @Override
    public void init() {
        ExtractorOldContainer.register(this.implCodeDto().getImplCode(), this);
    }

    @Override
    public List<ExtractRecord> execute(List<ExtractItemDto> item, T input) {
        R input1 = this.before(input);
        return this.extract(item, input1);
    }
}
