/*
 * Opens an AI-assistant conversation for scene configuration and streams the agent's replies to
 * the browser as Server-Sent Events. sceneConfigStart asks the agent client for a session id under
 * the "sceneConfig" agent entry and returns it as sId. The caller passes that sId back to
 * sceneConfigAssistant, which wraps the user's message with it and returns an SseEmitter that a
 * background thread fills with the agent's answer.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.garnedor.idp.agent.client.api.IAgentClient;
import com.garnedor.idp.agent.client.config.AgentProperties;
import com.garnedor.idp.agent.client.entity.AgentInfo;
import com.garnedor.idp.agent.client.entity.Message;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.scene.api.vo.AIConversationVO;
import com.garnedor.idp.scene.server.service.ISceneAIAssistantService;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * <p>
 *  审查应用配置 AI 助手服务实现类
 * </p>
 *
 */
@Service
public class SceneAIAssistantServiceImpl implements ISceneAIAssistantService {
    private static final Logger log = LoggerFactory.getLogger(SceneAIAssistantServiceImpl.class);


    @Resource
    private IAgentClient agentClient;

    @Resource
    private AgentProperties agentProperties;

    @Override
    public AIConversationVO sceneConfigStart() {
        AIConversationVO conversationVO =new AIConversationVO();
        // The "sceneConfig" entry must exist in the configured agent map; a missing key yields
        // null here and getKey then throws.
        AgentProperties.AgentConfig agentConfig = agentProperties.getAgentInfo().get("sceneConfig");
        AgentInfo agentInfo = new AgentInfo(agentConfig.getKey(), agentConfig.getName(), agentConfig.getId());

        String sessionId =agentClient.getSessionId(agentInfo);
        conversationVO.setSId(sessionId);
        return conversationVO;
    }

    @Override
    public SseEmitter sceneConfigAssistant(HttpServletResponse response, AIConversationVO aiConversationVO) {
        response.setCharacterEncoding("utf-8");
        // SSE 响应头配置
        response.setHeader("Cache-Control", "no-cache, no-transform");
        response.setHeader("Content-Type", "text/event-stream");
        response.setHeader("Connection", "keep-alive");

        // 设置跨域支持
        response.setHeader("Access-Control-Allow-Origin", "*");
        response.setHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
        response.setHeader("Access-Control-Allow-Headers", "Content-Type,Content-Length, Authorization, Accept,X-Requested-With");
        response.setHeader("Access-Control-Max-Age", "3600");

        // 关键：禁用代理缓冲
        response.setHeader("X-Accel-Buffering", "no");
        // 300000 ms is 5 minutes; once it passes, the timeout callback logs and the stream ends.
        SseEmitter emitter = new SseEmitter(300000L); // 5分钟超时

        // 监听超时和完成
        emitter.onTimeout(() -> log.info("SSE 连接超时"));
        emitter.onCompletion(() -> log.info("SSE 连接完成"));
        // The login user id is read here on the request thread, before the work moves to the
        // executor thread.
        Message message = new Message("user", aiConversationVO.getMessage(),aiConversationVO.getSId(), String.valueOf(UserUtils.getLoginUserId()));
        AgentProperties.AgentConfig agentConfig = agentProperties.getAgentInfo().get("sceneConfig");
        AgentInfo agentInfo = new AgentInfo(agentConfig.getKey(), agentConfig.getName(), agentConfig.getId());
        // 使用线程池来处理异步任务
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // 提交任务到线程池
        executor.execute(() -> {
            try {
                // streamChat runs on the executor thread, so this method returns the emitter at
                // once while the reply is still being written into it.
                agentClient.streamChat(response, message,  agentInfo, emitter);
            } catch (Exception e) {
                log.error("标书审查规则表格分析，流式调用异常", e);
                try {
                    SseEmitter.SseEventBuilder builder = SseEmitter.event()
                            .name("error")
                            .data("调用失败: " + e.getMessage());
                    // The failure is first sent as a named "error" event so the client can show
                    // it; completeWithError in the finally block then closes the stream even if
                    // this send fails.
                    emitter.send(builder);
                } catch (IOException ioException) {
                    log.error("发送错误消息失败", ioException);
                } finally {
                    emitter.completeWithError(e);
                }
            }
        });
        // shutdown lets the one submitted task run to its end and then lets the thread stop, so
        // each call creates and releases its own one-thread executor.
        executor.shutdown();
        // 返回 SSE Emitter
        return emitter;
    }
}
