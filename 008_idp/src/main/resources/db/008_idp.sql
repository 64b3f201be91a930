-- 008_idp tables (PostgreSQL 15): document contrast (tasks, results, symbols, images), document examine (element configs, extracted elements, OCR records), two-file similarity compare (tasks, results, sentences)

-- ContrastTask
CREATE TABLE IF NOT EXISTS idp_icpac_contrast_task_contrast (
    ID               VARCHAR(64) NOT NULL PRIMARY KEY,
    left_file_id     BIGINT,
    right_file_id    BIGINT,
    doc_version_id   BIGINT,
    create_time      TIMESTAMP,
    CREATOR          TEXT,
    left_file_size   DOUBLE PRECISION,
    right_file_size  DOUBLE PRECISION,
    left_annex_path  TEXT,
    right_annex_path TEXT
);

-- ContrastResult
CREATE TABLE IF NOT EXISTS idp_icpac_contrast_result_contrast (
    ID              VARCHAR(64) NOT NULL PRIMARY KEY,
    TYPE            TEXT,
    task_id         TEXT,
    element_type    TEXT,
    element_name    TEXT,
    left_result     TEXT,
    right_result    TEXT,
    left_location   TEXT,
    right_location  TEXT,
    paragraph_index DOUBLE PRECISION
);

-- ContrastSymbol
CREATE TABLE IF NOT EXISTS idp_icpac_contrast_symbol_contrast (
    ID     VARCHAR(64) NOT NULL PRIMARY KEY,
    symbol TEXT,
    demand INTEGER,
    picked INTEGER
);

-- ZnysImgData
CREATE TABLE IF NOT EXISTS idp_img_data_contrast (
    OBJ_ID      VARCHAR(64) NOT NULL PRIMARY KEY,
    DOC_ID      TEXT,
    IMG_DATA    TEXT,
    FILE_NAME   TEXT,
    BELONG_FLAG TEXT
);

-- ConfigDocElement
CREATE TABLE IF NOT EXISTS znys_config_doc_element (
    id             VARCHAR(64) NOT NULL PRIMARY KEY,
    doc_version_id TEXT,
    element_name   TEXT,
    element_type   TEXT,
    extract_rule   TEXT,
    sorted_by      INTEGER,
    reveal         INTEGER
);

-- ZnysAbilityExtractElementNotUseOcr
CREATE TABLE IF NOT EXISTS ZNYS_ABILITY_EXTRACT_ELEMENT_NOT_USE_OCR (
    ID             VARCHAR(64) NOT NULL PRIMARY KEY,
    DOC_ELEMENT_ID TEXT,
    DOC_FORMAT     TEXT,
    ELEMENT_TYPE   TEXT,
    ELEMENT_TEXT   TEXT,
    DOC_VERSION_ID TEXT
);

-- ExtractElement
CREATE TABLE IF NOT EXISTS znys_ability_extract_element (
    ID               VARCHAR(64) NOT NULL PRIMARY KEY,
    doc_id           BIGINT,
    doc_element_id   TEXT,
    doc_format       TEXT,
    element_type     TEXT,
    element_text     TEXT,
    origin_text      TEXT,
    element_location TEXT,
    EDITOR           TEXT,
    update_time      TIMESTAMP
);

-- ConfigOcrExtract
CREATE TABLE IF NOT EXISTS znys_config_ocr_extract (
    ocr_name        TEXT,
    doc_class_id    TEXT,
    identify_json   TEXT,
    extract_json    TEXT,
    creator         TEXT,
    create_time     TIMESTAMP,
    ocr_type        TEXT,
    update_time     TIMESTAMP,
    ocr_description TEXT
);

-- AbilityOcrExtract
CREATE TABLE IF NOT EXISTS znys_ability_ocr_extract (
    ID                VARCHAR(64) NOT NULL PRIMARY KEY,
    CONFIG_OCR_ID     TEXT,
    DOC_ID            BIGINT,
    OCR_RESPONSE_JSON TEXT,
    CREATE_BY         TEXT,
    START_TIME        TIMESTAMP,
    END_TIME          TIMESTAMP
);

-- SimilarityTask
CREATE TABLE IF NOT EXISTS idp_icpac_similarity_task (
    ID              VARCHAR(64) NOT NULL PRIMARY KEY,
    left_file_id    TEXT,
    right_file_id   TEXT,
    create_time     TIMESTAMP,
    left_file_size  INTEGER,
    right_file_size INTEGER,
    CREATOR         TEXT
);

-- SimilarityResult
CREATE TABLE IF NOT EXISTS idp_icpac_similarity_result (
    ID             VARCHAR(64) NOT NULL PRIMARY KEY,
    task_id        TEXT,
    base_sentence  TEXT,
    location       TEXT,
    sentence_index INTEGER
);

-- SimilaritySentence
CREATE TABLE IF NOT EXISTS idp_icpac_similarity_sentence (
    ID             VARCHAR(64) NOT NULL PRIMARY KEY,
    result_id      TEXT,
    sim_sentence   TEXT,
    similarity     TEXT,
    sentence_index INTEGER,
    location       TEXT
);

