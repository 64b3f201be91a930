/*
 * Lists the input kinds a dynamic form field can take, each with a code string and a display name.
 * Lombok supplies the getters and constructors.
 */
package com.garnedor.idp.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * @className: DynamicFormElements
 * @description: 动态表单元素
 */
@Getter
@AllArgsConstructor
@NoArgsConstructor
public enum DynamicFormElements {
    STRING("string",""),
    NUMBER("number",""),
    FLOAT("float",""),
    TEXTAREA("textarea",""),
    CASCADER("cascader",""),
    SELECT("select",""),
    THIRD_SELECT("third_select","第三方下拉框")
    ;
    private String code;
    private String name;
}
