/*
 * Catalogs extractors as a tree: each constant carries a code, display name, category id and the
 * constant whose output it consumes, so FILE_BYTES_INFO feeds file, Word, Excel, OCR and NLP
 * extraction and finer constants hang off those. getByCode maps a stored code string back to its
 * constant.
 */
package com.garnedor.idp.extract.enums;

import java.util.Arrays;

/**
 * 全量抽取器
 *
 */
public enum ExtractorEnum {

    FILE_BYTES_INFO("fileBytesInfo", "文件流", null, null),
    /**
     * NULL is the input of sources that read no file bytes, such as DATASOURCE and API;
     * FILE_BYTES_INFO and NULL themselves have no input.
     */
    NULL("null", "null", null, null),

    FILE_INFO("fileInfo", "文件信息", 1L, FILE_BYTES_INFO),
    WORD_INFO("wordInfo", "Word信息", 10000L, FILE_BYTES_INFO),
    WORD_CHAPTER("wordChapter", "章节", 11000L, WORD_INFO),
    WORD_TABLE("wordTable", "表格", 12000L, WORD_INFO),
    WORD_PARA("wordPara", "段落", 13000L, WORD_INFO),
    WORD_TEXT_FROM_PARA("wordTextFromPara", "文本", 14000L, WORD_PARA),
    EXCEL_INFO("excel_info", "Excel信息", 20000L, FILE_BYTES_INFO),
    EXCEL_SHEET("excel_sheet", "sheet信息", 21000L, EXCEL_INFO),
    EXCEL_TEXT("excel_text", "文本", 21100L, EXCEL_SHEET),
    EXCEL_ROW_COL("excel_row_col", "提取行列", 21200L, EXCEL_SHEET),
    /**
     * The non-deprecated OCR constants carry no category id, so getCategoryId returns null for
     * them.
     */
    OCR_INFO("ocr_info", "PDF信息", null, FILE_BYTES_INFO),
    OCR_PARA("ocr_para", "段落", null, OCR_INFO),
    OCR_TABLE("ocr_table", "表格", null, OCR_INFO),
    OCR_TEXT("ocr_TEXT", "文本", null, OCR_PARA),
    DATASOURCE("datasource_extract", "数据源", 30000L, NULL),
    API("api_extract", "API", 40000L, NULL),
    NlP("nlp_extract", "自然语言识别", 50000L, FILE_BYTES_INFO),
    @Deprecated
    OCR_TEXT_OLD("ocr_text_old", "文本", -70000L, OCR_PARA),
    @Deprecated
    OCR_SEAL_OLD("ocr_seal_old", "印章", -70001L, OCR_PARA),
    @Deprecated
    OCR_SIGN_OLD("ocr_sign_old", "签字", -70002L, OCR_PARA);

    /**
     * Linear scan over all constants; an unknown or null code yields null rather than an
     * exception, and matching is case-sensitive, so "ocr_TEXT" matches but "ocr_text" does not.
     */
    public static ExtractorEnum getByCode(String code) {
        return Arrays.stream(ExtractorEnum.values()).filter(e -> e.getCode().equals(code)).findFirst().orElse(null);
    }

    private final String code;
    private final String name;
    private final Long categoryId;
    private final ExtractorEnum input;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public ExtractorEnum getInput() {
        return input;
    }

    ExtractorEnum(String code, String name, Long categoryId, ExtractorEnum input) {
        this.code = code;
        this.name = name;
        this.categoryId = categoryId;
        this.input = input;
    }
}
