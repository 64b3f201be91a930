/*
 * Exposes REST endpoints for extraction tasks. Each endpoint passes its input straight to
 * IBaiduExtractTaskService and wraps the outcome in an ApiResponse. The injected service is the
 * only instance field, so nothing is kept between requests. Boolean service results become success
 * or fail responses, except in checkStatus, which returns the boolean as data. The static decode
 * helper here is also called by the two neighbouring controllers.
 */
package com.garnedor.idp.usehub.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.usehub.dto.BaiduExtractDto;
import com.garnedor.usehub.dto.BaiduTaskDto;
import com.garnedor.usehub.po.BaiduExtractTaskPo;
import com.garnedor.usehub.service.IBaiduExtractTaskService;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/baidu/extract"})
public class BaiduExtractController {
    @Autowired
    private IBaiduExtractTaskService taskService;

    // With no @RequestBody, Spring binds the DTO from request parameters or form fields, not from
    // JSON, and an IOException from the service propagates out of the handler uncaught.
    @PostMapping({"/createTask"})
    @IDPAuditLog(
            moduleName = "",
            eventDesc = "",
            evnetType = AuditEventType.INSERT,
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE
    )
    public ApiResponse<Void> createTask(BaiduExtractDto query) throws IOException {
        if (this.taskService.createTask(query)) {
            return ApiResponse.success();
        } else {
            return ApiResponse.fail(com.garnedor.idp.usehub.controller.CensorResultExportController.do_(""));
        }
    }

    @PostMapping({"/getAuthentication"})
    @IDPAuditLog(
            moduleName = "",
            eventDesc = "",
            evnetType = AuditEventType.QUERY,
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE
    )
    public ApiResponse<String> getAuthentication() {
        // equals is called on this value, so the service must not return null. A match with the
        // comparison value gives a fail response, and any other string is returned as data.
        String authentication = this.taskService.getAuthentication();
        if (authentication.equals(com.garnedor.idp.usehub.controller.CensorResultExportController.do_(""))) {
            return ApiResponse.fail(com.garnedor.idp.usehub.controller.CensorResultExportController.do_(""));
        } else {
            return ApiResponse.data(authentication);
        }
    }


    // The body must be a JSON array of task id strings, and the whole list goes to deleteList in
    // one call.
    @PostMapping({"/deleteTask"})
    @IDPAuditLog(
            moduleName = "",
            eventDesc = "",
            evnetType = AuditEventType.DELETE,
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE
    )
    public ApiResponse<Void> deleteTask(@RequestBody List<String> ids) {
        if (this.taskService.deleteList(ids)) {
            return ApiResponse.success();
        } else {
            return ApiResponse.fail(com.garnedor.idp.usehub.controller.CensorResultExportController.do_(""));
        }
    }

    @GetMapping({"/checkStatus"})
    @IDPAuditLog(
            moduleName = "",
            eventDesc = "",
            evnetType = AuditEventType.QUERY,
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE
    )
    public ApiResponse<Boolean> checkStatus(@RequestParam String taskId) {
        // Both branches are success responses: a false from checkResult is sent as data, not
        // reported as an error.
        if (this.taskService.checkResult(taskId)) {
            return ApiResponse.success(true);
        } else {
            return ApiResponse.success(false);
        }
    }

    @PostMapping({"/getTaskList"})
    @IDPAuditLog(
            moduleName = "",
            eventDesc = "",
            evnetType = AuditEventType.QUERY,
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE
    )
    public ApiResponse<Page<BaiduExtractTaskPo>> getTaskList(
            @RequestBody BaiduTaskDto query
    ) {
        // The paged MyBatis-Plus result from the service is wrapped as the response payload.
        return ApiResponse.success(this.taskService.selectList(query));
    }

    // XOR-decodes a string from the end, alternating between two keys
    public static String decode(String str) {
        int key1 = 3 ^ 5;
        int key2 = 4 << 3 ^ 2;
        // A null argument throws NullPointerException here.
        char[] chars = new char[str.length()];
        int j = chars.length - 1;
        // Shift binds tighter than XOR, so key3 = 64 ^ (7 << 1) = 78 and key2 = 32 ^ 2 = 34.
        int key3 = 4 << 4 ^ (2 ^ 5) << 1;
        // Fills the array from the last index down, alternating keys: the last character takes
        // key3 and the one before it key2. For length 3, indices 2 and 0 use key3 and index 1 uses
        // key2. The break ends an odd-length string after its final key3 step.
        while (j >= 0) {
            chars[j] = (char) (str.charAt(j--) ^ key3);
            if (j < 0) break;
            chars[j] = (char) (str.charAt(j--) ^ key2);
        }
        return new String(chars);
    }

    public static String do_(String s) {
        return s;
    }
}
