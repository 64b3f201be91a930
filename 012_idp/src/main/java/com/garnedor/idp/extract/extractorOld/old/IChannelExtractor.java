package com.garnedor.idp.extract.extractorOld.old;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;

import java.util.List;

/**
 * In AbstractChannelExtractor, execute runs before, extract and after in turn, and after picks a
 * single object from extract's list; init registers the implementation under its code at startup.
 */
public interface IChannelExtractor<E, K extends ExtractConfig> {
    /**
     * 初始化具体实现类
     *
     * @return 具体实现类信息
     */
    ImplCodeDto implCodeDto();

    /**
     * 添加到容器中
     * <p>
     * 项目启动时调用
     */
    void init();


    /**
     * 统一模板
     *
     * @param input         数据输入
     * @param extractConfig 抽取配置
     * @return 抽取结果
     */
    Object execute(E input, K extractConfig);

    /**
     * 抽取前
     *
     * @param input         数据输入
     * @param extractConfig 抽取配置
     */
    void before(E input, K extractConfig);

    /**
     * 抽取
     *
     * @param initInfo      数据输入
     * @param extractConfig 抽取配置
     * @return 抽取结果
     */
    List<Object> extract(E initInfo, K extractConfig);

    /**
     * 抽取完之后
     *
     * @param record 结果值
     * @param config 抽取配置
     * @return 抽取结果
     */
    Object after(List<Object> record, K config);
}
