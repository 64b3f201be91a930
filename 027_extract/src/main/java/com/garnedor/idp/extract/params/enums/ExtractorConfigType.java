/*
 * Enumerates the kinds of extractor configuration field, each pairing a lowercase code with a
 * display label, both read through getters.
 */
package com.garnedor.idp.extract.params.enums;

public enum ExtractorConfigType {
    STRING("string", "字符"),
    NUMBER("number", "整数"),
    FLOAT("float", "小数"),
    TEXTAREA("textarea", "多行文本"),
    CASCADER("cascader", "级联选择器"),
    SELECT("select", "下拉框"),
    THIRD_SELECT("third_select", "第三方下拉框"),
    ;

    private String code;
    private String name;

    public String getCode() {
        return code;
    }
    public String getName() {
        return name;
    }

    /**
     * Each constant passes its code first and its label second.
     */
    ExtractorConfigType(String code,String name) {
        this.code = code;
        this.name=name;
    }

    /**
     * Leaves code and name null, so both getters return null for a constant built this way.
     */
    ExtractorConfigType() {
    }


}
