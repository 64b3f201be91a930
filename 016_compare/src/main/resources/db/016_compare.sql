-- 016_compare tables (PostgreSQL 15): document compare entities in com.garnedor.idp.compare.entity.po
-- (the "contrast" entities map 008's tables and are created there). IDs are assigned by the program.

-- 文档对比任务 (CompareTask; audit columns from AuditInfoDto)
CREATE TABLE IF NOT EXISTS IDP_COMPARE_TASK (
    ID                  BIGINT NOT NULL PRIMARY KEY,
    REFERENCE_FILE_NAME VARCHAR(500),
    REFERENCE_FILE_ID   BIGINT,
    COMPARE_FILE_NAME   VARCHAR(500),
    COMPARE_FILE_ID     BIGINT,
    STATUS              INTEGER,
    ERROR_MSG           VARCHAR(1000),
    CREATOR             VARCHAR(64),
    ORG_ID              VARCHAR(64),
    CREATE_TIME         TIMESTAMP
);

-- 比对结果 (CompareResult): one difference, its places in both documents as JSON
CREATE TABLE IF NOT EXISTS IDP_COMPARE_RESULT (
    ID                BIGINT NOT NULL PRIMARY KEY,
    RECORD_ID         BIGINT,
    TYPE              INTEGER,
    CATEGORY          VARCHAR(64),
    REFERENCE_CONTENT TEXT,
    COMPARE_CONTENT   TEXT,
    R_LOCATION        TEXT,
    C_LOCATION        TEXT
);

-- 比对任务的文档html (CompareTaskHtml)
CREATE TABLE IF NOT EXISTS IDP_COMPARE_TASK_HTML (
    ID       BIGINT NOT NULL PRIMARY KEY,
    TASK_ID  BIGINT,
    REF_HTML TEXT,
    COMP_HTML TEXT
);
