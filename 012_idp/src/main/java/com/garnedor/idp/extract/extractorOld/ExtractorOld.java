package com.garnedor.idp.extract.extractorOld;

import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.extractor.ExtractorIntiInfo;

import java.util.List;

/**
 * <p>
 * 文档抽取顶层接口
 * </p>
 */

public interface ExtractorOld<I, O, C extends ExtractorConfig> {


    /**
     * 初始化具体实现类信息
     *
     * @return 具体实现类信息
     */
    ExtractorIntiInfo init();

    /**
     * 统一模板
     *
     * @param param   数据输入
     * @param context 抽取配置
     * @return 抽取结果
     */
    List<O> execute(List<I> param, C context);

    /**
     * 抽取前
     *
     * @param param 数据输入
     */
    default void before(List<I> param) {

    }

    /**
     * 抽取
     *
     * @param param   数据输入
     * @param context 抽取配置
     * @return 抽取结果
     */
    List<O> extract(List<I> param, C context);

    /**
     * 抽取完之后
     *
     * @param resultList 结果值
     * @return 抽取结果
     */
    ExtractorCarrier after(List<O> resultList);

    /**
     * 抽取完之后
     *
     * @param resultList 结果值
     * @param context    抽取配置
     * @return 抽取结果
     */
    List<O> after(List<O> resultList, C context);
}
