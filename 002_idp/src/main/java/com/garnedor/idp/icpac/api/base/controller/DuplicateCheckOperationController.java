/*
 * Exposes duplicate-check operations as POST endpoints under /DuplicateCheckOperation: ignoring
 * and un-ignoring sentences, deleting, updating a template document, running a check and
 * initialising the check library. Each handler passes its path variables or bound JSON body
 * straight to the one injected DuplicateCheckOperationService and returns that service's response
 * object. Validation, state and error reporting therefore all live in the service. Each handler
 * carries an IDPAuditLog tag whose event type, UPDATE, DELETE, QUERY or INSERT, classifies the
 * call.
 */
package com.garnedor.idp.icpac.api.base.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckOperationService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDeleteOperationParam;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckOperationParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 查重操作Controller
 */
@RestController
@RequestMapping("/DuplicateCheckOperation")
public class DuplicateCheckOperationController {

    /**
     * Field-injected by Spring, and every handler delegates to this one service instance, so the
     * controller keeps no per-request state of its own.
     */
    @Autowired
    private DuplicateCheckOperationService duplicateCheckOperationService;

    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/cancelIgnoreSentence/{sentenceId}")
    public IDPApiResponseDto cancelIgnoreSentence(@PathVariable("sentenceId") String sentenceId) {
        // The id comes from the URL segment with no check here, and the service's
        // IDPApiResponseDto goes back to the client as the response.
        return duplicateCheckOperationService.cancelIgnoreSentence(sentenceId);
    }

    /**
     * 执行删除
     *
     * @param operationParam 请求参数
     * @return 返回对象
     */
    @IDPAuditLog(moduleName = "", eventDesc = "执行删除操作", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/executeDeleteOperation")
    public ApiResponse<Void> executeDeleteOperation(@RequestBody DuplicateCheckDeleteOperationParam operationParam) {
        // The whole JSON body is bound to DuplicateCheckDeleteOperationParam. The payload type is
        // Void, so only the ApiResponse wrapper tells the caller whether the delete worked.
        return duplicateCheckOperationService.executeDeleteOperation(operationParam);
    }

    /**
     * @param duplicateCheckTemplateProject 请求参数
     * @return 返回对象
     */
    @IDPAuditLog(moduleName = "", eventDesc = "更新模板文档", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/executeAddDuplicateTemplateDocument")
    public ApiResponse<DuplicateCheckTemplateProject> executeUpdateDuplicateTemplateDocument(
            @RequestBody DuplicateCheckTemplateProject duplicateCheckTemplateProject) {

        // Clients reach this handler through the /executeAddDuplicateTemplateDocument route, so
        // renaming the method leaves that path unchanged.
        return duplicateCheckOperationService.executeUpdateDuplicateTemplateDocument(duplicateCheckTemplateProject);
    }

    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/addIgnoreSentence/{sentenceId}/{globalIgnoreFlag}")
    public IDPApiResponseDto addIgnoreSentence(@PathVariable("sentenceId") String sentenceId,
                                               @PathVariable("globalIgnoreFlag") String globalIgnoreFlag) {
        // Both path segments are needed for the route to match. globalIgnoreFlag is forwarded as a
        // raw String, so the service, not this handler, decides which values it accepts.
        return duplicateCheckOperationService.addIgnoreSentence(sentenceId, globalIgnoreFlag);
    }

    /**
     * 执行查重操作
     *
     * @param operationParam 请求参数
     * @return 返回对象
     */
    @IDPAuditLog(moduleName = "", eventDesc = "执行查重操作", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/executeDuplicateOperation")
    public ApiResponse<Void> executeDuplicateOperation(@RequestBody DuplicateCheckOperationParam operationParam) {
        // This call is audited as a QUERY event. It returns no body, so the ApiResponse status is
        // the only result the caller sees.
        return duplicateCheckOperationService.executeDuplicateOperation(operationParam);
    }

    /**
     * @param duplicateCheckProjectDto 查重项目DTO
     * @return 返回对象：初始化查重打开的查重库
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/executeInitDuplicateLibrary")
    public ApiResponse<DuplicateCheckProjectDto> executeInitDuplicateLibrary(@RequestBody DuplicateCheckProjectDto duplicateCheckProjectDto) {
        // The request and the response use the same DTO type, and the service decides what the
        // returned one holds.
        return duplicateCheckOperationService.executeInitDuplicateLibrary(duplicateCheckProjectDto);
    }
}
