/*
 * Holds the shared codes for review rules, result states, document and element types, rule-flow
 * nodes, tasks and extraction markers. Most codes are strings, so callers must compare them with
 * equals and not with ==. Several constants in different groups share the same value, such as "1"
 * and "0", so a value alone does not tell which constant it came from.
 */
package com.garnedor.idp.common.constant;

/**
 * IDP 基础常量
 *
 */
public class BaseConstants {
    /**
     * 根据印章颜色类型查询印章
     */
    public static final String SEAL_COLOR_TYPE_IS ="SealColorType";

    /**
     * 基础规则
     */
    public static final String EXAMINE_RULES_CUSTOMED = "2";
    /**
     * Rule-set kinds are the strings "1" and "2", not numbers, so a numeric value from storage
     * must be converted to a string before it is compared.
     */
    public static final String EXAMINE_RULES_BASE = "1";

    /**
     * 规则文本类型
     */
    public static final String EXAMINE_STRICT_ITEM_INDEX = "1";
    /**
     * The three text-type indexes run from "0" (suspicion) through "1" (strict) to "2" (prompt).
     */
    public static final String EXAMINE_PROMPT_ITEM_INDEX = "2";
    public static final String EXAMINE_SUSPICION_ITEM_INDEX = "0";

    /**
     * 判断规则
     */
    public static final String EXAMINE_RULE_IS_SIGN = "isSign";

    /**
     * 判断规则
     */
    public static final String EXAMINE_RULE_NO_SIGN = "noSign";

    /**
     * 条件标签
     */
    public static final String EXAMINE_RULE_TAG_IS_NULL = "isNull";
    /**
     * The null checks come in pairs for three targets: a plain value, a table (TB) and a table
     * head (TH).
     */
    public static final String EXAMINE_RULE_TAG_NOT_NULL = "notNull";
    public static final String EXAMINE_RULE_TAG_TABLE_NULL = "TBNull";
    public static final String EXAMINE_RULE_TAG_TABLE_NUTNULL = "TBNotNull";
    public static final String EXAMINE_RULE_TAG_TABLEHEAD_NULL = "THNull";
    public static final String EXAMINE_RULE_TAG_TABLEHEAD_NOTNULL = "THNotNull";
    /**
     * Covers range and ordering checks: "between", "before" and "after".
     */
    public static final String EXAMINE_RULE_TAG_BETWEEN = "between";
    public static final String EXAMINE_RULE_TAG_BEFORE = "before";
    public static final String EXAMINE_RULE_TAG_AFTER = "after";

    /**
     * The tag values are case-sensitive camelCase strings, so "startwith" does not match
     * "startWith".
     */
    public static final String EXAMINE_RULE_TAG_START_WITH = "startWith";
    public static final String EXAMINE_RULE_TAG_END_WITH = "endWith";
    public static final String EXAMINE_RULE_TAG_GT = "";
    public static final String EXAMINE_RULE_TAG_LT= "";
    public static final String EXAMINE_RULE_TAG_NE = "";
    public static final String EXAMINE_RULE_TAG_EQ = "";
    public static final String EXAMINE_RULE_TAG_CONTAIN = "contain";
    public static final String EXAMINE_RULE_TAG_NOT_CONTAIN = "notContain";
    public static final String EXAMINE_RULE_TAG_AND = "and";
    public static final String EXAMINE_RULE_TAG_OR = "";
    /**
     * The values are all lower-case, unlike the camelCase tags above.
     */
    public static final String EXAMINE_RULE_TAG_WRITE_BEFORE  = "writebefore";
    public static final String EXAMINE_RULE_TAG_WRITE_AFTER = "writeafter";

    public static final String EXAMINE_RULE_TAG_WORD_LENGTH = "wordLength";

    /**
     * 审核参数
     */
    public static final String EXAMINE_PARAMS_TYPE_DOC = "";
    public static final String EXAMINE_PARAMS_TYPE_DOC_ELEMENT = "";
    public static final String EXAMINE_PARAMS_TYPE_PROJECT_INFO = "";
    public static final String EXAMINE_PARAMS_TYPE_DEFINED_VALUE = "";

    /**
     * 审核结果
     */
    public static final Integer EXAMINE_RESULT_PASSED = 1;
    /**
     * The result codes are Integer objects. == between two Integer objects works here only because
     * small values are cached, so equals is the reliable comparison. Code 2 marks a rule that
     * could not be evaluated, which is a separate case from a failure (0).
     */
    public static final Integer EXAMINE_RESULT_UNPASSED = 0;
    public static final Integer EXAMINE_RESULT_UNAVAILABLE = 2;

    /**
     * 逻辑删除标识，0未删除，1已删除
     */
    public static final String DEL_FLAG_UNDELETED = "0";
    /**
     * The logical delete flag stays in the row: "0" means present and "1" means deleted.
     */
    public static final String DEL_FLAG_DELETED = "1";

    /**
     * 论据来源类型，0：数据库，1：http请求，2：sql
     */
    public static final String SOURCE_TYPE_DATABASE = "0";
    /**
     * The three source-type codes run from "0" (database) through "1" (HTTP) to "2" (SQL).
     */
    public static final String SOURCE_TYPE_HTTP = "1";
    public static final String SOURCE_TYPE_SQL = "2";

    /**
     * These are the strings "true" and "false", not booleans; Boolean.parseBoolean turns them into
     * the matching boolean.
     */
    public static final String NODE_STATUS_TRUE = "true";
    public static final String NODE_STATUS_FALSE = "false";

    /**
     * 文件类别
     */
    public static final String DOCUMENT_TYPE_DOC_STYLE = "7";
    /**
     * The document-type codes are not contiguous: 2 doc, 3 Excel, 4 PDF, 5 image and 7 doc style.
     */
    public static final String DOCUMENT_TYPE_DOC = "2";
    public static final String DOCUMENT_TYPE_IMAGE = "5";
    public static final String DOCUMENT_TYPE_PDF = "4";
    public static final String DOCUMENT_TYPE_EXCEL = "3";

    /**
     * 文件元素类型
     */
    public static final String IMAGE_ELEMENT_TYPE_STAMP = "";
    public static final String IMAGE_ELEMENT_TYPE_SIGN = "";
    public static final String IMAGE_ELEMENT_TYPE_TABLE = "";

    public static final String EXCEL_ELEMENT_TYPE_TABLE = "table";
    public static final String EXCEL_ELEMENT_TYPE_SHEET = "sheet";
    public static final String EXCEL_ELEMENT_TYPE_DATE = "date";
    public static final String EXCEL_ELEMENT_TYPE_TEXT = "text";
    /**
     * The constant named DATA holds the string "number".
     */
    public static final String EXCEL_ELEMENT_TYPE_DATA = "number";

    /**
     * Every contrast marker ends in "-class", covering added, deleted, equal and changed content.
     */
    public static final String CONTRAST_ELEMENT_TYPE_ADD = "add-class";
    public static final String CONTRAST_ELEMENT_TYPE_DEL = "del-class";
    public static final String CONTRAST_ELEMENT_TYPE_EQUAL = "equal-class";
    public static final String CONTRAST_ELEMENT_TYPE_CHANGE = "change-class";

    public static final String DOCUMENT_ELEMENT_TYPE_STAMP = "";
    public static final String DOCUMENT_ELEMENT_TYPE_SIGN = "";
    public static final String DOCUMENT_ELEMENT_TYPE_CHAPTER = "chapter";
    public static final String DOCUMENT_ELEMENT_TYPE_DATE = "";
    public static final String DOCUMENT_ELEMENT_TYPE_TEXT = "text";
    public static final String DOCUMENT_ELEMENT_TYPE_DATA = "";


    /**
     * 文件匹配条件
     */
    public static final String CONDITION_EQUAL = "";
    public static final String CONDITION_CONTAIN = "";

    /**
     * 文件匹配项
     */
    public static final String MATCH_LAST_TERM = "2";
    /**
     * The first match is "1" and the last match is "2".
     */
    public static final String MATCH_FIRST_TERM = "1";

    /**
     * 节点
     */
    public static final String RULE_NODE_RELAY = "judge";
    /**
     * The node values differ from the constant names: RELAY holds "judge" and ILLEGAL holds
     * "unable".
     */
    public static final String RULE_NODE_PASS = "pass";
    public static final String RULE_NODE_ILLEGAL = "unable";
    public static final String RULE_NODE_START = "start";
    public static final String RULE_NODE_UNPASS = "unpass";

    /**
     * 父任务类别
     */
    public static final String SUBTASK_TYPE_FILE = "1";
    /**
     * Task kinds run from "1" (single file) through "2" (multiple files) to "3" (virtual).
     */
    public static final String SUBTASK_TYPE_MULTI_FILE = "2";
    public static final String SUBTASK_TYPE_VIRTUAL = "3";

    /**
     * 属性值继承
     */
    public static final String PROP_INHERIT_TRUE = "1";
    public static final String PROP_INHERIT_FALSE = "0";

    /**
     * The multi-value flag uses the same "1"/"0" strings as the inherit flag above it.
     */
    public static final String PROP_MULTI_TRUE = "1";
    public static final String PROP_MULTI_FALSE = "0";

    /**
     *表达式
     */
    public static final String EXPRESSION_EQUALS = "equals";
    /**
     * Expression names match the names of Java's String methods equals and contains.
     */
    public static final String EXPRESSION_CONTAINS = "contains";

    public static final String ENTITY_TYPE_PROJECT = "ent_project";


    /**
     * 审核记录人名称
     */
    public static final String RECORD_USER_ACCOUNT= "kaifa";

    /**
     * 提取要素
     */
    public static final String SIGN_PREFIX = "sign_";
    /**
     * Every SIGN_ value starts with SIGN_PREFIX. SIGN_P ("sign_p") is also a prefix of
     * "sign_p_del" and "sign_para", so a startsWith(SIGN_P) check matches all three.
     */
    public static final String SIGN_SPAN = "sign_span";
    public static final String SIGN_P = "sign_p";
    public static final String SIGN_P_DEL = "sign_p_del";
    public static final String SIGN_CELL = "sign_cell";
    public static final String SIGN_TABLE = "sign_table";
    public static final String SIGN_PARA = "sign_para";
    public static final String SIGN_TEXT = "sign_text";

    public static final String WORD_FILE = "word";
    public static final String COMMON_FILE = "common";

    /**
     * true/false 0/1 常量
     */
    public static final String FALSE = "0";
    /**
     * The generic flag pair uses "1" for true and "0" for false, the same strings as the inherit
     * and multi flags.
     */
    public static final String TRUE = "1";

    /**
     * 条件是否为x
     */
    public static final String OBJ_TYPE_IS = "objTypeIs";

    /**
     * The private constructor stops the class from being instantiated; it only holds static
     * constants.
     */
    private BaseConstants() { }
}
