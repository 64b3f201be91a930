/*
 * Maps the alignment names written in style rules to Word paragraph alignment values, and finds an
 * alignment from either form.
 */
package com.garnedor.idp.common.enums.docx;

/**
 * 段落对齐方式：名称（规则中的写法）与 Word 对齐值（w:jc）的对应
 */
public enum AlignEnum {
    LEFT("左对齐", "left"),
    CENTER("居中", "center"),
    RIGHT("右对齐", "right"),
    BOTH("两端对齐", "both"),
    DISTRIBUTE("分散对齐", "distribute");

    private final String name;

    private final String value;

    AlignEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * 按名称（或 Word 对齐值）取对齐方式，取不到时返回 null
     */
    public static AlignEnum getByName(String name) {
        if (name == null) {
            return null;
        }
        // Input is trimmed first. The rule name must match exactly, while the Word value ignores
        // case, so " Center " and "居中" both give CENTER. Unknown text gives null.
        String n = name.trim();
        for (AlignEnum align : values()) {
            if (align.name.equals(n) || align.value.equalsIgnoreCase(n)) {
                return align;
            }
        }
        return null;
    }
}
