package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.rule.server.po.RuleNodePo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则节点映射器接口
 * 该接口用于与数据库中的规则节点表进行交互，提供了对规则节点的增删改查等操作方法。
 *
 */
@Mapper
public interface RuleNodeMapper extends BaseMapper<RuleNodePo> {

    /**
     * 根据节点ID列表批量删除规则节点
     * 该方法接收一个节点ID列表，通过调用 SQL 语句实现批量删除规则节点的操作。
     *
     * @param nodeIds 包含要删除的规则节点ID的列表
     */
    void deleteByNodeIds(@Param(value = "nodeIds") List<Long> nodeIds);

    /**
     * 根据规则项ID删除对应的规则节点
     * 该方法通过规则项ID定位到相关的规则节点，并执行删除操作。
     *
     * @param ruleItemId 规则项的唯一标识，用于确定要删除的规则节点所属的规则项
     */
    void deleteByRuleItemId(@Param(value = "ruleItemId") Long ruleItemId);

    /**
     * 根据规则项ID列表批量删除规则节点
     * 该方法接收一个规则项ID列表，调用相应的SQL语句实现批量删除规则节点的操作。
     *
     * @param ruleItemIds 规则项ID列表
     */
    void deleteByRuleItemIdBatch(@Param(value = "ruleItemIds") List<Long> ruleItemIds);

}
