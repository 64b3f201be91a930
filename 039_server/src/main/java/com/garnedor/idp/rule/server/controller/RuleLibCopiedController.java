/*
 * Exposes two POST endpoints under /ruleLibCopied, copy and copyRuleItem, and turns their outcome
 * into an ApiResponse. Each reads only the id from the posted RuleLibVo and hands it to the
 * matching RuleLibCopiedService method. Any exception is logged and turned into a failure
 * response: an IDPExcepttion passes its own message to the caller, and any other exception gets a
 * fixed message from RuleController.this_. Both endpoints carry an IDPAuditLog annotation that
 * marks them as INSERT service events.
 */
package com.garnedor.idp.rule.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.service.RuleLibCopiedService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 规则项复用接口
 */
@RestController
@RequestMapping("/ruleLibCopied")
public class RuleLibCopiedController {
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(RuleLibCopiedController.class);

    @Resource
    private RuleLibCopiedService ruleLibCopiedService;

    /**
     * 复制规则库
     * @param ruleLibVo
     * @return
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/copy")
    public ApiResponse<Void> copy(@RequestBody RuleLibVo ruleLibVo) {
        // Only the id of the request body is used; every other field of RuleLibVo is ignored by
        // this endpoint.
        try {
            ruleLibCopiedService.copy(ruleLibVo.getId());
        } catch (Exception e) {
            // The full stack trace is logged before the response type is chosen, so even failures
            // that reach the caller as a generic message keep their cause in the log.
            log.error(RuleInfoDto.decode(""), e);
            // 如果是自定义异常，直接返回自定义异常信息
            if (e instanceof IDPExcepttion) {
                // The message of a custom IDPExcepttion goes straight back to the caller, so its
                // text must be fit for client display.
                return ApiResponse.fail(e.getMessage());
            }
            // 不是自定义异常返回默认信息
            return ApiResponse.fail(RuleController.this_(""));
        }
        // Success is reached only when the service call returned without throwing.
        return ApiResponse.success();
    }

    /**
     * 复制规则项
     * @param ruleLibVo
     * @return
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/copyRuleItem")
    public ApiResponse<Void> copyRuleItem(@RequestBody RuleLibVo ruleLibVo) {
        // Same id-only contract as copy, but it calls copyRuleItem; the error mapping below
        // repeats copy's rules exactly.
        try {
            ruleLibCopiedService.copyRuleItem(ruleLibVo.getId());
        } catch (Exception e) {
            log.error(RuleInfoDto.decode(""), e);
            // 如果是自定义异常，直接返回自定义异常信息
            if (e instanceof IDPExcepttion) {
                return ApiResponse.fail(e.getMessage());
            }
            // 不是自定义异常返回默认信息
            return ApiResponse.fail(RuleController.this_(""));
        }
        // As in copy, success is returned only when no exception came out of the service.
        return ApiResponse.success();
    }
}
