package com.garnedor.idp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.model.base.po.IdpAttributePo;

/**
 * 属性表 Mapper 接口
 * 
 */
public interface IdpAttributeMapper extends BaseMapper<IdpAttributePo> {

}
