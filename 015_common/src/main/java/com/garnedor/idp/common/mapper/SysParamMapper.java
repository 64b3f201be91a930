package com.garnedor.idp.common.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.common.entity.po.SysParamPo;

/**
 * 系统参数Mapper接口
 */
public interface SysParamMapper extends BaseMapper<SysParamPo> {
}
