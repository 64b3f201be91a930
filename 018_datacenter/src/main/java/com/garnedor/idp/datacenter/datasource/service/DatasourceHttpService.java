/*
 * Declares the service for HTTP interfaces on top of IService. Reads return either plain
 * DatasourceHttp entities or DatasourceHttpDto wrappers that add headers, the auth interface, its
 * token and a test result. The wildcard return types let an implementation hand back either kind.
 */
package com.garnedor.idp.datacenter.datasource.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceColumn;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttp;
import com.garnedor.idp.datacenter.datasource.entity.dto.DatasourceHttpDto;
import com.garnedor.idp.datacenter.datasource.entity.query.DatasourceHttpQuery;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

/**
 * http接口 服务类
 */
public interface DatasourceHttpService extends IService<DatasourceHttp> {

    Page<DatasourceHttp> getList(DatasourceHttpQuery query);

    List<? extends DatasourceHttp> selectAll(DatasourceHttpQuery query);

    boolean updateApi(DatasourceHttpDto dto);

    DatasourceHttp getDetail(String id);

    boolean deleteBatchApi(List<DatasourceHttp> apis);

    /**
     * 集合的鉴权接口（含请求头），没有时为null
     */
    DatasourceHttpDto getAuthor(DatasourceHttpQuery query);

    /**
     * This is the only method that declares checked exceptions, so callers must handle IOException
     * and URISyntaxException.
     */
    List<DatasourceColumn> getColumns(DatasourceHttpQuery query) throws IOException, URISyntaxException;

    List<? extends DatasourceHttp> getApisByCollectionId(String id);

    /**
     * Unlike getList, which returns Page<DatasourceHttp>, this page may hold DTO subtypes.
     */
    Page<? extends DatasourceHttp> selectList(DatasourceHttpQuery query);

    boolean addApi(DatasourceHttpDto api);

    DatasourceHttpDto detail(DatasourceHttpQuery query);

    DatasourceHttpDto testConnection(DatasourceHttpDto request);

    /**
     * Deletes by String ids, while deleteBatchApi takes entities.
     */
    boolean deleteBatchByIds(List<String> ids);

    List<DatasourceHttp> getList(String collectionId, String apiType);

    DatasourceHttpDto getApiInfo(DatasourceHttpQuery query);
}
