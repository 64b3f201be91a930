package com.garnedor.idp.model.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.model.base.po.Attribute;

/**
 * 抽取字段 Mapper 接口
 */
public interface IdpAttributeMapper extends BaseMapper<Attribute> {

}
