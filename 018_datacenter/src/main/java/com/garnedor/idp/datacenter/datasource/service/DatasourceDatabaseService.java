/*
 * Declares the service for database connections on top of MyBatis-Plus IService. Beyond generic
 * CRUD it covers the supported types, testing a connection, browsing schemas, tables and columns,
 * and add, update, detail and batch delete keyed by String ids.
 */
package com.garnedor.idp.datacenter.datasource.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceColumn;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceDatabase;
import com.garnedor.idp.datacenter.datasource.entity.query.DatabaseQuery;

import java.util.List;
import java.util.Map;

/**
 * 数据库连接 服务类
 */
public interface DatasourceDatabaseService extends IService<DatasourceDatabase> {

    List<Map<String, String>> getDatabaseTypes();

    /**
     * Works from a stored connection's id, unlike getSchemas and connect, which take the full
     * connection object.
     */
    List<String> getTables(String datasourceId);

    List<DatasourceColumn> getColumns(String datasourceId, String tableName);

    boolean update(DatasourceDatabase dataSourceInfo);

    DatasourceDatabase getDetail(String id);

    /**
     * 测试连接
     *
     * @return 数据库列表
     */
    List<String> connect(DatasourceDatabase dataSourceInfo);

    List<String> getSchemas(DatasourceDatabase dataSourceInfo);

    /**
     * There are two getList overloads: with no argument it returns every connection, and with a
     * DatabaseQuery it returns one Page.
     */
    List<DatasourceDatabase> getList();

    Page<DatasourceDatabase> getList(DatabaseQuery query);

    boolean add(DatasourceDatabase dataSourceInfo);

    DatasourceDatabase detail(String dataSourceId);

    boolean deleteBatch(List<String> ids);
}
