package com.garnedor.idp.scene.server.service;

import com.garnedor.idp.scene.api.vo.AIConversationVO;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * <p>
 * 场景AI助手 服务接口类
 * </p>
 */
public interface ISceneAIAssistantService {
    /**
     * 场景AI配置-开场查询
     *
     * @return com.garnedor.idp.scene.api.vo.AIConversationVO
     */
    AIConversationVO sceneConfigStart();

    /**
     * 场景AI配置-回复
     *
     * @param response HttpServletResponse
     * @param cvo      AIConversationVO
     * @return org.springframework.web.servlet.mvc.method.annotation.SseEmitter
     */
    SseEmitter sceneConfigAssistant(HttpServletResponse response, AIConversationVO cvo);

}
