package com.garnedor.idp.extract.extractor;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

import java.util.List;

/**
 * 通道处理器接口，如果要增加自定义的项目抽取器，需要实现这个接口
 */
public interface IChannelExtractor<E, K extends ExtractConfig> {
    /**
     * 返回一个ImplCodeDto，里面有相应的code编码和name名称
     *
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * 启动方法，在这里将自己注册到执行器容器中
     */
    void init();

    /**
     * 项目抽取器提供的功能
     *
     * @param e 抽取器原始文件数据
     * @param k 抽取器配置
     * @return 命中结果
     */
    Object execute(E e, K k);

    /**
     * 前处理，主要是各种判断条件等
     *
     * @param e 抽取器原始文件数据
     * @param k 抽取器配置
     */
    void before(E e, K k);

    /**
     * 抽取细节功能
     *
     * @param e 抽取器原始文件数据
     * @param k 抽取器配置
     * @return 命中结果
     */
    List<Object> extract(E e, K k);

    /**
     * 后处理，对命中的内容进行转换等处理
     *
     * @param objects 命中的内容
     * @param k       抽取器配置
     * @return 处理后的内容
     */
    Object after(List<Object> objects, K k);
}
