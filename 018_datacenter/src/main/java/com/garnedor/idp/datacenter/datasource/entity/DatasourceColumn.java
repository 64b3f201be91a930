package com.garnedor.idp.datacenter.datasource.entity;

import lombok.Data;

/**
 * 数据源字段（数据库表的列、http接口返回值的字段）
 */
@Data
public class DatasourceColumn {

    /**
     * 字段名
     */
    private String name;

    /**
     * 字段类型
     */
    private String type;

    /**
     * 字段注释
     */
    private String comment;
}
