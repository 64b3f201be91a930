/*
 * Base for extractors: each new instance registers itself in ExtractorContainer under its key, and
 * execute runs the before hook and then outPut. The overridable hooks have neutral defaults:
 * category id -1, an empty result list, and a before step that does nothing.
 */
package com.garnedor.idp.extract.extractor;

import com.garnedor.idp.extract.container.ExtractorContainer;
import com.garnedor.idp.extract.domain.config.ExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象提取器
 *
 */
public abstract class AbstractExtractor<I, O, C extends ExtractorConfig> implements IExtractor<I, O, C> {

    /**
     * 分类ID
     */
    protected Long categoryId(C config){
        // -1 is returned for subclasses that do not override this.
        return -1L;
    };

    /**
     * 执行提取结果
     *
     * @return 提取结果列表
     */
    protected List<O> extract(List<I> input, C config){
        return new ArrayList<>();
    }

    /**
     * 输出结果
     *
     * @param result 解析结果
     * @return 运载结果
     */
    protected ExtractorCarrier<O> carrier(List<O> result, List<Location> locations, Long categoryId) {
        return new ExtractorCarrier<>(categoryId, result, locations);
    }

    /**
     * 前置方法
     */
    protected void before(C config) {
    }

    /**
     * 运行解析器
     *
     * @return 运载结果
     */
    @Override
    public ExtractorCarrier<O> execute(List<I> input, C config) {
        // before sees only the config, and its work is done before outPut receives both input and
        // config.
        before(config);
        return outPut(input, config);
    }

    /**
     * 注册解析器
     */
    public AbstractExtractor() {
        // key() runs inside this constructor, before the subclass's field initializers, so a
        // subclass key must not depend on its own instance fields. Each instantiation registers
        // again.
        ExtractorContainer.register(this.key(), this);
    }
}
