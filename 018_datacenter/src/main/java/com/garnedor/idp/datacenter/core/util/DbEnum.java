/*
 * Lists the database kinds the program supports and holds each kind's connection details: id,
 * display name, JDBC driver class, a URL template with #IP#, #PORT# and #DATABASE# placeholders,
 * default schema, identifier quote character, a visibility flag and, for some kinds, a paging
 * template. getDbEnum finds a constant by its id string, and getDatabaseTypes lists only the
 * visible constants for selection. getText wraps a name in the constant's quote character, and
 * handlePage appends a LIMIT clause for MySQL or PostgreSQL.
 */
package com.garnedor.idp.datacenter.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 数据库枚举
 * </p>
 */
public enum DbEnum {
    /**
     * mysql
     */
    MYSQL("mysql", "mysql", "com.mysql.cj.jdbc.Driver", "jdbc:mysql://#IP#:#PORT#/#DATABASE#?serverTimezone=GMT%2B8&useUnicode=true&characterEncoding=utf8&useOldAliasMetadataBehavior=true&&useInformationSchema=true&&rewriteBatchedStatements=true", "information_schema", '`', true, "limit (#pageNum#-1)*#pageSize#,#pageSize#"),
    /**
     * DM6
     */
    DM6("dm6", "DM6", "dm.jdbc.driver.DmDriver", "jdbc:dm://#IP#:#PORT#/#DATABASE#", "SYSTEM", '"', false),
    /**
     * DM7
     */
    DM7("dm7","DM7","dm7.jdbc.driver.Dm7Driver","jdbc:dm7://#IP#:#PORT#/#DATABASE#","SYSDBA",'"',false),
    /**
     * DM8
     */
    DM8("dm8", "DM8", "dm.jdbc.driver.DmDriver", "jdbc:dm://#IP#:#PORT#/#DATABASE#", "SYSDBA", '"', true),
    /**
     * kb
     */
    KB("kingbase","金仓","com.kingbase8.Driver","jdbc:kingbase8://#IP#:#PORT#/#DATABASE#","TEST",'"',false),
    /**
     * informix
     */
    INFORMIX("informix","南大通用","com.informix.jdbc.IfxDriver","jdbc:informix-sqli://#IP#:#PORT#/#DATABASE#:INFORMIXSERVER=gbaseserver;CLIENT_LOCALE=zh_cn.utf8;DB_LOCALE=zh_cn.utf8;DELIMIDENT=y","sysadmin",'"',false),
    /**
     * oracle
     */
    ORACLE("oracle", "oracle", "oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@#IP#:#PORT#:#DATABASE#", "gdoms", '"', true),
    /**
     * gauss
     */
    GAUSS("gauss", "gauss", "org.postgresql.Driver", "jdbc:postgresql://#IP#:#PORT#/#DATABASE#", "postgres", '"', false),
    /**
     * postgresql
     */
    POSTGRESQL("postgresql", "postgresql", "org.postgresql.Driver", "jdbc:postgresql://#IP#:#PORT#/#DATABASE#?stringtype=unspecified", "postgres", '"', true, "LIMIT #pageSize# OFFSET (#pageNum#-1)*#pageSize#"),
    /**
     * hive
     */
    HIVE("hive", "hive", "org.apache.hive.jdbc.HiveDriver", "jdbc:hive2://#IP#:#PORT#/#DATABASE#", "default", '"', false),
    /**
     * cassandra
     */
    CASSANDRA("cassandra", "cassandra", "com.simba.cassandra.jdbc42.Driver", "jdbc:cassandra://#IP#:#PORT#/#DATABASE#", "system", '"', false);

    /**
     * 数据种类id
     */
    private String id;

    /**
     * 数据种类名称
     */
    private String name;

    /**
     * 驱动
     */
    private String driverClassName;

    /**
     * url格式
     */
    private String url;

    /**
     * 默认schema
     */
    private String defaultSchema;

    /**
     * 文本分割符
     */
    private Character separator;

    /**
     * 可见性
     */
    private Boolean visibility;

    /**
     * 分页信息
     */
    private String pageInfo;

    /**
     * 构造器
     *
     * @param id              数据种类id
     * @param name            数据种类名称
     * @param driverClassName 驱动名称
     * @param url             url
     * @param defaultSchema   默认schema
     * @param separator       分割符
     * @param visibility      可见性
     */
    DbEnum(String id, String name, String driverClassName, String url, String defaultSchema, Character separator, Boolean visibility) {
        // The seven-argument constructor leaves pageInfo null, so every constant except MYSQL and
        // POSTGRESQL returns null from getPageInfo.
        this.id = id;
        this.name = name;
        this.driverClassName = driverClassName;
        this.url = url;
        this.defaultSchema = defaultSchema;
        this.separator = separator;
        this.visibility = visibility;
    }

    /**
     * 根据id获取数据库类型
     *
     * @param id id
     * @return 结果
     */
    public static DbEnum getDbEnum(String id) {
        // Scans the constants in declaration order and compares each non-null id to the argument,
        // so a null argument matches nothing rather than throwing; the eleven ids are distinct, so
        // at most one constant can match.
        for (DbEnum value : DbEnum.values()) {
            if (value.getId().equals(id)) {
                return value;
            }
        }
        // Returned for an unknown or null id, so callers must check the result before calling
        // instance methods on it.
        return null;
    }

    /**
     * 获取所有可见的数据库类型
     *
     * @return List<Map < String, String>> 结果
     */
    public static List<Map<String, String>> getDatabaseTypes() {
        // Only MYSQL, DM8, ORACLE and POSTGRESQL have visibility true, so the list holds those
        // four maps in that order; "key" carries the display name and "value" carries the id, for
        // example {key=DM8, value=dm8}, and the id is what getDbEnum accepts back.
        List<Map<String, String>> types = new ArrayList<>();
        for (DbEnum value : DbEnum.values()) {
            if (value.visibility) {
                Map<String, String> typeMap = new HashMap<>();
                typeMap.put("key", value.getName());
                typeMap.put("value", value.getId());
                types.add(typeMap);
            }
        }
        return types;
    }

    /**
     * 用分割符包裹文本
     *
     * @param text txt
     * @return txt
     */
    public String getText(String text) {
        // The quote character is placed on both sides without touching the text itself, so MYSQL
        // turns user into `user` and every other constant turns it into "user".
        return separator + text + separator;
    }

    /**
     * 分页处理
     *
     * @param sql      sql
     * @param pageNum  第几页
     * @param pageSize 每页多少条
     * @return 分页语句
     */
    public String handlePage(String sql, int pageNum, int pageSize) {
        StringBuffer pageSql = new StringBuffer();
        // The choice is made on the id string, so GAUSS, although it shares the PostgreSQL driver,
        // takes the default branch because its id is "gauss".
        switch (this.id) {
            case "mysql":
                pageSql.append(sql);
                // pageNum counts from 1: pageNum 3 with pageSize 20 gives " limit 40,20", and
                // pageNum 1 gives offset 0; the clause begins with a space and is added straight
                // after sql, so sql must not already end in a terminator or its own limit.
                pageSql.append(" limit ").append((pageNum - 1) * pageSize).append(",").append(pageSize);
                break;
            case "postgresql":
                pageSql.append(sql);
                // Same arithmetic in PostgreSQL order: pageNum 3 with pageSize 20 gives " LIMIT 20
                // OFFSET 40".
                pageSql.append(" LIMIT ").append(pageSize).append(" OFFSET ").append((pageNum - 1) * pageSize);
                break;
            default:
                // For any other type the input sql is returned without a paging clause.
                pageSql.append(sql);
                break;
        }
        return pageSql.toString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    /**
     * The returned string still holds the #IP#, #PORT# and #DATABASE# placeholders, which the
     * caller replaces before connecting.
     */
    public String getUrl() {
        return url;
    }

    public String getDefaultSchema() {
        return defaultSchema;
    }

    public Character getSeparator() {
        return separator;
    }

    public Boolean getVisibility() {
        return visibility;
    }

    /**
     * For MYSQL and POSTGRESQL this is a template with #pageNum# and #pageSize# placeholders that
     * describes the same clause handlePage builds.
     */
    public String getPageInfo() {
        return pageInfo;
    }

    /**
     * 构造器
     *
     * @param id              数据种类id
     * @param name            数据种类名称
     * @param driverClassName 驱动名称
     * @param url             url
     * @param defaultSchema   默认schema
     * @param separator       分割符
     * @param visibility      可见性
     * @param pageInfo        分页信息
     */
    DbEnum(String id, String name, String driverClassName, String url, String defaultSchema, Character separator, Boolean visibility, String pageInfo) {
        // Only MYSQL and POSTGRESQL use this eight-argument form, which is what gives them a
        // non-null pageInfo.
        this.id = id;
        this.name = name;
        this.driverClassName = driverClassName;
        this.url = url;
        this.defaultSchema = defaultSchema;
        this.separator = separator;
        this.visibility = visibility;
        this.pageInfo = pageInfo;
    }
}
