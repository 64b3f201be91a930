-- 018_datacenter tables (PostgreSQL 15): outside data sources (entities in com.garnedor.idp.datacenter.datasource.entity)
-- Every database connection and every http api has one row in IDP_DATASOURCE and one in its own table (same ID).

-- 数据源主表 (Datasource)
CREATE TABLE IF NOT EXISTS IDP_DATASOURCE (
    ID   VARCHAR(64) NOT NULL PRIMARY KEY,
    NAME VARCHAR(255),
    TYPE VARCHAR(64)
);

-- 数据库连接 (DatasourceDatabase)
CREATE TABLE IF NOT EXISTS IDP_DATASOURCE_DATABASE (
    ID                    VARCHAR(64) NOT NULL PRIMARY KEY,
    NAME                  VARCHAR(255),
    TYPE                  VARCHAR(64),
    DB_TYPE               VARCHAR(64),
    IP                    VARCHAR(255),
    PORT                  VARCHAR(16),
    USER_NAME             VARCHAR(255),
    PASSWORD              VARCHAR(255),
    DEFAULT_DATABASE_NAME VARCHAR(255),
    SCHEMA_NAME           VARCHAR(255)
);

-- http接口 (DatasourceHttp)
CREATE TABLE IF NOT EXISTS IDP_DATASOURCE_HTTP (
    ID                VARCHAR(64) NOT NULL PRIMARY KEY,
    NAME              VARCHAR(255),
    TYPE              VARCHAR(64),
    REQUEST_TYPE      VARCHAR(16),
    COLLECTION_ID     VARCHAR(64),
    URL               VARCHAR(2000),
    API_TYPE          VARCHAR(64),
    HEADERS           TEXT,
    QUERY_PARAM       TEXT,
    BODY              TEXT,
    ANALYSIS_DATA_KEY VARCHAR(500),
    BODY_TYPE         VARCHAR(64),
    PAGE_FLAG         VARCHAR(16),
    NUM_PATH          VARCHAR(255),
    SIZE_PATH         VARCHAR(255),
    AUTHOR_API_TYPE   VARCHAR(64)
);

-- http接口集合 (DatasourceHttpCollection)
CREATE TABLE IF NOT EXISTS IDP_DATASOURCE_HTTP_COLLECTION (
    ID        BIGINT NOT NULL PRIMARY KEY,
    NAME      VARCHAR(255),
    PARENT_ID BIGINT
);

-- http接口鉴权请求头 (DatasourceHttpHeader)
CREATE TABLE IF NOT EXISTS IDP_DATASOURCE_HTTP_HEADER (
    ID           BIGINT NOT NULL PRIMARY KEY,
    AUTHOR_ID    VARCHAR(64),
    AUTHOR_KEY   VARCHAR(255),
    BUSINESS_KEY VARCHAR(255)
);
