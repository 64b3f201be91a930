package com.garnedor.idp.extract.extractor;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.Config;

import java.util.List;

public interface Extractor<I, O, C extends Config> {

    /**
     * 初始化提取器
     */
    ExtractorIntiInfo init();

    /**
     * 执行提取方法
     */
    List<O> execute(List<I> inputList, C config);

    /**
     * 前处理方法
     */
    default void before(List<I> inputList) {
    }

    /**
     * 提取方法
     */
    List<O> extract(List<I> inputList, C config);

    /**
     * 后处理方法
     */
    List<O> after(List<O> outputList, C config);

}
