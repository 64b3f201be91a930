package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则库发布抽取项映射器接口
 * 该接口用于与数据库中的规则库发布抽取项表进行交互，提供了对规则库发布抽取项的增、删、改、查等操作
 * 通过继承 BaseMapper 接口，可以直接使用 MyBatis-Plus 提供的通用 CRUD 方法
 *
 */
@Mapper
public interface RuleLibReleExtractItemMapper extends BaseMapper<RuleLibReleExtractItemPo> {

    /**
     * 根据规则库ID集合批量删除记录
     *
     * @param ruleLibIds 规则库ID集合
     */
    void deleteByRuleLibIdBatch(@Param("ruleLibIds") List<Long> ruleLibIds);

    /**
     * 根据规则库ID删除记录
     *
     * @param ruleLibId 规则库ID
     */
    void deleteByRuleLibId(@Param("ruleLibId") Long ruleLibId);
}
