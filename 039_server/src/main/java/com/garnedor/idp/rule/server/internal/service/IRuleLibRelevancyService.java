/*
 * Service for rule library relevancy rows: inherited MyBatis-Plus operations plus removing every
 * relation of the given rule library ids and saving relations in batch.
 */
package com.garnedor.idp.rule.server.internal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.rule.server.po.RuleLibRelevancyPo;

import java.util.List;

public interface IRuleLibRelevancyService extends IService<RuleLibRelevancyPo> {
    /**
     * 删除全部关联关系
     * @param ruleLibId 规则库id
     */
    void deleteAllRel(List<Long> ruleLibId);

    /**
     * 批量修改
     * @param relevancyList 集合
     */
    void saveOrUpdateBatch(List<RuleLibRelevancyPo> relevancyList);
}
