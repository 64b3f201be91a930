/*
 * Template base for extractors: execute calls before on the input, then the subclass's extract,
 * then the context-aware after, which by default returns the results unchanged; the
 * single-argument after returns null here.
 */
package com.garnedor.idp.extract.extractorOld;

import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 文档抽取统一模板
 * </p>
 */

@Component
public abstract class AbstractExtractor<I, O, C extends ExtractorConfig> implements ExtractorOld<I, O, C> {

    /**
     * 统一模板
     *
     * @param inputList 数据输入
     * @param context   抽取配置
     * @return 抽取结果
     */
    @Override
    public List<O> execute(List<I> inputList, C context) {
        before(inputList);
        // extract runs first because its output is the list that after receives.
        return after(extract(inputList, context), context);
    }

    @Override
    public List<O> after(List<O> resultList, C context) {
        return resultList;
    }

    /**
     * 数据收集
     */
    @Override
    public ExtractorCarrier after(List<O> resultList) {
        return null;
    }
}
