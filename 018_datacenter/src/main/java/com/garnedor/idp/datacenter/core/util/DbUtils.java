/*
 * Opens plain JDBC connections to external databases described by DatasourceDatabase, with the URL
 * built from a DbEnum template. It uses them to test connectivity, list databases, schemas, tables
 * and columns, and run a query. Every public method opens its own connection and closes it before
 * returning. Methods that take a datasource id look it up in a static map; save and delete update
 * that map, and get loads a missing id from DatasourceDatabaseService and registers it.
 * SQLExceptions become BusinessException, except in check, which logs them and returns false.
 */
package com.garnedor.idp.datacenter.core.util;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceColumn;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceDatabase;
import com.garnedor.idp.datacenter.datasource.service.DatasourceDatabaseService;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 数据库工具：按DbEnum的地址格式连接外部数据库，测试连接，读取库、schema、表、字段，执行查询。
 * 新增/更新的数据源按id注册在此；未注册的id从数据库连接表读出后注册。
 * </p>
 */
public class DbUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(DbUtils.class);

    /**
     * 已注册的数据源：id -> 连接信息
     */
    private static final Map<String, DatasourceDatabase> DATASOURCES = new ConcurrentHashMap<>();

    /**
     * Limits getTables to tables and views; other table types the driver reports are left out.
     */
    private static final String[] TABLE_TYPES = {"TABLE", "VIEW"};

    /**
     * Template databases and databases that refuse connections are left out, and names come back
     * sorted.
     */
    private static final String PG_DATABASES = "SELECT datname FROM pg_catalog.pg_database WHERE NOT datistemplate AND datallowconn ORDER BY datname";

    private DbUtils() {
    }

    /**
     * 测试连接
     *
     * @param info 连接信息
     * @return 能否连接
     */
    public static boolean check(DatasourceDatabase info) {
        // Errors from getConnection itself, such as an unknown type or a missing driver, are
        // thrown as SQLException, so they also end in false here.
        try (Connection connection = getConnection(info)) {
            // isValid waits at most 3 seconds for the database to answer.
            return connection.isValid(3);
        } catch (SQLException e) {
            LOGGER.warn("数据库连接失败：{}", e.getMessage());
            return false;
        }
    }

    /**
     * 数据库列表
     */
    public static List<String> getDatabases(DatasourceDatabase info) {
        try (Connection connection = getConnection(info)) {
            DbEnum dbEnum = DbEnum.getDbEnum(info.getDbType());
            // On these two types the driver's catalog list would hold only the connected database,
            // so pg_database is queried instead.
            if (dbEnum == DbEnum.POSTGRESQL || dbEnum == DbEnum.GAUSS) {
                // the PostgreSQL driver's catalogs are only the database connected to
                try (Statement statement = connection.createStatement()) {
                    return column(statement.executeQuery(PG_DATABASES), "datname");
                }
            }
            // Other types are listed from the driver's catalogs.
            return column(connection.getMetaData().getCatalogs(), "TABLE_CAT");
        } catch (SQLException e) {
            throw new BusinessException(e.getMessage(), e);
        }
    }

    /**
     * schema列表
     */
    public static List<String> getSchemas(DatasourceDatabase info) {
        try (Connection connection = getConnection(info)) {
            return column(connection.getMetaData().getSchemas(), "TABLE_SCHEM");
        } catch (SQLException e) {
            throw new BusinessException(e.getMessage(), e);
        }
    }

    /**
     * 数据源（其schema下）的表和视图
     */
    public static List<String> getTables(String datasourceId) {
        DatasourceDatabase info = get(datasourceId);
        try (Connection connection = getConnection(info)) {
            // Uses the catalog the connection opened on. A null schema from schema() means the
            // search is not narrowed by schema, and "%" matches every name.
            return column(connection.getMetaData().getTables(connection.getCatalog(), schema(info), "%", TABLE_TYPES),
                    "TABLE_NAME");
        } catch (SQLException e) {
            throw new BusinessException(e.getMessage(), e);
        }
    }

    /**
     * 表的字段
     */
    public static List<DatasourceColumn> getColumnList(String datasourceId, String tableName) {
        DatasourceDatabase info = get(datasourceId);
        try (Connection connection = getConnection(info)) {
            DatabaseMetaData metaData = connection.getMetaData();
            List<DatasourceColumn> columns = new ArrayList<>();
            // The table name is a JDBC pattern, so "_" and "%" in it act as wildcards: "user_info"
            // also matches "userXinfo".
            try (ResultSet rs = metaData.getColumns(connection.getCatalog(), schema(info), tableName, "%")) {
                while (rs.next()) {
                    DatasourceColumn column = new DatasourceColumn();
                    column.setName(rs.getString("COLUMN_NAME"));
                    column.setType(rs.getString("TYPE_NAME"));
                    column.setComment(rs.getString("REMARKS"));
                    columns.add(column);
                }
            }
            return columns;
        } catch (SQLException e) {
            throw new BusinessException(e.getMessage(), e);
        }
    }

    /**
     * 在数据源上执行查询
     *
     * @return 每行一个map（列名 -> 值）
     */
    public static List<Map<String, Object>> getResultMapList(String datasourceId, String sql) {
        DatasourceDatabase info = get(datasourceId);
        // The connection, statement and result set are all closed by try-with-resources, even when
        // reading a row fails.
        try (Connection connection = getConnection(info);
             Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery(sql)) {
            ResultSetMetaData metaData = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            // Every row is read into memory before the list is returned.
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    // Columns are 1-based and keyed by label, so aliases apply. With two columns
                    // labelled "id", the later value overwrites the earlier one in the
                    // LinkedHashMap, which otherwise keeps column order.
                    row.put(metaData.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new BusinessException(e.getMessage(), e);
        }
    }

    /**
     * 注册数据源
     */
    public static void save(DatasourceDatabase info) {
        // Replaces any entry with the same id, so calling it after an edit makes later calls
        // connect with the new settings.
        DATASOURCES.put(info.getId(), info);
    }

    /**
     * 注销数据源
     */
    public static void delete(String datasourceId) {
        // After removal, the next lookup of this id goes back to DatasourceDatabaseService.
        DATASOURCES.remove(datasourceId);
    }

    /**
     * Looks in the map first. A missing id is loaded once from the service and registered, so
     * later calls skip the service; an id the service cannot find throws BusinessException.
     */
    private static DatasourceDatabase get(String datasourceId) {
        DatasourceDatabase info = DATASOURCES.get(datasourceId);
        if (info == null) {
            info = SpringUtils.getBean(DatasourceDatabaseService.class).getById(datasourceId);
            if (info == null) {
                throw new BusinessException("数据源不存在：" + datasourceId);
            }
            save(info);
        }
        return info;
    }

    private static Connection getConnection(DatasourceDatabase info) throws SQLException {
        DbEnum dbEnum = DbEnum.getDbEnum(info.getDbType());
        if (dbEnum == null) {
            throw new SQLException("不支持的数据库类型：" + info.getDbType());
        }
        try {
            // Loads the driver class by name before DriverManager is asked, and turns a missing
            // driver into an SQLException.
            Class.forName(dbEnum.getDriverClassName());
        } catch (ClassNotFoundException e) {
            throw new SQLException("缺少数据库驱动：" + dbEnum.getDriverClassName(), e);
        }
        // A blank database name falls back to the DbEnum default. If both are null, the replace
        // below throws NullPointerException.
        String database = StringUtils.isNotBlank(info.getDefaultDatabaseName())
                ? info.getDefaultDatabaseName() : dbEnum.getDefaultSchema();
        // String.replace swaps every occurrence of each placeholder; a null IP or port is inserted
        // as "".
        String url = dbEnum.getUrl()
                .replace("#IP#", StringUtils.defaultString(info.getIp()))
                .replace("#PORT#", StringUtils.defaultString(info.getPort()))
                .replace("#DATABASE#", database);
        return DriverManager.getConnection(url, info.getUserName(), info.getPassword());
    }

    private static String schema(DatasourceDatabase info) {
        // Blank schema names become null, which JDBC metadata calls read as "do not filter by
        // schema".
        return StringUtils.isNotBlank(info.getSchemaName()) ? info.getSchemaName() : null;
    }

    /**
     * Takes ownership of the result set and closes it after reading, even on failure, so callers
     * pass a fresh one and do not close it.
     */
    private static List<String> column(ResultSet rs, String name) throws SQLException {
        List<String> values = new ArrayList<>();
        try (ResultSet resultSet = rs) {
            while (resultSet.next()) {
                values.add(resultSet.getString(name));
            }
        }
        return values;
    }
}
