package com.garnedor.idp.rule.server.internal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.rule.server.po.RuleNodePo;

import java.util.List;

public interface IRuleNodeService extends IService<RuleNodePo> {
    /**
     * 根据提取条目id清空节点
     * @param id 提取条目id
     */
    void removeByRuleItemId(Long id);

    /**
     * 修改节点列表
     * @param nodeList
     */
    void saveOrUpdateBatch(List<RuleNodePo> nodeList);

    /**
     * 根据节点id清空节点
     * @param idList 节点id
     */
    void deleteByNodeIds(List<Long> idList);
}
