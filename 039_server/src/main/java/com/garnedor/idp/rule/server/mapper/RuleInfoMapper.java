package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.rule.server.po.RuleInfoPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则信息映射器接口
 * 该接口用于与数据库中的规则信息表进行交互，提供了对规则信息的增删改查等操作
 * 继承自 BaseMapper<RuleInfoPo>，可直接使用 MyBatis-Plus 提供的通用 CRUD 方法
 *
 */
@Mapper
public interface RuleInfoMapper extends BaseMapper<RuleInfoPo> {

    /**
     * 根据规则项 ID 批量删除规则信息
     *
     * @param ruleItemIds 规则项 ID 列表
     */
    void deleteByItemIdBatch(@Param(value = "ruleItemIds") List<Long> ruleItemIds);

    /**
     * 根据规则项 ID 和节点 ID 删除对应的规则信息
     *
     * @param ruleItemId 规则项 ID
     * @param nodeId     节点 ID
     */
    void deleteRuleInfo(@Param(value = "ruleItemId") Long ruleItemId, @Param(value = "nodeId") Long nodeId);

    /**
     * 根据规则项 ID 和节点 ID 列表批量删除规则信息
     *
     * @param ruleItemId 规则项 ID
     * @param nodeIds    节点 ID 列表
     */
    void deleteByRel(@Param(value = "ruleItemId") Long ruleItemId, @Param(value = "nodeIds") List<Long> nodeIds);
}
