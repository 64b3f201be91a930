/*
 * Declares the service for auth header rows, adding removal by a list of ids, lookup by one id,
 * and replacement of one owner's header list.
 */
package com.garnedor.idp.datacenter.datasource.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpHeader;

import java.util.List;

/**
 * http接口鉴权请求头 服务类
 */
public interface DatasourceHttpHeaderService extends IService<DatasourceHttpHeader> {

    void removeByAuthor(List<String> businessIdList);

    List<DatasourceHttpHeader> getHeadersByAuthorId(String businessKey);

    void updateHeaders(List<DatasourceHttpHeader> datasourceHttpHeaderList, String businessId);
}
