package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemQueryDto;
import com.garnedor.usehub.dto.ExportExtractInfoData;
import com.garnedor.usehub.dto.ExtractInfoItemDto;
import com.garnedor.usehub.dto.ExtractInfoTreeVo;
import com.garnedor.usehub.po.ExtractInfoItemPo;

import java.util.List;

/**
 * 信息项服务（任务信息、用户录入两类提取项）
 */
public interface ExtractInfoItemService extends IService<ExtractInfoItemPo> {

    /** 按条件查询信息项 */
    List<ExtractInfoItemPo> getExtractInfoItemList(ExtractInfoItemDto extractInfoItemDto);

    /** 分页查询信息项 */
    Page<ExtractInfoItemPo> getList(ExtractInfoItemDto extractInfoItemDto);

    /** 信息项编码、名称在同类信息项中是否唯一 */
    boolean checkItemNameUnique(ExtractInfoItemPo extractInfoItemPo);

    /** 分组及信息项树 */
    List<ExtractInfoTreeVo> getExtractInfoTree(ExtractItemQueryDto extractItemQueryDto);

    /** 删除信息项 */
    boolean deleteById(ExtractInfoItemDto extractInfoItemDto);

    /** 批量删除信息项 */
    boolean batchDeleteByIds(ExtractInfoItemDto extractInfoItemDto);

    /** 删除分组下的信息项 */
    boolean deleteByGroupId(Long groupId);

    /** 导出信息项及其分组 */
    ExportExtractInfoData exportExtractInfoData(ExtractInfoItemDto extractInfoItemDto);

    /** 导入信息项及其分组 */
    void importExtractInfoData(ExportExtractInfoData exportData, String repeatFlag);
}
