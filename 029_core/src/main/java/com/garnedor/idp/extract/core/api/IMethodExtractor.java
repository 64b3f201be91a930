package com.garnedor.idp.extract.core.api;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

/**
 * @InterfaceName IMethodExtractor
 * @Description 自定义方法提取器基础接口
 *
 *
 */
public interface IMethodExtractor<E, S> {
    /**
     * 实现编码
     *
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * 执行自定义方法抽取
     *
     * @param input input
     * @param items items
     * @return List<?>
     */
    List<?> execute(E input, List<ExtractItemDto> items);

    /**
     * 是否支持自定义方法
     *
     * @param methodCode methodCode
     * @return boolean
     */
    boolean support(String methodCode);

    /**
     * 执行自定义方法抽取
     *
     * @param s          s
     * @param extracting 抽取项
     * @return List<ExtractRecord>
     */
    List<ExtractRecord> extract(S s, List<ExtractItemDto> extracting);

    /**
     * 属于那个提取器
     *
     * @return String
     */
    String belongExtractorImplCode();

    /**
     * 输入数据处理
     *
     * @param input              输入数据
     * @param extractItemDtoList 抽取项列表
     * @return S
     */
    S before(E input, List<ExtractItemDto> extractItemDtoList);

    /**
     * 是否是支持的数据
     *
     * @param object object
     * @return boolean
     */
    boolean supportInputParam(Object object);

    /**
     * 获取自定义方法抽取器
     *
     * @return List<GroupLevel>
     */
    List<GroupLevel> getExtractorList();
}
