/*
 * Base for whole-file extractors: init registers the instance in ExtractorContainer under its
 * implCodeDto code, and execute runs before on the input, then passes that result with the items
 * to extract.
 */
package com.garnedor.idp.extract.extractor.impl.extractor;

import com.garnedor.idp.extract.container.ExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.extractor.IExtractor;

import java.util.List;

/**
 * <p>
 * 提取器抽象类，提供初始化到注册容器的能力，以便其他对象从容器中获取对象
 * </p>
 *
 */
public abstract class AbstractExtractor<T, R> implements IExtractor<T, R> {
    @Override
    public void init(){
        ExtractorContainer.put(this.implCodeDto().getImplCode(), this);
    }

    @Override
    public List<ExtractRecord> execute(List<ExtractItemDto> itemList, T info) {
        return extract(itemList, this.before(info));
    }
}
