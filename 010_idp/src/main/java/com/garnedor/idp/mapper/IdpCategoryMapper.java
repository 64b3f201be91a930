package com.garnedor.idp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.model.base.po.IdpCategoryPo;

/**
 * 主实体/从实体表 Mapper 接口
 * 
 */
public interface IdpCategoryMapper extends BaseMapper<IdpCategoryPo> {

}
