/*
 * Removes and replaces rule nodes. Nodes can be deleted for one rule item or for a list of node
 * IDs. The batch save replaces all nodes of every rule item named in the input: it deletes first
 * and then inserts the input, so nodes missing from the input are gone afterwards.
 */
package com.garnedor.idp.rule.server.internal.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.internal.service.IRuleNodeService;
import com.garnedor.idp.rule.server.mapper.RuleNodeMapper;
import com.garnedor.idp.rule.server.po.RuleNodePo;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 规则节点服务类
 * 该类继承自ServiceImpl，实现了IRuleNodeService接口，主要用于处理规则节点的相关业务逻辑。
 *
 */
@Service
public class RuleNodeService extends ServiceImpl<RuleNodeMapper, RuleNodePo> implements IRuleNodeService {

    @Resource
    private RuleNodeMapper ruleNodeMapper;

    private static final Logger log = LoggerFactory.getLogger(RuleNodeService.class);

    /**
     * 根据规则项ID删除对应的规则节点
     * 该方法通过调用ruleNodeMapper的deleteByRuleItemId方法，删除数据库中指定规则项ID对应的所有节点。
     *
     * @param ruleItemId 规则项ID，用于标识需要删除的规则节点所对应的规则项
     */
    @Override
    public void removeByRuleItemId(Long ruleItemId) {
        ruleNodeMapper.deleteByRuleItemId(ruleItemId);
    }

    /**
     * 根据节点ID批量删除规则节点
     * 该方法接收一个节点ID列表，并调用ruleNodeMapper的deleteByNodeIds方法来删除对应的规则节点。
     *
     * @param nodeIds 包含要删除的节点ID的列表
     */
    @Override
    public void deleteByNodeIds(List<Long> nodeIds) {
        this.ruleNodeMapper.deleteByNodeIds(nodeIds);
    }

    @Override
    public void saveOrUpdateBatch(List<RuleNodePo> ruleNodePos) {
        // A null or empty list does nothing.
        if (CollUtil.isNotEmpty(ruleNodePos)) {
            // Each rule item ID appears once in the delete; nodes for items 3, 3 and 5 give [3,
            // 5].
            List<Long> ruleItemIds = ruleNodePos.stream().map(RuleNodePo::getRuleItemId).distinct().collect(Collectors.toList());
            // This deletes every stored node of these items, not only the nodes being saved again,
            // and it must run before saveBatch.
            ruleNodeMapper.deleteByRuleItemIdBatch(ruleItemIds);
            saveBatch(ruleNodePos);
            // Logs the number of inserted nodes at debug level.
            log.debug(RuleExportDto.false_(""), ruleNodePos.size());
        }
    }
}
