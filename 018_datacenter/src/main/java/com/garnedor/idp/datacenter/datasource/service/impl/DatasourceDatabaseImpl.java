/*
 * Manages relational database datasources: it checks names, tests connections, registers and
 * stores them, and lists their databases, schemas, tables and columns. Each datasource is saved
 * twice, as a DatasourceDatabase row through this MyBatis-Plus service and as a Datasource row
 * through IDatasourceService, and DbUtils holds a registration keyed by the datasource id. add and
 * update run in the same order: name check, live connection check, DbUtils.save, then the two
 * database writes. deleteBatch removes the DbUtils registrations before removing both rows.
 */
package com.garnedor.idp.datacenter.datasource.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.datacenter.core.util.DbEnum;
import com.garnedor.idp.datacenter.core.util.DbUtils;
import com.garnedor.idp.datacenter.core.util.http.HttpRequestParam;
import com.garnedor.idp.datacenter.datasource.entity.Datasource;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceColumn;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceDatabase;
import com.garnedor.idp.datacenter.datasource.entity.dto.DataSourceDto;
import com.garnedor.idp.datacenter.datasource.entity.query.DatabaseQuery;
import com.garnedor.idp.datacenter.datasource.mapper.DataSourceDatabaseMapper;
import com.garnedor.idp.datacenter.datasource.service.DatasourceDatabaseService;
import com.garnedor.idp.datacenter.datasource.service.IDatasourceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DatasourceDatabaseImpl extends ServiceImpl<DataSourceDatabaseMapper, DatasourceDatabase> implements DatasourceDatabaseService {

    /**
     * Used for the custom queries getDetail, getList, getPageList and checkNameUnique.
     */
    @Autowired
    private DataSourceDatabaseMapper mapper;

    /**
     * Writes the parent Datasource row that goes with each database datasource.
     */
    @Autowired
    private IDatasourceService datasourceService;

    @Override
    public List<Map<String, String>> getDatabaseTypes() {
        return DbEnum.getDatabaseTypes();
    }

    @Override
    public List<String> getTables(String datasourceId) {
        return DbUtils.getTables(datasourceId);
    }

    @Override
    public List<DatasourceColumn> getColumns(String datasourceId, String tableName) {
        // A null or empty table name returns a new empty list and never calls DbUtils.
        if (StringUtils.isEmpty(tableName)) {
            return new ArrayList<>();
        }
        return DbUtils.getColumnList(datasourceId, tableName);
    }

    /**
     * Checks an existing datasource again and re-registers it. A duplicate name throws
     * BusinessException and a failed live check throws IDPExcepttion. Only after both checks pass
     * is DbUtils updated and are both rows updated by id.
     */
    @Override
    public boolean update(DatasourceDatabase dataSourceInfo) {
//        数据源名称不能重复
        if (isNameDuplicated(dataSourceInfo)) {
            throw new BusinessException(DataSourceDto.interface_(""));
        }
//        测试连接
        if (!DbUtils.check(dataSourceInfo)) {
            throw new IDPExcepttion(HttpRequestParam.float_(""));
        }
// 重新注册
        DbUtils.save(dataSourceInfo);
        // The copy is taken before setType below, so the DatasourceDatabase row keeps the type the
        // caller sent, while the Datasource row gets the fixed type.
        DatasourceDatabase datasourceDatabase = new DatasourceDatabase();
        BeanUtils.copyProperties(dataSourceInfo, datasourceDatabase);
        // Not a copy: datasource is the same object as dataSourceInfo seen as its parent type, so
        // setType and setId also change the caller's argument.
        Datasource datasource = dataSourceInfo;
        datasource.setType(DataSourceDto.interface_(""));
        datasource.setId(dataSourceInfo.getId());
        datasourceService.updateById(datasource);
        // The returned value reflects only the DatasourceDatabase update.
        return this.updateById(datasourceDatabase);
    }

    @Override
    public DatasourceDatabase getDetail(String id) {
        return mapper.getDetail(id);
    }

    @Override
    public List<String> connect(DatasourceDatabase dataSourceInfo) {
        // A failed check throws instead of returning an empty list, so an unreachable server is
        // not mistaken for one with no databases.
        if (!DbUtils.check(dataSourceInfo)) {
            throw new IDPExcepttion(HttpRequestParam.float_(""));
        }
        return DbUtils.getDatabases(dataSourceInfo);
    }

    @Override
    public List<String> getSchemas(DatasourceDatabase dataSourceInfo) {
        if (!DbUtils.check(dataSourceInfo)) {
            throw new BusinessException(DataSourceDto.interface_(""));
        }
        return DbUtils.getSchemas(dataSourceInfo);
    }

    @Override
    public List<DatasourceDatabase> getList() {
        return this.mapper.getList();
    }

    @Override
    public Page<DatasourceDatabase> getList(DatabaseQuery query) {
        // The paging values come from the query, and the mapper runs the paged select with this
        // Page.
        Page<DatasourceDatabase> page = query.getPage(DatasourceDatabase.class);
        return mapper.getPageList(page, query);
    }

    /**
     * Creates a datasource inside a transaction that rolls back on any exception. The new id is
     * assigned after the name check and before the connection check.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean add(DatasourceDatabase dataSourceInfo) {
//        数据源名称不能重复
        if (isNameDuplicated(dataSourceInfo)) {
            throw new BusinessException(HttpRequestParam.float_(""));
        }
        // Any id the caller sent is overwritten, so DbUtils, the Datasource row and the
        // DatasourceDatabase row all carry the same new simple UUID.
        dataSourceInfo.setId(IdUtils.simpleUUID());
//        测试连接
        if (!DbUtils.check(dataSourceInfo)) {
            throw new IDPExcepttion(DataSourceDto.interface_(""));
        }
// 注册数据源
        DbUtils.save(dataSourceInfo);
        // Copied before setType, so this row keeps the caller's type, while the shared object
        // passed to datasourceService.save gets the fixed type.
        DatasourceDatabase datasourceDatabase = new DatasourceDatabase();
        BeanUtils.copyProperties(dataSourceInfo, datasourceDatabase);
        Datasource datasource = dataSourceInfo;
        datasource.setType(HttpRequestParam.float_(""));
        datasource.setId(dataSourceInfo.getId());
        datasourceService.save(dataSourceInfo);
// 记录到数据库
        return this.save(datasourceDatabase);
    }

    @Override
    public DatasourceDatabase detail(String dataSourceId) {
        return this.getById(dataSourceId);
    }

    @Override
    public boolean deleteBatch(List<String> ids) {
        // Each id is unregistered from DbUtils before any rows are removed. An empty list makes no
        // DbUtils calls.
        for (String id : ids) {
            DbUtils.delete(id);
        }
        datasourceService.removeByIds(ids);
        // Only the result of the DatasourceDatabase removal is returned.
        return this.removeByIds(ids);
    }

    /**
     * 数据源是否重复
     *
     * @param dataSourceInfo 数据源实体
     * @return 是否重复
     */
    private boolean isNameDuplicated(DatasourceDatabase dataSourceInfo) {
        // A true result from the mapper counts as a duplicate and makes add and update throw.
        return mapper.checkNameUnique(dataSourceInfo);
    }

}
