/*
 * Exposes two audit-logged query endpoints under /scene for a scene configuration assistant, and
 * both delegate to the injected service. The GET call returns an opening conversation object
 * wrapped in a success response. The POST call hands the request body and the raw servlet response
 * to the service and returns its SseEmitter, which streams the model's answer. If the service
 * throws, the streaming call logs the error and returns a new, empty emitter.
 */
package com.garnedor.idp.scene.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.scene.api.vo.AIConversationVO;
import com.garnedor.idp.scene.server.service.ISceneAIAssistantService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * @Description: 审查应用-审查场景AI助手
 */
@RestController
@RequestMapping("/scene")
public class SceneAIAssistantController {

    private static final Logger log = LoggerFactory.getLogger(SceneAIAssistantController.class);

    @Resource
    private ISceneAIAssistantService sceneAIAssistantService;

    /**
     * @Description: 审查应用 开头语
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "审查应用配置助手发起问答", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/startConfig")
    public ApiResponse<AIConversationVO> start() {
        return ApiResponse.success(sceneAIAssistantService.sceneConfigStart());
    }

    /**
     * @Description: 审查应用 调用大模型完成问答
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "审查应用配置助手问答", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/configAssistant")
    public SseEmitter docRuleAnalyseToTable(HttpServletResponse response,
                                            @RequestBody AIConversationVO aiConversationVO){
        try {
            // The service also gets the servlet response and may write headers or output directly.
            return sceneAIAssistantService.sceneConfigAssistant(response, aiConversationVO);
        }catch (Exception e){
            // Only the exception message is logged, without the stack trace.
            log.error("获取审查项目-调用大模型将规则转为表格失败：" + e.getMessage());
        }
        // This line runs only after a caught exception, so the client receives an emitter that no
        // code sends events to.
        return new SseEmitter();
    }

}
