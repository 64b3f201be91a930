package com.garnedor.idp.rule.server.internal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;

import java.util.List;

public interface IRuleLibReleExtractItemService extends IService<RuleLibReleExtractItemPo> {

    /**
     * 清空提取项列表规则库下的所有数据
     * @param id 规则库id
     */
    void deleteByRuleLibId(Long id);

    /**
     * 修改提取项
     * @param exactItem 提取项
     */
    void updateByItemCode(RuleLibReleExtractItemPo exactItem);

    /**
     *批量修改提取项
     * @param extractItemList 提取项列表
     */
    void saveOrUpdateBatch(List<RuleLibReleExtractItemPo> extractItemList);
}
