/*
 * Fixed set of category types, each holding a display name and a code string that are read back
 * through getters.
 */
package com.garnedor.idp.model.enums;

/**
 * 信息第类型枚举
 */
public enum CategoryTypeEnum {

    /**
     * 字符
     */
    TEXT("字符", "text"),

    /**
     * 数值
     */
    NUMBER("数值", "number"),

    /**
     * 日期
     */
    DATE("日期", "date"),

    /**
     * 模型
     */
    MODEL("模型", "0");

    private final String name;

    /**
     * A lowercase type word for the first three constants, but "0" for MODEL.
     */
    private final String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    CategoryTypeEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
