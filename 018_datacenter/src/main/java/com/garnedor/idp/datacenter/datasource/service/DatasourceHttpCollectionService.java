/*
 * Declares the service for HTTP interface collections: add, update, batch delete, and reading the
 * whole set as a tree, with each write reporting success as a boolean.
 */
package com.garnedor.idp.datacenter.datasource.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;

import java.util.List;

/**
 * http接口集合 服务类
 */
public interface DatasourceHttpCollectionService extends IService<DatasourceHttpCollection> {

    /**
     * Takes whole collection entities rather than ids.
     */
    boolean deleteBatchCollection(List<DatasourceHttpCollection> datasourceHttpCollectionList);

    boolean addCollection(DatasourceHttpCollection datasourceHttpCollection);

    boolean updateCollection(DatasourceHttpCollection datasourceHttpCollection);

    List<DatasourceHttpCollection> selectCollectionTree();
}
