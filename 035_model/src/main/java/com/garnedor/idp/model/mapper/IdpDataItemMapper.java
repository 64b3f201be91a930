package com.garnedor.idp.model.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.model.base.po.IdpDataItemPo;

/**
 * 文档内容数据 Mapper 接口
 */
public interface IdpDataItemMapper extends BaseMapper<IdpDataItemPo> {

}
