package com.garnedor.idp.bidreview.api.service;

import com.garnedor.idp.bidreview.api.dto.QfRunConversationRequestDto;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * 百度千帆智能体服务：文件上传与流式会话
 */
public interface AgentQfService {
    /**
     * 上传文件到百度千帆AI
     *
     * @param projectId 项目ID
     * @param docId 文档ID
     * @param htmlContent HTML文件内容
     * @return 千帆上传结果
     */
    Map<String, String> handleQfUpload(Long projectId, Long docId, String htmlContent);

    /**
     * 执行AI对话
     */
    SseEmitter qfRunConversation(HttpServletResponse response, QfRunConversationRequestDto requestDto, HttpServletRequest request);

}
