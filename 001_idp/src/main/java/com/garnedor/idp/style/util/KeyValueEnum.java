/*
 * Maps style keys used in review descriptions to their display labels. getValByKey scans the
 * constants in declaration order and returns the label of the first exact, case-sensitive match.
 */
package com.garnedor.idp.style.util;

/**
 * 样式项的键与其描述：把审查说明 JSON 中的键转换为可读的描述文本
 */
public enum KeyValueEnum {
    FONT_FAMILY("fontFamily", "字体"),
    FONT_SIZE("fontSize", "字号"),
    FONT_STYLE("fontStyle", "字形"),
    WEST_FONT("westFont", "西文字体"),
    ALIGN("align", "对齐方式"),
    PARAGRAPH_BEFORE("paragraphBefore", "段前间距"),
    PARAGRAPH_AFTER("paragraphAfter", "段后间距"),
    LINE_HEIGHT("lineHeight", "行距"),
    TEXT_INDENT("textIndent", "首行缩进"),
    LEFT_INDENT("leftIndent", "左缩进"),
    RIGHT_INDENT("rightIndent", "右缩进");

    private final String key;

    private final String val;

    KeyValueEnum(String key, String val) {
        this.key = key;
        this.val = val;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    /**
     * 按键取描述，没有对应的键时返回 null
     */
    public static String getValByKey(String key) {
        // An unknown or null key matches nothing, because the constant's key is the receiver of
        // equals, and the method then returns null.
        for (KeyValueEnum item : values()) {
            if (item.key.equals(key)) {
                return item.val;
            }
        }
        return null;
    }
}
