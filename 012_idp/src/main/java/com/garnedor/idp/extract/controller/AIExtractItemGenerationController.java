/*
 * Exposes REST endpoints under /extractCoreAIGen that hand each request to the injected generation
 * service and wrap what it returns. There are four endpoints: start an assistant conversation,
 * generate extract items from a request, stream assistant replies as server-sent events, and save
 * extract items. Each endpoint calls exactly one service method. The three POST endpoints catch
 * any exception themselves, so the caller gets a failed ApiResponse or an empty emitter rather
 * than an error raised through Spring. Every endpoint carries an audit annotation that records its
 * module, grade and event type.
 */
package com.garnedor.idp.extract.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemGenerateRequestDto;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IAIExtractItemGenerationService;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@RestController
@RequestMapping(value = "/extractCoreAIGen")
@Validated
public class AIExtractItemGenerationController {

    @Autowired
    private IAIExtractItemGenerationService generationService;
    private static final Logger log = LoggerFactory.getLogger(AIExtractItemGenerationController.class);

    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "提取项配置助手开始对话", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/startAssistant")
    public ApiResponse<AIExtractConversationVO> startAssistant() {
        // No try/catch here, so an exception from the service propagates to Spring's own error
        // handling, unlike the POST endpoints.
        return ApiResponse.success(generationService.extractAssistantStart());
    }

    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "AI智能生成提取项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = "/generateExtractItems")
    public ApiResponse<AIExtractItemGenerationResponseDto> generateExtractItems(@RequestBody ExtractItemGenerateRequestDto requestDto) {
        try {
            return ApiResponse.success(generationService.generateExtractItems(requestDto));
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            // The failure message is the builder text with the exception message appended; a null
            // message is concatenated as the text "null".
            return ApiResponse.fail(ExtractItemPromptBuilder.new_("") + e.getMessage());
        }
    }

    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = "/assistant")
    public SseEmitter extractAssistant(HttpServletResponse response, @RequestBody AIExtractConversationVO aiConversationVO) {
        try {
            // The raw servlet response is passed through along with the conversation, and the
            // service builds the emitter that carries the stream.
            return generationService.extractAssistant(response, aiConversationVO);
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_("") + e.getMessage());
            // On any exception the caller receives a new emitter on which no events have been
            // sent.
            return new SseEmitter();
        }
    }

    /**
     * Audited as INSERT, while the other three endpoints are audited as QUERY.
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping(value = "/saveExtractItems")
    public ApiResponse<Void> saveExtractItems(@RequestBody ExtractItemGenerateRequestDto requestDto) {
        try {
            generationService.saveExtractItems(requestDto);
            // Success carries no payload and is returned only when the save call completes without
            // throwing.
            return ApiResponse.success();
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            return ApiResponse.fail(ExtractItemPromptBuilder.new_("") + e.getMessage());
        }
    }
}
