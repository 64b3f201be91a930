package com.garnedor.idp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.model.base.po.IdpDataItemPo;

/**
 * 任务实例表 Mapper 接口
 * 
 */
public interface IdpDataItemMapper extends BaseMapper<IdpDataItemPo> {

}
