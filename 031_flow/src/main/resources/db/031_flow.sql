-- 031_flow tables (PostgreSQL 15): flow chains with their tags and links (030 models), execution records

-- 流程链配置 (IdpFlowChain, IdType.AUTO; the program also gives its own ids)
CREATE TABLE IF NOT EXISTS IDP_FLOW_CHAIN (
    ID               BIGSERIAL NOT NULL PRIMARY KEY,
    APPLICATION_NAME VARCHAR(64),
    CHAIN_NAME       VARCHAR(255),
    CHAIN_DESC       VARCHAR(500),
    EL_DATA          TEXT,
    VIEW_DATA        TEXT,
    CATEGORY_ID      BIGINT,
    ROUTE            VARCHAR(255),
    NAMESPACE        VARCHAR(255),
    ENABLE           INTEGER,
    CREATE_TIME      TIMESTAMP,
    CREATOR          VARCHAR(64),
    UPDATE_TIME      TIMESTAMP,
    DELETE_FLAG      INTEGER DEFAULT 0,
    DELETE_TIME      TIMESTAMP
);

-- 流程链节点连线 (IdpFlowLink)
CREATE TABLE IF NOT EXISTS IDP_FLOW_LINK (
    ID        BIGINT NOT NULL PRIMARY KEY,
    SOURCE_ID VARCHAR(255),
    TARGET_ID VARCHAR(255),
    CHAIN_ID  BIGINT
);

-- 流程链标签/节点 (IdpFlowTag, string id)
CREATE TABLE IF NOT EXISTS IDP_FLOW_TAG (
    ID            VARCHAR(255) NOT NULL PRIMARY KEY,
    CHAIN_ID      BIGINT,
    NAME          VARCHAR(255),
    TYPE          VARCHAR(255),
    INPUT_TYPE    VARCHAR(255),
    INPUT_DATA    TEXT,
    OUTPUT_TYPE   VARCHAR(255),
    CATEGORY_ID   BIGINT,
    ENABLE        INTEGER,
    CONFIG_PARAMS TEXT,
    DELETE_FLAG   INTEGER DEFAULT 0,
    DELETE_TIME   TIMESTAMP
);

-- 流程执行实例 (IdpFlowInstance)
CREATE TABLE IF NOT EXISTS IDP_FLOW_INSTANCE (
    ID          BIGINT NOT NULL PRIMARY KEY,
    CHAIN_ID    BIGINT,
    EL_DATA     TEXT,
    STATE       INTEGER,
    ERROR       TEXT,
    RESULT      TEXT,
    START_TIME  TIMESTAMP,
    END_TIME    TIMESTAMP,
    DURATION    BIGINT
);

-- 流程节点任务 (IdpFlowTask)
CREATE TABLE IF NOT EXISTS IDP_FLOW_TASK (
    ID                 BIGINT NOT NULL PRIMARY KEY,
    TAG_ID             VARCHAR(255),
    CHAIN_ID           BIGINT,
    INSTANCE_ID        BIGINT,
    CONFIG_PARAMS      TEXT,
    CONFIG_PARAMS_MD5  VARCHAR(64),
    INTPUT_PARAMS      TEXT,
    INTPUT_PARAMS_MD5  VARCHAR(64),
    OUTPUT_PARAMS      TEXT,
    RESULT             TEXT,
    RESULT_CATEGORY_ID BIGINT,
    STATE              INTEGER,
    ERROR              TEXT,
    CACHE              INTEGER,
    START_TIME         TIMESTAMP,
    END_TIME           TIMESTAMP,
    DURATION           BIGINT
);
