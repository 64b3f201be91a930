/*
 * Maps each agent type to the JSON keys it reads from a prop object, with a flag marking which
 * keys are handed back. getParamsByAgentType filters the constants by type and that flag, and
 * toKeyList turns the result into plain key strings. The declaration order of the constants sets
 * the order of both returned lists.
 */
package com.garnedor.idp.bidreview.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 智能体参数键名枚举（统一管理 prop 对象中的动态参数）
 */
public enum AgentParamKey {
    // ========== 千帆（AgentType.QIANFAN）相关参数 ==========
    QIANFAN_ACCESS_TOKEN("qianfan_access_Token", "千帆 Access Token", AgentType.QIANFAN, true),
    QIANFAN_ANALYSIS("qianfan_analysis", "千帆 - 文件解析 App ID", AgentType.QIANFAN, true),
    QIANFAN_RULE("qianfan_rule", "千帆 - 审查规则生成 App ID", AgentType.QIANFAN, true),
    QIANFAN_URL_RUN("qianfan_url_run", "千帆运行地址", AgentType.QIANFAN, true),
    /**
     * isReturn is false here, so this upload-file address is left out of every list from
     * getParamsByAgentType and toKeyList; the same holds for DIFY_URL_UPLOAD_FILE.
     */
    QIANFAN_URL_UPLOAD_FILE("qianfan_url_upload_file", "千帆上传文件地址", AgentType.QIANFAN, false),

    // ========== Dify（AgentType.DIFY）相关参数 ==========
    DIFY_ANALYSIS("dify_analysis", "Dify - 文件解析密钥", AgentType.DIFY, true),
    DIFY_RULE("dify_rule", "Dify - 审查规则生成密钥", AgentType.DIFY, true),
    DIFY_URL_RUN("dify_url_run", "Dify 运行地址", AgentType.DIFY, true),
    DIFY_URL_UPLOAD_FILE("dify_url_upload_file", "Dify 上传文件地址", AgentType.DIFY, false);

    /** prop 对象中的 JSON 键名 */
    private final String key;
    /** 参数描述（便于维护） */
    private final String description;
    /** 关联的智能体类型 */
    private final AgentType agentType;
    /** 是否返回 */
    private final Boolean isReturn;

    AgentParamKey(String key, String description, AgentType agentType, Boolean isReturn) {
        this.key = key;
        this.description = description;
        this.agentType = agentType;
        this.isReturn = isReturn;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public AgentType getAgentType() {
        return agentType;
    }

    /**
     * Returning the key means concatenating or logging a constant yields its JSON key, e.g.
     * "qianfan_analysis" rather than QIANFAN_ANALYSIS.
     */
    @Override
    public String toString() {
        return key;
    }

    /**
     * 根据智能体类型获取对应的参数列表
     */
    public static List<AgentParamKey> getParamsByAgentType(AgentType type) {
        // Keeps, in declaration order, the constants of the given type whose flag is true; QIANFAN
        // gives four, DIFY three, and a null type matches none, giving an empty list.
        return Arrays.stream(AgentParamKey.values())
                .filter(param -> param.getAgentType() == type && param.getReturn()) // 过滤出对应类型且需返回的参数
                .collect(Collectors.toList());
    }

    /**
     * 将某类型的参数键名转为字符串列表
     * @param type 智能体类型（如 DIFY、QIANFAN）
     * @return 该类型对应的 key 字符串列表
     */
    public static List<String> toKeyList(AgentType type) {
        // 1. 根据类型获取参数枚举列表
        List<AgentParamKey> paramKeys = getParamsByAgentType(type);

        // 2. 转为 key 字符串列表（处理空值场景）
        if (paramKeys == null) {
            return new ArrayList<>();
        }
        // Example: DIFY maps to ["dify_analysis", "dify_rule", "dify_url_run"].
        return paramKeys.stream()
                .map(AgentParamKey::getKey)
                .collect(Collectors.toList());
    }

    public Boolean getReturn() {
        return isReturn;
    }

}
