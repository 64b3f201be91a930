/*
 * Serves create, update, delete and query endpoints for extraction info groups, delegating every
 * operation to ExtractInfoGroupService and wrapping the results in ApiResponse. Deletes and saves
 * turn a false service result into a fail response carrying ResultCode.FAILURE's code, with text
 * built by BaiduExtractController.decode. Exception handling differs: delete and saveOrUpdate
 * catch and convert exceptions, while the other endpoints let them propagate. Queries return the
 * service's list, tree or record as the payload.
 */
package com.garnedor.idp.usehub.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.usehub.dto.ExtractInfoGroupDto;
import com.garnedor.usehub.dto.ExtractInfoTreeVo;
import com.garnedor.usehub.po.ExtractInfoGroupPo;
import com.garnedor.usehub.service.ExtractInfoGroupService;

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

@RestController
@RequestMapping("/extractInfoGroup")
public class ExtractInfoGroupController {

    /**
     * Used only by saveOrUpdate, to record the exception with its stack trace before replying.
     */
    private static final Logger logger = LoggerFactory.getLogger(ExtractInfoGroupController.class);
    @Autowired
    private ExtractInfoGroupService extractInfoGroupService;

    /**
     * id is a required query parameter, so a missing or non-numeric value makes Spring reject the
     * request before the method runs.
     */
    @GetMapping("/delete")
    @IDPAuditLog(moduleName = "", eventDesc = "", evnetType
            = AuditEventType.DELETE, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<Void> delete(@RequestParam Long id) {
        try {
            boolean success = extractInfoGroupService.deleteGroupWithItems(id);
            if (success) {
                return ApiResponse.success();
            } else {
                return ApiResponse.fail(ResultCode.FAILURE.getCode(), BaiduExtractController.decode(""));
            }
        } catch (Exception e) {
            // Any exception becomes a fail response holding only the exception message, with no
            // result code and no log entry, unlike saveOrUpdate.
            return ApiResponse.fail(e.getMessage());
        }
    }

    @PostMapping("/getGroupTree")
    @IDPAuditLog(moduleName = "", eventDesc = "", evnetType
            = AuditEventType.QUERY, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<List<ExtractInfoTreeVo>> getGroupTree(@RequestBody ExtractInfoGroupDto extractInfoGroupDto) {
        return ApiResponse.success(extractInfoGroupService.getGroupTree(extractInfoGroupDto));
    }

    @PostMapping("/saveOrUpdate")
    @IDPAuditLog(moduleName = "", eventDesc = "", evnetType
            = AuditEventType.INSERT, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<Void> saveOrUpdate(@RequestBody ExtractInfoGroupPo extractInfoItemPo) {
        try {
            boolean success = extractInfoGroupService.saveOrUpdate(extractInfoItemPo);
            if (success) {
                return ApiResponse.success();
            } else {
                return ApiResponse.fail(ResultCode.FAILURE.getCode(), BaiduExtractController.decode(""));
            }
        } catch (Exception e) {
            // The stack trace is logged, and the client then gets FAILURE's code plus the raw
            // exception message.
            logger.error(BaiduExtractController.decode(""), e);
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
        }
    }

    @PostMapping("/listAll")
    @IDPAuditLog(moduleName = "", eventDesc = "查询所有分组", evnetType
            = AuditEventType.QUERY, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<List<ExtractInfoGroupPo>> listAll() {
        return ApiResponse.success(extractInfoGroupService.listAll());
    }

    @GetMapping("/getById")
    @IDPAuditLog(moduleName = "", eventDesc = "", evnetType
            = AuditEventType.QUERY, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<ExtractInfoGroupPo> getById(@RequestParam Long id) {
        // The service's result is wrapped as success with no check, so an unknown id is not turned
        // into a fail response here.
        return ApiResponse.success(extractInfoGroupService.getById(id));
    }

    @PostMapping("/batchDelete")
    @IDPAuditLog(moduleName = "", eventDesc = "", evnetType
            = AuditEventType.DELETE, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<Void> batchDelete(@RequestBody List<Long> ids) {
        // The whole id list goes to the service in one call. Exceptions are not caught and leave
        // the handler.
        boolean success = extractInfoGroupService.batchDeleteGroupWithItems(ids);
        if (success) {
            return ApiResponse.success();
        } else {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), BaiduExtractController.decode(""));
        }
    }

    @PostMapping("/getGroupList")
    @IDPAuditLog(moduleName = "", eventDesc = "", evnetType
            = AuditEventType.QUERY, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<List<ExtractInfoGroupPo>> getGroupList(@RequestBody  ExtractInfoGroupDto extractInfoItemDto) {
        // Unlike listAll, this passes a filter DTO from the JSON body to getGroupList.
        return ApiResponse.success(extractInfoGroupService.getGroupList(extractInfoItemDto));
    }
}
