package com.garnedor.idp.icpac.doccontrast.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

import org.apache.ibatis.annotations.Mapper;

/**
 *
 * 概览 Mapper 接口
 *
 */
@Mapper
public interface ConfigDocElementMapper extends BaseMapper<ConfigDocElement> {

}
