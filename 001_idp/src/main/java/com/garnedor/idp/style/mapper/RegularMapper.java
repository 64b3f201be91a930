package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.style.entity.po.Regular;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 规则表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface RegularMapper extends BaseMapper<Regular> {

}
