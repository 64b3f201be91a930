-- 032_core tables (PostgreSQL 15): duplicate-check parameters (rows coded 1-5: service url, default similarity, word lengths) and the candidate images of checked documents

-- DuplicateCheckConfig
CREATE TABLE IF NOT EXISTS idp_icpac_duplicate_check_config (
    id          BIGINT NOT NULL PRIMARY KEY,
    config_name TEXT,
    description TEXT,
    content     TEXT,
    code        TEXT
);

-- DuplicateCheckCandidateImage
CREATE TABLE IF NOT EXISTS IDP_ICPAC_DUPLICATE_CHECK_CANDIDATE_IMAGE (
    ID          VARCHAR(64) NOT NULL PRIMARY KEY,
    PROJECT_ID  TEXT,
    DOCUMENT_ID TEXT,
    FILE_NAME   TEXT,
    BASE64      TEXT
);

