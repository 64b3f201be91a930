/*
 * Serves copy operations under /extractGroupCopied. Each handler reads only the id from an
 * ExtractGroupQuery body and hands it to ExtractGroupCopiedService. Both handlers log any failure
 * and sort errors the same way: an IDPExcepttion's message goes to the caller, and any other
 * exception is replaced by a message from ExtractItemPromptBuilder.
 */
package com.garnedor.idp.extract.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.ExtractGroupCopiedService;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/extractGroupCopied")
public class ExtractGroupCopiedController {

    @Resource
    private ExtractGroupCopiedService extractGroupCopiedService;


    /**
     * 复制功能
     * @param extractGroupQuery
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.INSERT)
    @PostMapping("/copy")
    public ApiResponse<Void> copy(@RequestBody ExtractGroupQuery extractGroupQuery) {
        try {
            // Only getId is read from the query, and other fields are ignored.
            extractGroupCopiedService.copy(extractGroupQuery.getId());
            return ApiResponse.success();
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            // This instanceof check decides what the caller sees. An IDPExcepttion's message is
            // returned as is, and every other cause is hidden behind the builder's text.
            if (e instanceof IDPExcepttion) {
                return ApiResponse.fail(e.getMessage());
            } else {
                return ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
            }
        }
    }

    /**
     * 提取项复制功能
     * @param extractGroupQuery
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.INSERT)
    @PostMapping("/copyExtractItem")
    public ApiResponse<Void> copyExtractItem(@RequestBody ExtractGroupQuery extractGroupQuery) {
        try {
            // This follows the same flow as copy, but the id goes to copyExtractItem instead of
            // the group-level copy.
            extractGroupCopiedService.copyExtractItem(extractGroupQuery.getId());
            return ApiResponse.success();
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            if (e instanceof IDPExcepttion) {
                return ApiResponse.fail(e.getMessage());
            } else {
                return ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
            }
        }
    }


}
