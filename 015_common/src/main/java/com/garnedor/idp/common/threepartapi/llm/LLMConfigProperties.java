/*
 * Binds the rmi.llm.* settings into one mutable bean: the service URL, a nested API path, sampling
 * settings, the context and reply token limits, the model, the API type and the key. Lombok @Data
 * supplies the getters and setters that the binder uses. Fields with initializers keep those
 * defaults when their property is missing, while topP, topK and apiKey stay null.
 */
package com.garnedor.idp.common.threepartapi.llm;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 问答配置属性
 **/
@Data
@Component
@ConfigurationProperties(prefix = "rmi.llm")
public class LLMConfigProperties {
    /**
     * 地址
     */
    private String url = "";
    /**
     * 接口配置
     */
    private Api api = new Api();
    /**
     * 采样温度
     */
    private Double temperature = 0.3;
    /**
     * 核采样概率阈值
     */
    private Double topP;
    /**
     * 候选词数量限制
     */
    private Integer topK;
    /**
     * 上下文最大token数
     */
    private Integer maxContext = 22144;
    /**
     * 最大回复token数
     */
    private Integer maxTokens = 0;
    /**
     * 模型
     */
    private String model="";
    /**
     * 接口类型
     */
    private String apiType="";

    /**
     * 密钥
     */
    private String apiKey;

    /**
     * Nested holder bound under rmi.llm.api. It is created eagerly, so getApi() is never null even
     * when nothing under that prefix is configured.
     */
    @Data
    public static class Api {
        private String llmApi = "";

    }
}
