/*
 * Lists the documents linked to an extraction task. The one POST endpoint hands the ExtractTaskDto
 * body to IExtractTaskDocRecordService and wraps the service's list of ExtractTaskDocRecord rows
 * in an ApiResponse. The call is audit-tagged as a query, and any exception is caught, logged and
 * answered with a failure response.
 */
package com.garnedor.idp.extract.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractTaskDocRecord;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractTaskDocRecordService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 提取任务-文档提取记录关联表 前端控制器
 * </p>
 *

 */
@RestController
@RequestMapping("/extractTaskDocRecord")
public class ExtractTaskDocRecordController {

    private static final Logger log = LoggerFactory.getLogger(ExtractTaskDocRecordController.class);

    @Resource
    private IExtractTaskDocRecordService extractTaskDocRecordService;


    /**
     * 获取提取任务的文档列表
     * 

     *
     * @param extractTaskDto 提取任务实体
     * @return obj 文档列表
     */
    @PostMapping("/getExtractTaskDocList")
    @IDPAuditLog(moduleName = "\u6587\u6863\u4fe1\u606f\u63d0\u53d6",eventDesc = "",eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    public ApiResponse<List<ExtractTaskDocRecord>> getExtractTaskDocList(@RequestBody ExtractTaskDto extractTaskDto){
        try {
            // The service's result is returned as is; an empty list counts as success, not
            // failure.
            List<ExtractTaskDocRecord> obj = extractTaskDocRecordService.getExtractTaskDocList(extractTaskDto);
            return ApiResponse.success(obj);
        } catch (Exception e) {
            // The stack trace goes only to the log, and the caller gets a generic message from
            // ExtractItemPromptBuilder.new_.
            log.error(ExtractItemPromptBuilder.new_(""),e);
            return  ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
        }
    }

}
