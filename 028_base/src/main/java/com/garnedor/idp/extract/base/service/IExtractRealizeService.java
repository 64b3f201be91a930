/*
 * Declares what one extraction implementation supplies: its own ImplCodeDto through getImplCode,
 * item configs for an ExtractItemQueryVo, an ExtractNodeVo tree for an ExtractItemQueryDto,
 * execution of items for a task into ExtractRecordDto records, and export or import of item data
 * as ExtractExportDataDTO.ExtractData.
 */
package com.garnedor.idp.extract.base.service;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractExportDataDTO;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemQueryDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractRecordDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractTaskInfoDto;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.entity.vo.ExtractNodeVo;

import java.util.List;

/**
 * The execute and getExtractItemInfo signatures match IExtractIBaseService, but importExtract here
 * takes only the ExtractData part. Its repeatFlag is a plain String whose allowed values this
 * interface does not restrict.
 */
public interface IExtractRealizeService {

    /**
     * 获取分类实现方式
     *
     * @return com.garnedor.idp.common.base.dto.ImplCodeDto
     */
    ImplCodeDto getImplCode();



    /**
    * 获取提取项配置信息
    *
    * @Param extractItemQueryDto 查询条件
    */
    List<ExtractItemInfoDto> getExtractItemInfo(ExtractItemQueryVo extractItemQueryDto);

    /**
     * 用户返回树列表形式
     *
     * @return List<ExtractNodeVo> 返回树结构列表
     * @Param [extractItemQueryDto]
     */
    List<ExtractNodeVo> getExtractItem(ExtractItemQueryDto extractItemQueryDto);

    /**
     * 抽取项执行的方法
     *
     * @return List<ExtractRecordDto> 返回提取记录
     * @Param [implCodeDtoList, taskInfo]
     */
    List<ExtractRecordDto> execute(List<ExtractItemInfoDto> implCodeDtoList, ExtractTaskInfoDto taskInfo);

    /**
     * 导出提取项
     *
     * @return ExtractExportDataDTO.ExtractData 获取导出内容信息
     * @Param [extractNames]
     */
    ExtractExportDataDTO.ExtractData exportExtract(List<String> extractNames);

    /**
     * 导入提取项
     *
     * @Param [extractData, repeatFlag]
     */
    void importExtract(ExtractExportDataDTO.ExtractData extractData, String repeatFlag);

}
