package com.garnedor.idp.rule.api.service;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.rule.api.dto.ExtractItemQueryDto;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;

import java.util.List;

/**
 * 抽取项查询服务（外部系统使用）
 *
 *
 */
public interface IExtractItemQueryService {

    /**
     * 根据分类获取抽取项
     *
     * @param extractItemQueryDto 查询list抽取项Dto
     * @return 抽取项的结构化数据列表
     */
    List<ExtractItemVo> getExtractItem(ExtractItemQueryDto extractItemQueryDto);
    /**
     * 获取所有抽取项的以及引用的公共API来源代码
     *
     * @return 代码内容
     */
    ImplCodeDto getImplCode();

}
