package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.po.ExtractAttributeRelevancy;

import org.apache.ibatis.annotations.Mapper;

/**
 * @description 字段关联
 */
@Mapper
public interface ExtractAttributeRelevancyMapper extends BaseMapper<ExtractAttributeRelevancy> {

}
