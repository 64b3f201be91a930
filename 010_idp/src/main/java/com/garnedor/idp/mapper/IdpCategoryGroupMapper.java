package com.garnedor.idp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.model.base.po.IdpCategoryGroupPo;

/**
 * 实体分组表 Mapper 接口
 * 
 */
public interface IdpCategoryGroupMapper extends BaseMapper<IdpCategoryGroupPo> {

}
