package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.style.entity.po.ConfigDocElement;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 配置文档要素表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ConfigDocElementMapper extends BaseMapper<ConfigDocElement> {

}
