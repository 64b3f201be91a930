package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.rule.server.po.RuleGroupPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则组映射接口
 * 该接口为 RuleGroup 实体类提供 MyBatis-Plus 映射方法，提供对规则组数据的增删改查等操作
 *
 */
@Mapper
public interface RuleGroupMapper extends BaseMapper<RuleGroupPo> {

    /**
     * 根据规则项 ID 和节点 ID 集合删除对应的规则组关联
     *
     * @param ruleItemId 规则项 ID
     * @param nodeIds 节点 ID 集合
     */
    void deleteByRel(@Param(value = "ruleItemId") Long ruleItemId, @Param(value = "nodeIds") List<Long> nodeIds);

    /**
     * 根据规则项 ID 和节点 ID 删除对应的规则组
     *
     * @param ruleItemId 规则项 ID
     * @param nodeId 节点 ID
     */
    void deleteRuleGroup(@Param("ruleItemId") Long ruleItemId, @Param("nodeId") Long nodeId);

    /**
     * 根据规则项 ID 集合批量删除对应的规则组关联
     *
     * @param ruleItemIds 规则项 ID 集合
     */
    void deleteByRuleItemIdBatch(@Param("ruleItemIds") List<Long> ruleItemIds);
}
