package com.garnedor.idp.agent.client.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 智能体信息：调用智能体平台时使用的标识
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AgentInfo {
    /**
     * 智能体密钥（请求智能体时携带）
     */
    private String agentKey;
    /**
     * 智能体名称
     */
    private String agentName;
    /**
     * 智能体ID
     */
    private String agentId;
}
