/*
 * Provides endpoints for ExamineResultConfirm records under /ability/examineResultConfirm, calling
 * IExamineResultConfirmService to look a record up by id, list records by filter, save and delete.
 * Every handler wraps its service call in try/catch. On failure it logs the exception with the
 * CorrectAppendixUtil.continue_ text and returns a failure built from DealListType.interface_, so
 * clients never see the exception message. Save chooses between insert and update by whether the
 * record already carries an id, and it returns the id afterward.
 */
package com.garnedor.idp.style.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.style.api.service.IExamineResultConfirmService;
import com.garnedor.idp.style.entity.dto.ExamineResultConfirmQuery;
import com.garnedor.idp.style.entity.po.ExamineResultConfirm;
import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;
import com.garnedor.idp.style.review.review.extract.util.DealListType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 人工确认
 *
 **/
@RestController
@RequestMapping("/ability/examineResultConfirm")
public class ExamineResultConfirmController {
    private static final Logger log = LoggerFactory.getLogger(ExamineResultConfirmController.class);

    @Autowired
    private IExamineResultConfirmService examineResultConfirmService;

    /**
     * 通过id获取诊断结果
     * @param id id
     * @return 结果
     */
    @GetMapping("/getById")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<ExamineResultConfirm> getById(@RequestParam String id) {
        try {
            ExamineResultConfirm examineResult = examineResultConfirmService.getById(id);
            // If the service returns null, the response still goes through ApiResponse.data rather
            // than fail.
            return ApiResponse.data(examineResult);

        } catch (Exception e) {
            // The caught exception is written only to the log, and the client receives the
            // DealListType.interface_ text instead.
            log.error(CorrectAppendixUtil.continue_(""), e);
            return ApiResponse.fail(DealListType.interface_(""));
        }
    }

    /**
     * 通过条件获取诊断结果
     *
     * @return 结果列表
     */
    @PostMapping("/getResultConfirmList")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<List<ExamineResultConfirm>> list(@RequestBody ExamineResultConfirmQuery query) {
        try {
            // The query is passed straight to getList, and an empty list is returned as data, not
            // as a failure.
            List<ExamineResultConfirm> examineResultConfirmList = examineResultConfirmService.getList(query);
            return ApiResponse.data(examineResultConfirmList);

        } catch (Exception e) {
            log.error(CorrectAppendixUtil.continue_(""), e);
            return ApiResponse.fail(DealListType.interface_(""));
        }
    }

    /**
     * 保存
     *
     * @param examineResultConfirm 提取结果
     * @return 结果列表
     */
    @PostMapping("/save")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<Long> save(@RequestBody ExamineResultConfirm examineResultConfirm) {
        try {
            // A null id marks a new record and routes it to save; any other id routes to
            // updateById. For example, a body with id 42 is updated, while a body with no id is
            // inserted.
            if (examineResultConfirm.getId() == null) {
                examineResultConfirmService.save(examineResultConfirm);
            } else {
                examineResultConfirmService.updateById(examineResultConfirm);
            }
            // The id is read after the service call, so an id filled in by save is returned if the
            // service sets one; for an update it echoes the id from the request.
            return ApiResponse.data(examineResultConfirm.getId());

        } catch (Exception e) {
            log.error(CorrectAppendixUtil.continue_(""), e);
            return ApiResponse.fail(DealListType.interface_(""));
        }
    }

    /**
     * 删除诊断结果
     *
     * @param examineResultConfirm examineResult
     * @return 结果
     */
    @PostMapping("/delete")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public ApiResponse<Void> delete(@RequestBody ExamineResultConfirm examineResultConfirm) {
        try {
            // The boolean from removeById is mapped to 1 or 0 and then tested. A false result
            // therefore gives a failure response without any exception being thrown.
            int result = examineResultConfirmService.removeById(examineResultConfirm.getId()) ? 1 : 0;
            if (result != 0) {
                // The success payload uses the same CorrectAppendixUtil.continue_ text that the
                // catch blocks log.
                return ApiResponse.success(CorrectAppendixUtil.continue_(""));
            }
            return ApiResponse.fail(DealListType.interface_(""));

        } catch (Exception e) {
            log.error(CorrectAppendixUtil.continue_(""), e);
            return ApiResponse.fail(DealListType.interface_(""));
        }
    }
}
