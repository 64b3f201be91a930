/*
 * Fixed set of two attribute grouping modes. Each constant pairs a Chinese display name, returned
 * by getName, with a lower-case code returned by getCode.
 */
package com.garnedor.idp.model.enums;

/**
 * 属性分组方式枚举
 */
public enum CategoryGroupEnum {

    /**
     * 对象（单值）
     */
    OBJECT("对象", "object"),

    /**
     * 列表（多值）
     */
    LIST("列表", "list");

    private final String name;

    private final String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    CategoryGroupEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
