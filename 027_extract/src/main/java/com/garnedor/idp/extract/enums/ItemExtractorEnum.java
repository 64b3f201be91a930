/*
 * Lists the four item extractor kinds, each carrying an implementation code and a display name
 * read through the getters.
 */
package com.garnedor.idp.extract.enums;

public enum ItemExtractorEnum {

    EXCEL("excelItemExtractor", "Excel提取项提取器"),
    OCR("ocrItemExtractor", "pdf提取项提取器"),
    WORD("wordItemExtractor", "word提取项提取器"),
    NLP("nlpItemExtractor", "自然语言提取器");


    private String implCode;
    private String implName;

    public String getImplCode() {
        return implCode;
    }

    public String getImplName() {
        return implName;
    }

    ItemExtractorEnum() {
    }

    ItemExtractorEnum(String implCode, String implName) {
        this.implCode = implCode;
        this.implName = implName;
    }
}
