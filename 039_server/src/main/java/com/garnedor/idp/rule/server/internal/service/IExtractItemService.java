package com.garnedor.idp.rule.server.internal.service;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.rule.api.vo.ExtractItemQueryVo;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;

import java.util.List;

/**
 * @ClassName: IExtractItemService
 * @Description: 抽取项获取服务
 */
public interface IExtractItemService {
    /**
     * 获取所有抽取项查询接口
     */
    List<ImplCodeDto> getExtractItemApi();

    /**
     * 查询所有抽取项
     */
    List<ExtractItemVo> getExtractItem(ExtractItemQueryVo extractItemQueryDto);
}
