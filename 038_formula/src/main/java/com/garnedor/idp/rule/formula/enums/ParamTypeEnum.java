/*
 * Lists parameter types, each pairing a lowercase code string with a Chinese display label. A type
 * can be looked up by its code.
 */
package com.garnedor.idp.rule.formula.enums;

import java.util.Arrays;

/**
 * 参数类型枚举值
 *
 */
public enum ParamTypeEnum {
    /**
     * 文本
     */
    TEXT("text", "文本"),
    /**
     * 数字
     */
    NUMBER("number", "数值"),
    /**
     * 盖章
     */
    SEAL("seal", "盖章"),
    /**
     * 签字
     */
    SIGN("sign", "签字"),
    /**
     * 日期
     */
    DATE("date", "日期");

    private final String value;
    private final String description;

    ParamTypeEnum(String dataType, String description) {
        this.value = dataType;
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Scans values() comparing codes exactly, so case matters. An unknown or null code returns
     * null rather than throwing, so callers must check the result.
     */
    public static ParamTypeEnum getValue(String dataType) {
        return Arrays.stream(ParamTypeEnum.values()).filter(t -> t.value.equals(dataType)).findFirst().orElse(null);
    }
}
