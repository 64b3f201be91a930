package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.server.po.RuleItemRecordPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则条目记录映射器接口
 * 该接口用于访问数据库中规则条目记录的相关数据
 * 继承自 MyBatis-Plus 的 BaseMapper，提供基础的 CRUD 操作方法
 *
 */
@Mapper
public interface RuleItemRecordMapper extends BaseMapper<RuleItemRecordPo> {

    /**
     * 查询规则条目记录列表
     *
     * @param query 查询条件
     * @return 规则条目记录列表
     */
    List<RuleItemRecordVo> queryRuleItemRecord(@Param("query") RuleItemRecordVo query);
}
