/*
 * Contract for AI extraction-item generation; extractAssistantStart yields the
 * AIExtractConversationVO type that extractAssistant takes for its SSE stream.
 */
package com.garnedor.idp.extract.service;

import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemGenerateRequestDto;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

public interface IAIExtractItemGenerationService {

    /**
     * Takes the same request DTO as generateExtractItems, but returns an int instead of a response
     * DTO.
     */
    int saveExtractItems(ExtractItemGenerateRequestDto dto);

    /**
     * 获取会话id
     * @return 会话信息
     */
    AIExtractConversationVO extractAssistantStart();

    /**
     * 提取项生成业务方法
     * @param conversation 参数
     * @param response 响应对象
     * @return SseEmitter 提取项生成流对象
     */
    SseEmitter extractAssistant(HttpServletResponse response,
                                       AIExtractConversationVO conversation);

    /**
     * Non-streaming counterpart to extractAssistant: returns one response DTO rather than an
     * SseEmitter.
     */
    AIExtractItemGenerationResponseDto generateExtractItems(ExtractItemGenerateRequestDto dto);
}
