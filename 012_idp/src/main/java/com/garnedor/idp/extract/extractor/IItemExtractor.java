package com.garnedor.idp.extract.extractor;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

/**
 * 项目处理器接口，如果要增加自定义的项目抽取器，需要实现这个接口
 */
public interface IItemExtractor<E, S> {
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
     * @param e 费用项配置列表
     * @param i 抽取器配置
     * @return 命中结果
     */
    List<?> execute(E e, List<ExtractItemDto> i);

    /**
     * 前处理，主要是各种判断条件等
     *
     * @param e 费用项配置列表
     */
    S before(E e);

    /**
     * 抽取细节功能
     *
     * @param s 前处理返回的抽取器原始文件数据
     * @param i 抽取器配置
     * @return 命中结果
     */
    List<ExtractRecord> extract(S s, List<ExtractItemDto> i);

}
