/*
 * Declares the extraction item operations: reading item configs and a tree view from an
 * ExtractItemQueryVo, listing implementation codes, running items against a task to get
 * ExtractRecordDto records, and exporting or importing items by name. Each IExtractRealizeService
 * reports a single ImplCodeDto and exports only an ExtractExportDataDTO.ExtractData. This contract
 * instead returns a list of ImplCodeDto and exports the whole ExtractExportDataDTO.
 */
package com.garnedor.idp.extract.base.service;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractExportDataDTO;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractRecordDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractTaskInfoDto;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.entity.vo.ExtractNodeVo;

import java.util.List;

/**
 * Here getExtractItem takes the same ExtractItemQueryVo as getExtractItemInfo, whereas
 * IExtractRealizeService builds its tree from an ExtractItemQueryDto.
 */
public interface IExtractIBaseService {

    /**
     * 获取提取项配置信息
     *
     * @Param [extractItemQueryDto]
     * @return java.util.List<com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto>
     */
    List<ExtractItemInfoDto> getExtractItemInfo(ExtractItemQueryVo extractItemQueryDto);

    /**
     * 用户返回树列表形式
     *
     * @Param [extractItemQueryDto]
     * @return java.util.List<com.garnedor.idp.extract.base.entity.vo.ExtractNodeVo>
     */
    List<ExtractNodeVo> getExtractItem(ExtractItemQueryVo extractItemQueryDto);

    /**
     * 调用其他服务中提取的实现方法的list
     *
     * @return List<ImplCodeDto> 实现方法的集合
     */
    List<ImplCodeDto> getExtractItemApi();

    /**
     * 执行提取
     */
    List<ExtractRecordDto> execute(List<ExtractItemInfoDto> implCodeDtoList, ExtractTaskInfoDto taskInfo);
    /**
     * 导出提取项
     *
     * @Param [extractNames]
     * @return ExtractExportDataDTO
     */
    ExtractExportDataDTO exportExtract(List<String> extractNames);

    /**
     * 导入提取项
     *
     * @Param [exportDataDto, repeatFlag]
     */
    void importExtract(ExtractExportDataDTO exportDataDto, String repeatFlag);
}
