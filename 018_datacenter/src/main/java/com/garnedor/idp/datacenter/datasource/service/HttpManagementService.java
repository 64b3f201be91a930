/*
 * Declares a management layer over HTTP interfaces and collections that does not extend IService.
 * Its writes return void, unlike the boolean results of DatasourceHttpService and
 * DatasourceHttpCollectionService, and its reads return DTOs, pages or the collection tree.
 */
package com.garnedor.idp.datacenter.datasource.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttp;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;
import com.garnedor.idp.datacenter.datasource.entity.dto.DatasourceHttpDto;
import com.garnedor.idp.datacenter.datasource.entity.query.DatasourceHttpQuery;

import java.util.List;

/**
 * http数据源管理
 */
public interface HttpManagementService {

    void deleteBatchApi(List<DatasourceHttp> apis);

    /**
     * Returns a DatasourceHttpDto, which has an existAuthor flag, rather than a boolean.
     */
    DatasourceHttpDto isExistAuthor(DatasourceHttpQuery query);

    void updateApi(DatasourceHttpDto dto);

    void updateCollection(DatasourceHttpCollection collection);

    void addCollection(DatasourceHttpCollection collection);

    Page<? extends DatasourceHttp> selectList(DatasourceHttpQuery query);

    void deleteBatchCollection(List<DatasourceHttpCollection> collections);

    void addApi(DatasourceHttpDto dto);

    List<DatasourceHttpCollection> selectCollectionTree();

    /**
     * 系统身份鉴权（pms、huayun）
     */
    DatasourceHttpDto getSystemAuthor(DatasourceHttpQuery query);

    /**
     * Takes and returns a DTO; the DTO type has testResult and successful fields for the outcome.
     */
    DatasourceHttpDto testConnection(DatasourceHttpDto dto);

    DatasourceHttpDto detail(DatasourceHttpQuery query);
}
