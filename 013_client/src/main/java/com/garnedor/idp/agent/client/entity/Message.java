package com.garnedor.idp.agent.client.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发给智能体的一条消息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Message {
    /**
     * 消息角色
     */
    private String role;
    /**
     * 消息内容
     */
    private String content;
    /**
     * 会话ID
     */
    private String sid;
    /**
     * 用户ID
     */
    private String userId;
}
