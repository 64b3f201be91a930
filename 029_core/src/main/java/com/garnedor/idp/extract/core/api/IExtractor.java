package com.garnedor.idp.extract.core.api;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.List;

/**
 * @InterfaceName IExtractor
 * @Description 抽取器基础接口，约定泛化为抽取器参数和抽取器执行相关信息
 *
 */
public interface IExtractor<T, R> {
    /**
     * 支持实体类型
     *
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * 支持输入数据类型
     *
     * @param object object
     * @return boolean
     */
    boolean supportInputParam(Object object);

    /**
     * 抽取前对数据进行预处理
     *
     * @param object object
     * @return R
     */
    R before(T object);

    /**
     * 执行抽取
     *
     * @param extractItemDtoList 抽取项列表
     * @param param              参数
     * @return List<ExtractRecord>
     */
    List<ExtractRecord> extract(List<ExtractItemDto> extractItemDtoList, R param);

    /**
     * 执行抽取
     *
     * @param extractItemDtoList 抽取项列表
     * @param inputParam         参数
     * @return List<ExtractRecord>
     */
    List<ExtractRecord> execute(List<ExtractItemDto> extractItemDtoList, T inputParam);

    /**
     * 获取扩展抽取器
     *
     * @return List<GroupLevel>
     */
    List<GroupLevel> getExtractorList();
}
