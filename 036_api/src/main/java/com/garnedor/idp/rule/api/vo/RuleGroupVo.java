/*
 * Models a rule group as a tree of nested groups and rule infos; overwriteIds walks that tree to
 * clear every id and bind each element to one rule item and node.
 */
package com.garnedor.idp.rule.api.vo;

import cn.hutool.core.collection.CollUtil;
import lombok.Data;

import java.util.List;

@Data
public class RuleGroupVo extends RuleVo{
    private Long pid;

    List<RuleGroupVo> ruleGroupList;
    List<RuleInfoVo> ruleInfoList;


    /**
     * Fills only the inherited fields; pid and both lists stay null.
     */
    public RuleGroupVo(Long ruleItemId, Long nodeId, int indexNum) {
        super.setRuleItemId(ruleItemId);
        super.setNodeId(nodeId);
        super.setIndexNum(indexNum);
    }

    public RuleGroupVo() {
    }

    /**
     * 信息组进行重新分配id
     */
    public void overwriteIds(Long ruleItemId, Long nodeId) {
        super.setId(null);
        super.setRuleItemId(ruleItemId);
        super.setNodeId(nodeId);
        this.pid=null;
        // Null or empty lists are skipped, so a leaf group needs no initialised lists.
        if (CollUtil.isNotEmpty(ruleInfoList)) {
            for (RuleInfoVo vo : ruleInfoList) {
                vo.setId(null);
                vo.setRuleItemId(ruleItemId);
                vo.setNodeId(nodeId);
                vo.setGroupId(null);
            }
        }
        if (CollUtil.isNotEmpty(ruleGroupList)) {
            for (RuleGroupVo vo : ruleGroupList) {
                vo.overwriteIds(ruleItemId, nodeId);
            }
        }

    }
}
