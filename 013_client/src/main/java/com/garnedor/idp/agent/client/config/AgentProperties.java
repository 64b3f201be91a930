/*
 * Binds Spring Boot properties under rmi.agent into a map from business name to agent key, name
 * and id. For example, rmi.agent.agent-info.review.key fills the key of entry "review".
 */
package com.garnedor.idp.agent.client.config;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 智能体配置（rmi.agent.*）：各业务使用的智能体，按业务名配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "rmi.agent")
public class AgentProperties {

    /**
     * 业务名 -> 智能体配置
     */
    private Map<String, AgentConfig> agentInfo = new HashMap<>();

    /**
     * The nested class must stay public and static so that Spring can create it during binding.
     */
    @Data
    public static class AgentConfig {
        /**
         * 智能体密钥
         */
        private String key;
        /**
         * 智能体名称
         */
        private String name;
        /**
         * 智能体ID
         */
        private String id;
    }
}
