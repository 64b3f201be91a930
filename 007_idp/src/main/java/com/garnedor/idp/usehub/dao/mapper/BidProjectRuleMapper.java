package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.BidProjectRulePo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 标书AI审查项目审查规则关系 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface BidProjectRuleMapper extends BaseMapper<BidProjectRulePo> {

}
