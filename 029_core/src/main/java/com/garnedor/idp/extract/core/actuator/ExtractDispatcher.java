package com.garnedor.idp.extract.core.actuator;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

/**
 * 抽取调度器接口。
 * <p>
 * 调度器负责将源数据和抽取项分发给对应的抽取实现。
 *
 * @param <Input> 源数据类型
 * @see Extractor 抽取实现类接口
 * @see ExtractDispatchActuator 抽取调度器的容器
 */
public interface ExtractDispatcher<Input> {
    boolean support(Input sourceData);

    ImplCodeDto implCodeDto();

    List<ResultDataType> getResultDataTypeList();

    ImplCodeDto belongImplCodeDto();

    List<ExtractRecord> execute(Input sourceData, List<ExtractItemDto> extractItemDtoList);

    /**
     * 获取第三级菜单列表
     * 
     * @return 第三级菜单列表，如果返回null或空列表则不显示第三级菜单
     */
    List<GroupLevel> getGroupLevel3List();

    /**
     * 获取抽取器列表（用于按抽取类型匹配调度器）
     * 
     * @param <T> 抽取器输入类型
     * @return 抽取器列表，如果返回null或空列表则该调度器不会被匹配
     */
    <T> List<Extractor<T>> getExtractors();
}
