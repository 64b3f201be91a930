/*
 * Declares the MyBatis-Plus mapper for database connections. BaseMapper supplies single-table
 * CRUD, and the extra methods run statements from the XML file, which reads arguments by their
 * @Param names.
 */
package com.garnedor.idp.datacenter.datasource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceDatabase;
import com.garnedor.idp.datacenter.datasource.entity.query.DatabaseQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据库连接 Mapper（SQL：mapper/018/DataSourceDatabaseMapper.xml）
 */
public interface DataSourceDatabaseMapper extends BaseMapper<DatasourceDatabase> {

    DatasourceDatabase getDetail(@Param("id") String id);

    List<DatasourceDatabase> getList();

    /**
     * MyBatis-Plus takes the Page argument as the paging request and returns it with the records
     * filled; the XML reads the filters as properties of query.
     */
    Page<DatasourceDatabase> getPageList(Page<DatasourceDatabase> page, @Param("query") DatabaseQuery query);

    /**
     * 是否已有同名的其他数据库连接
     */
    boolean checkNameUnique(DatasourceDatabase datasourceDatabase);
}
