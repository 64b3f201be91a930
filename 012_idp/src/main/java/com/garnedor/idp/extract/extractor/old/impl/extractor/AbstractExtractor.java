/*
 * Template for file-level extractors: init registers the instance in ExtractorContainer under its
 * implementation code, and execute runs the subclass's before step on the input, then hands the
 * prepared value and item list to extract.
 */
package com.garnedor.idp.extract.extractor.old.impl.extractor;

import com.garnedor.idp.extract.container.ExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.extractor.old.IExtractor;

import java.util.List;

/**
 * <p>
 * 描述：抽象的信息提取器，是一个模板类
 * 提供一个调用接口，用于调用整套流程
 */
public abstract class AbstractExtractor<T, R> implements IExtractor<T, R> {

    @Override
    public void init() {
        ExtractorContainer.put(implCodeDto().getImplCode(), this);
    }

    @Override
    public List<ExtractRecord> execute(List<ExtractItemDto> dtoList,T info) {
        R r = before(info);
        return extract(dtoList,r);
    }

}
