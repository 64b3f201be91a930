package com.garnedor.idp.bidreview.dto.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.bidreview.api.po.BidProjectRulePo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 项目审查规则表 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface BidProjectRuleMapper extends BaseMapper<BidProjectRulePo> {

}
