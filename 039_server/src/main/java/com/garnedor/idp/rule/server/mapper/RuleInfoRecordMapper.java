package com.garnedor.idp.rule.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * 规则信息记录映射器接口
 * 该接口用于与数据库中的规则信息记录表进行交互，实现对规则信息记录的增删改查等操作
 * 继承自 BaseMapper 接口，可直接使用 MyBatis-Plus 提供的通用 CRUD 方法
 *
 */
@Mapper
public interface RuleInfoRecordMapper extends BaseMapper<RuleInfoRecordPo> {
}
