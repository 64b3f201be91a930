/*
 * Exposes the extraction task REST endpoints under /extractTask. Each handler delegates to the
 * injected IExtractTaskService and wraps the result in an ApiResponse. The handlers handle failure
 * in different ways: ifExtractTaskEnd rejects an empty id itself, deleteByIds and
 * executeExtractTask turn exceptions into failure responses, and getExtractTaskInfo and getList
 * let exceptions leave the method. Every handler except ifExtractTaskEnd carries IDPAuditLog,
 * which tags the call as a query, insert or delete event. The messages come from
 * ExtractItemPromptBuilder.new_.
 */
package com.garnedor.idp.extract.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractTask;
import com.garnedor.idp.extract.domain.query.ExtractTaskQuery;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractTaskService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 提取任务 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/extractTask")
public class ExtractTaskController {

    private static final Logger log = LoggerFactory.getLogger(ExtractTaskController.class);

    /**
     * This is the single collaborator: every endpoint goes through it, so the controller keeps no
     * state of its own.
     */
    @Resource
    private IExtractTaskService extractTaskService;

    /**
     * 检测提取任务是否结束
     * @param taskId 提取任务id
     * @return flag 是否结束标识
     */
    @GetMapping("/ifExtractTaskEnd")
    public ApiResponse<String> ifExtractTaskEnd(@RequestParam String taskId){
        // Spring already rejects a missing taskId, because a request parameter is required by
        // default. This check mainly catches an empty value such as ?taskId= before it reaches the
        // service.
        if(taskId == null || taskId.isEmpty()){
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), ExtractItemPromptBuilder.new_(""));
        }
        return ApiResponse.success(extractTaskService.ifExtractTaskEnd(taskId));
    }

    /**
     * 批量删除
     * @param extractTaskDto
     * @return
     */
    @PostMapping("/deleteByIds")
    @IDPAuditLog(moduleName = "\u6587\u6863\u4fe1\u606f\u63d0\u53d6",eventDesc = "",eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.DELETE)
    public ApiResponse<Void> deleteByIds(@RequestBody ExtractTaskDto extractTaskDto){
        try {
            boolean flag = extractTaskService.deleteByIds(extractTaskDto);
            // When the service returns false, the handler reports a failure with the FAILURE code
            // instead of throwing.
            if (flag){
                return  ApiResponse.success();
            }
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), ExtractItemPromptBuilder.new_(""));
        } catch (Exception e) {
            // Any exception is logged with its stack trace. The failure response below then
            // carries only a message, with no explicit code.
            log.error(ExtractItemPromptBuilder.new_(""),e);
            return ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
        }
    }


    /**
     * 获取提取任务信息
     * @param id 提取任务id
     * @return flag 提取任务信息
     */
    @GetMapping("/getExtractTaskInfo")
    @IDPAuditLog(moduleName = "\u6587\u6863\u4fe1\u606f\u63d0\u53d6",eventDesc = "",eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    public ApiResponse<ExtractTask> getExtractTaskInfo(@RequestParam Long id){
        // There is no try/catch here, so an exception from the service leaves the handler.
        return ApiResponse.success(extractTaskService.getExtractTaskInfo(id));
    }

    /**
     * 执行提取任务
     * 

     *
     * @param extractTaskDto 执行提取任务实体
     * @return obj 提取任务
     */
    @PostMapping("/executeExtractTask")
    @IDPAuditLog(moduleName = "\u6587\u6863\u4fe1\u606f\u63d0\u53d6",eventDesc = "\u6267\u884c\u63d0\u53d6\u4efb\u52a1",eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.INSERT)
    public ApiResponse<ExtractTask> executeExtractTask(@RequestBody ExtractTaskDto extractTaskDto){
        try {
            ExtractTask obj = extractTaskService.executeExtractTask(extractTaskDto);
            return ApiResponse.success(obj);
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""),e);
            // Only the message of an IDPExcepttion reaches the caller. The text of any other
            // exception goes only to the log and is replaced by a fixed message.
            if(e instanceof IDPExcepttion){
                return ApiResponse.fail(e.getMessage());
            }
            return ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * This is a paged search: the service's MyBatis-Plus Page goes back as is, and exceptions
     * propagate as in getExtractTaskInfo.
     */
    @PostMapping("/getList")
    @IDPAuditLog(moduleName = "\u6587\u6863\u4fe1\u606f\u63d0\u53d6",eventDesc = "",eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    public ApiResponse<Page<ExtractTask>> getList(@RequestBody ExtractTaskQuery query){
        return ApiResponse.success(extractTaskService.getList(query));
    }

}
