package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 抽取组内抽取项关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractGroupRelevancyMapper extends BaseMapper<ExtractGroupRel> {
}
