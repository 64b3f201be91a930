package com.garnedor.idp.rule.server.internal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.rule.server.po.RuleInfoPo;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;

import java.util.List;

public interface IRuleInfoService extends IService<RuleInfoPo> {
    /**
     * 删除规则节点信息
     * @param ruleItemId 规则库id
     * @param extractItemId 提取项id
     */
    void deleteRuleInfo(Long ruleItemId, Long extractItemId);

    /**
     * 查询规则下的节点列表
     * @param req
     * @return
     */
    List<RuleInfoPo> queryRuleInfoList(RuleInfoPo req);

    /**
     * 删除条目下所有节点
     * @param ruleLibId 规则库
     * @param itemIds 条目列表
     */
    void deleteByRel(Long ruleLibId, List<Long> itemIds);

    /**
     * 查询使用该字段的节点
     * @param extractItemKey 提取项key
     * @return
     */
    List<RuleInfoPo> queryRuleInfo(String extractItemKey);

    /**
     * 更新参数
     * @param exactItem 提取项
     */
    void updateParams(RuleLibReleExtractItemPo exactItem);

    /**
     * 保存更多字段
     * @param infoPoList 参数
     */
    void saveOrUpdateBatch(List<RuleInfoPo> infoPoList);
}
