package com.garnedor.idp.datacenter.datasource.entity.query;

import com.garnedor.idp.datacenter.datasource.entity.PageQuery;
import lombok.Data;

/**
 * <p> 数据库表查询
 */
@Data
public class DatabaseQuery extends PageQuery {

    /**
     * 名称
     */
    private String name;

    /**
     * 数据源id
     */
    private String id;


    /**
     * 默认数据库名称
     */
    private String defaultDatabaseName;
}
