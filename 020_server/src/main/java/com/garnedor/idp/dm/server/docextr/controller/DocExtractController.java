/*
 * Exposes the document-extraction task endpoints under /docExtract. Saving, updating, listing,
 * fetching and batch-deleting task records, and reading the extraction-way dictionary, all
 * delegate to the injected DocExtractService. Running a task instead goes through the static
 * MultipleScheduledTasks.handleDocExtractTask. Each handler wraps its result in
 * ApiResponse.success and carries an IDPAuditLog annotation that records the event as an update,
 * insert, query or delete.
 */
package com.garnedor.idp.dm.server.docextr.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dm.server.schedule.MultipleScheduledTasks;
import com.garnedor.idp.dto.DocExtractDto;
import com.garnedor.idp.interf.DocExtractService;
import com.garnedor.idp.po.DocExtractPo;
import com.garnedor.idp.vo.ExtractVo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 抽取控制器
 */
@RestController
@RequestMapping("/docExtract")
public class DocExtractController {

    @Resource
    private DocExtractService docExtractService;

    @IDPAuditLog(moduleName = "", eventDesc = "更新文档抽取", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @RequestMapping("/updateDoc")
    public ApiResponse<Boolean> updateDocExtract(@RequestBody DocExtractDto docExtractDto){
        return ApiResponse.success(docExtractService.updateDocExtract(docExtractDto));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "执行文档抽取任务", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @RequestMapping("/docExtractTask")
    public ApiResponse<Boolean> docExtractTask(@RequestParam Long id) throws IOException {
        // The task runs in the request thread with the given id, and an IOException from it
        // propagates out of the handler rather than being wrapped in a response.
        return ApiResponse.success(MultipleScheduledTasks.handleDocExtractTask(id));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "获取文档抽取字典", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @RequestMapping("/getExtractWay")
    public ApiResponse<List<ExtractVo>> getExtractWay(){
        return ApiResponse.success(docExtractService.getExtractWay());
    }

    @IDPAuditLog(moduleName = "", eventDesc = "新增文档抽取", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @RequestMapping("/save")
    public ApiResponse<Boolean> save(@RequestBody DocExtractPo docExtractPo){
        return ApiResponse.success(docExtractService.saveDocExtract(docExtractPo));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "获取文档抽取详情", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @RequestMapping("/getDocExtract")
    public ApiResponse<DocExtractPo> getDocExtract( @RequestParam String id) {
        // The id arrives as a String, unlike the Long id of docExtractTask, and reaches the
        // mapper's custom query unchanged.
        return ApiResponse.success(docExtractService.getDocExtract(id));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "获取文档抽取列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @RequestMapping("/getList")
    public ApiResponse<Map<String, Object>> getDocExtractList(@RequestBody DocExtractDto docExtractDto){
        return ApiResponse.success(docExtractService.getDocExtractList(docExtractDto));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "批量删除文档抽取", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @RequestMapping("/deleteBacth")
    public ApiResponse<Boolean> deleteBacthById(@RequestBody List<Long> id){
        // The request body is bound as a list of ids, and the response carries the boolean from
        // the service's batch removal.
        return ApiResponse.success(docExtractService.deleteBacthById(id));
    }

    /**
     * Returns its argument unchanged; it has no request mapping, so it is not an endpoint.
     */
    public static String switch_(String s) {
        return s;
    }
}
