package com.garnedor.idp.agent.client.api;

import com.garnedor.idp.agent.client.entity.AgentInfo;
import com.garnedor.idp.agent.client.entity.Message;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Agent客户端接口，定义了与Agent进行交互的通用方法
 * 提供会话获取和流式聊天功能
 */
public interface IAgentClient {

    /**
     * 获取会话ID
     * 根据Agent信息获取或创建会话ID
     *
     * @param agentInfo Agent信息，包含Agent的基本配置
     * @return 会话ID
     */
    String getSessionId(AgentInfo agentInfo);


    /**
     * 流式聊天方法
     * 与Agent进行流式对话交互，支持服务器发送事件(SSE)
     *
     * @param response   HTTP响应对象
     * @param message    消息对象，包含用户输入的消息内容
     * @param agentInfo  Agent信息，包含Agent的配置信息
     * @param emitter    SSE发送器，用于向客户端推送流式数据
     */
    void streamChat(HttpServletResponse response, Message message, AgentInfo agentInfo, SseEmitter emitter);

}
