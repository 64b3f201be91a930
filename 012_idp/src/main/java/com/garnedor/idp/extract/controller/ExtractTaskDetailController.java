/*
 * Serves the detail rows of an extraction task. The one POST endpoint passes the ExtractTaskDto
 * body to IExtractTaskDetailService and returns the service's list inside an ApiResponse. The call
 * is audit-tagged as a query, and any exception is logged and turned into a failure response
 * instead of propagating.
 */
package com.garnedor.idp.extract.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractTaskDetail;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractTaskDetailService;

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
 * 提取任务明细表 前端控制器
 * </p>
 *

 */
@RestController
@RequestMapping("/extractTaskDetail")
public class ExtractTaskDetailController {
    private static final Logger log = LoggerFactory.getLogger(ExtractTaskDetailController.class);

    @Resource
    private IExtractTaskDetailService extractTaskDetailService;


    /**
     * 获取提取任务明细
     * 

     *
     * @param extractTaskDto 提取任务实体
     * @return obj 提取明细
     */
    @PostMapping("/getExtractTaskDetailList")
    @IDPAuditLog(moduleName = "\u6587\u6863\u4fe1\u606f\u63d0\u53d6",eventDesc = "",eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    public ApiResponse<List<ExtractTaskDetail>> getExtractTaskDetailList(@RequestBody ExtractTaskDto extractTaskDto){
        try {
            // The list from the service, including an empty one, is sent back unchanged.
            List<ExtractTaskDetail> obj = extractTaskDetailService.getExtractTaskDetailList(extractTaskDto);
            return ApiResponse.success(obj);
        } catch (Exception e) {
            // Logging comes first, so the stack trace is kept even though the caller only sees a
            // generic message.
            log.error(ExtractItemPromptBuilder.new_(""),e);
            return ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
        }
    }

}
