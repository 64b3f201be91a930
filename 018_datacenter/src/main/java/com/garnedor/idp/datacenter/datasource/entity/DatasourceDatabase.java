package com.garnedor.idp.datacenter.datasource.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 数据库连接（数据源子表）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("IDP_DATASOURCE_DATABASE")
public class DatasourceDatabase extends Datasource {

    /**
     * 数据库类型：DbEnum的id（mysql、dm8、oracle、postgresql……）
     */
    @TableField(value = "DB_TYPE")
    private String dbType;

    /**
     * 数据库地址
     */
    @TableField(value = "IP")
    private String ip;

    /**
     * 端口
     */
    @TableField(value = "PORT")
    private String port;

    /**
     * 用户名
     */
    @TableField(value = "USER_NAME")
    private String userName;

    /**
     * 密码
     */
    @TableField(value = "PASSWORD")
    private String password;

    /**
     * 默认数据库名称（为空时连接DbEnum的默认库）
     */
    @TableField(value = "DEFAULT_DATABASE_NAME")
    private String defaultDatabaseName;

    /**
     * schema
     */
    @TableField(value = "SCHEMA_NAME")
    private String schemaName;
}
