package com.garnedor.idp.datacenter.datasource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;

/**
 * http接口集合 Mapper
 */
public interface DatasourceHttpCollectionMapper extends BaseMapper<DatasourceHttpCollection> {
}
