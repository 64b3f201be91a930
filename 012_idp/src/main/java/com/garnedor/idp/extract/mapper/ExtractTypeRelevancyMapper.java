package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 抽取组与主题关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractTypeRelevancyMapper extends BaseMapper<ExtractTypeInfo> {
}
