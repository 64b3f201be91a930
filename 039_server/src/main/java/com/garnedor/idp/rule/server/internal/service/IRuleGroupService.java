package com.garnedor.idp.rule.server.internal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.server.po.RuleGroupPo;

import java.util.List;

public interface IRuleGroupService extends IService<RuleGroupPo> {
    /**
     * 删除无关联的规则分组
     * @param ruleLibId 规则库id
     * @param groupIds 分组id
     */
    void deleteByRel(Long ruleLibId, List<Long> groupIds);

    /**
     * 查询规则分组详情
     * @param groupId 分组id
     * @return
     */
    RuleGroupVo queryGroupInfo(Long groupId);

    /**
     * 删除规则分组下的所有节点
     * @param groupId 分组id
     * @param ruleLibId 规则库id
     */
    void deleteAllRule(Long groupId, Long ruleLibId);

    /**
     * 修改规则分组
     * @param list
     */
    void saveOrUpdateBatch(List<RuleGroupPo> list);

    /**
     * 清空分组下的所有节点
     * @param groupId 分组id
     * @param ruleLibId 规则库id
     */
    void removeAllRule(Long groupId, Long ruleLibId);

    /**
     * 保存规则分组
     * @param groupVo
     */
    void saveGroupInfo(RuleGroupVo groupVo);


    void saveGroupInfoBatch(List<RuleGroupVo> ruleGroupVoList);
}
