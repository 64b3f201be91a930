package com.garnedor.idp.datacenter.datasource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.datacenter.datasource.entity.Datasource;

/**
 * 数据源主表 Mapper
 */
public interface IDatasourceMapper extends BaseMapper<Datasource> {
}
