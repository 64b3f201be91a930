/*
 * Names the three kinds of OCR template, each backed by a lowercase code string.
 */
package com.garnedor.idp.common.enums.ocr;

public enum OcrTemplateType {
    /**
     * 通用模版
     */
    NORMAL_TYPE("normal"),

    /**
     * 审查模板
     */
    EXAMINE_TYPE("examine"),

    /**
     * 自定义模板
     */
    CUSTOM_TYPE("custom");

    private String templateType;

    OcrTemplateType(String templateType){
        this.templateType = templateType;
    }

    /**
     * Returns the stored code, for example "examine" for EXAMINE_TYPE.
     */
    public String value(){
        return this.templateType;
    }
}
