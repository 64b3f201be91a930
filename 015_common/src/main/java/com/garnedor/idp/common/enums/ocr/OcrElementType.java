/*
 * Names the kinds of element that OCR results are sorted into, each with a lowercase code string.
 * value() exposes the code, and valueList() gathers every code.
 */
package com.garnedor.idp.common.enums.ocr;

import java.util.ArrayList;
import java.util.List;

/**
 * ocr 元素类型
 * @description:
 */
public enum OcrElementType {
    /**
     * 章节
     */
    CHAPTER_TYPE("chapter"),

    /**
     * 文本
     */
    TEXT_TYPE("text"),

    /**
     * 数字
     */
    NUMBER_TYPE("number"),

    /**
     * 日期
     */
    DATE_TYPE("date"),

    /**
     * 表格
     */
    TABLE_TYPE("table"),

    /**
     * 签字
     */
    SIGN_TYPE("sign"),

    /**
     * 印章
     */
    SEAL_TYPE("seal"),

    /**
     * 笔迹
     */
    WRITE_DATA("writedata")
    ;

    private String elementType;

    OcrElementType(String elementType){
        this.elementType = elementType;
    }

    public String value(){
        return this.elementType;
    }

    /**
     * Returns a new list each call, with codes in declaration order from "chapter" to "writedata",
     * so callers may change it freely.
     */
    public static List<String> valueList(){
        List<String> values = new ArrayList<>();
        for(OcrElementType value : OcrElementType.values()){
            values.add(value.value());
        }
        return values;
    }}
