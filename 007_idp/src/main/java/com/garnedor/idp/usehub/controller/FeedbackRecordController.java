/*
 * Serves the HTTP endpoints under /feedbackRecord that page through, inspect, count, confirm,
 * ignore, restore and delete feedback records, and that stream a prompt-optimization run. Each
 * handler passes its request body or parameter straight to IFeedbackRecordService and wraps the
 * result in ApiResponse. Handlers that change state return an empty success only after the service
 * call returns, so a service exception leaves the handler uncaught; promptOptimize is the one
 * exception to this. Every handler carries IDPAuditLog with the same module name and grade, and an
 * event type of QUERY, UPDATE or DELETE.
 */
package com.garnedor.idp.usehub.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.usehub.config.CensorThreadPoolProperties;
import com.garnedor.usehub.dto.FeedbackRecordDetailVo;
import com.garnedor.usehub.dto.FeedbackRecordQueryDto;
import com.garnedor.usehub.dto.FeedbackRecordVo;
import com.garnedor.usehub.dto.FeedbackStatisticsVo;
import com.garnedor.usehub.dto.PromptOptimizeDto;
import com.garnedor.usehub.service.IFeedbackRecordService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Slf4j
@RestController
@RequestMapping("/feedbackRecord")
public class FeedbackRecordController {

    /**
     * The only collaborator, so the controller keeps no state of its own between requests.
     */
    @Autowired
    private IFeedbackRecordService feedbackRecordService;

    /**
     * 反馈记录-分页列表
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryPageList")
    public ApiResponse<Page<FeedbackRecordVo>> queryPageList(@RequestBody FeedbackRecordQueryDto query) {
        // Paging and filter fields travel in the JSON body, which is why a listing uses POST; the
        // MyBatis-Plus Page the service builds is returned unchanged.
        return ApiResponse.success(feedbackRecordService.queryPageList(query));
    }

    /**
     * 反馈记录-设置有效
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "设置反馈状态-已生效",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/effective")
    public ApiResponse<Void> effective(@RequestBody List<Long> ids) {
        // Ids arrive as a JSON array such as [3, 7] and are passed on as they are, so the service
        // decides what an empty or repeated id list does.
        feedbackRecordService.effective(ids);
        return ApiResponse.success();
    }

    /**
     * 反馈记录-批量忽略
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/batchIgnore")
    public ApiResponse<Void> batchIgnore(@RequestBody List<Long> ids) {
        // Uses the same id-array body as effective and batchConfirm; only the service method
        // differs.
        feedbackRecordService.batchIgnore(ids);
        return ApiResponse.success();
    }

    /**
     * 反馈记录-查询详情
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryDetail")
    public ApiResponse<FeedbackRecordDetailVo> queryDetail(@RequestParam Long id) {
        // The id query parameter is required, so Spring rejects a request without it before this
        // line runs.
        return ApiResponse.success(feedbackRecordService.queryDetail(id));
    }

    /**
     * 反馈记录-查询统计数据
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryStatistics")
    public ApiResponse<FeedbackStatisticsVo> queryStatistics() {
        // Takes no input; every figure comes from the service.
        return ApiResponse.success(feedbackRecordService.queryStatistics());
    }

    /**
     * 反馈记录-撤销忽略
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @GetMapping("/cancelIgnore")
    public ApiResponse<Void> cancelIgnore(@RequestParam Long id) {
        // This GET changes state and takes a single id, unlike the batch endpoints that take a
        // JSON array in a POST body.
        feedbackRecordService.cancelIgnore(id);
        return ApiResponse.success();
    }

    /**
     * 反馈记录-执行提示词优化
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/promptOptimize")
    public SseEmitter promptOptimize(HttpServletResponse response, @RequestBody PromptOptimizeDto dto) {
        try {
            // The raw servlet response is handed to the service along with the DTO, and the
            // emitter it returns carries the streamed output to the caller.
            return feedbackRecordService.promptOptimize(response, dto);
        } catch (Exception e) {
            // Any failure logs only the message, with no stack trace, and returns a fresh
            // SseEmitter that has no events queued, so the caller gets a stream rather than an
            // error response.
            log.error(CensorThreadPoolProperties.try_("") + e.getMessage());
            return new SseEmitter();
        }
    }

    /**
     * 反馈记录-批量确认
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/batchConfirm")
    public ApiResponse<Void> batchConfirm(@RequestBody List<Long> ids) {
        // Same id-array body as batchIgnore.
        feedbackRecordService.batchConfirm(ids);
        return ApiResponse.success();
    }
    /**
     * 反馈记录-批量删除
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/batchDelete")
    public ApiResponse<Void> batchDelete(@RequestBody List<Long> ids) {
        // The audit event type here is DELETE, the only handler in this controller tagged that
        // way.
        feedbackRecordService.batchDelete(ids);
        return ApiResponse.success();
    }
}
