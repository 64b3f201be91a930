package com.garnedor.idp.datacenter.datasource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpHeader;

/**
 * http接口鉴权请求头 Mapper
 */
public interface DatasourceHttpHeaderMapper extends BaseMapper<DatasourceHttpHeader> {
}
