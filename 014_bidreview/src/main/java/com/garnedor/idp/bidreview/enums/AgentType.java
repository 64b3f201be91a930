/*
 * Resolves agent type codes to constants: of matches a code ignoring case and surrounding
 * whitespace and returns null when nothing matches, while requireValid wraps it and throws
 * instead, listing every supported code.
 */
package com.garnedor.idp.bidreview.enums;

import java.util.Arrays;

/**
 * 智能体类型枚举（统一管理所有允许的类型）
 */
public enum AgentType {

    // 枚举项：编码 + 描述（便于展示/日志）
    QIANFAN("qianfan", "百度千帆"),
    DIFY("dify", "Dify AI");

    /** 枚举编码 */
    private final String code;

    /** 枚举描述（便于维护/日志展示） */
    private final String description;

    // 构造函数（初始化编码和描述）
    AgentType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    // getter（只读，避免外部修改）
    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 根据编码获取枚举（忽略大小写及首尾空白）
     * @param code 智能体类型编码（如 "dify"）
     * @return 匹配的枚举值（无匹配则返回 null）
     */
    public static AgentType of(String code) {
        // Null, empty or whitespace-only codes return null before the loop runs.
        if (code == null) return null;
        String trimmedCode = code.trim();
        if (trimmedCode.isEmpty()) return null;

        for (AgentType type : values()) {
            // Example: " DIFY " trims to "DIFY", which equals "dify" ignoring case, so DIFY is
            // returned.
            if (type.code.equalsIgnoreCase(trimmedCode)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 校验有效性（业务方法可直接调用，避免重复编写 of() + null 判断）
     * @param code 待校验的类型编码
     * @return 有效枚举值
     * @throws IllegalArgumentException 无效时抛出异常并明确提示支持的类型
     */
    public static AgentType requireValid(String code) {
        AgentType type = of(code);
        if (type == null) {
            // 动态拼接支持的类型，便于精准提示
            String available = String.join(", ",
                    Arrays.stream(values()).map(AgentType::getCode).toArray(String[]::new));
            // For input "abc" the message names 'abc' and lists [qianfan, dify] in declaration
            // order; a null code appears as the text null.
            throw new IllegalArgumentException(
                    "不支持的智能体类型: '" + (code == null ? "null" : code.trim()) + "'，" +
                            "支持的类型有: [" + available + "]"
            );
        }
        return type;
    }
}
