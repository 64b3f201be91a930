/*
 * Lists the item extractor implementations, each as an implementation code with a display name,
 * read through getImplCode and getImplName.
 */
package com.garnedor.idp.extract.extractorOld.enums;

/**
 * 提取项的实现类
 *
 */
public enum  ItemExtractorEnum {
    EXCEL("excelItemExtractor","Excel提取项提取器"),
    OCR("ocrItemExtractor","pdf提取项提取器"),
    WORD("wordItemExtractor","word提取项提取器"),
    NLP("nlpItemExtractor","自然语言提取器"),

    /**
     * 可解析pdf提取实现器
     */
    PDF("analysePDFExtractor","可解析pdf提取器"),
    /**
     * 文档信息提取
     */
    INFO("docInfoExtractor","文档信息提取器")
    ;
    /**
     * Every constant uses the two-argument constructor, so implCode and implName are never null
     * for the declared values.
     */
    private String implCode;
    private String implName;
    public String getImplCode() {
        return implCode;
    }

    public String getImplName() {
        return implName;
    }

    ItemExtractorEnum(String implCode, String implName) {
        this.implCode = implCode;
        this.implName = implName;
    }

    ItemExtractorEnum(){

    }

}
