/*
 * Serves endpoints for extraction info items, handing each request to ExtractInfoItemService and
 * wrapping its result in ApiResponse. Delete, batch delete and save map a false service result to
 * a fail response with ResultCode.FAILURE's code. Only saveOrUpdate catches exceptions, answering
 * with their message instead. Item lookups come in several shapes: a plain list, a paged
 * MyBatis-Plus result, a single record by id and a tree built from an ExtractItemQueryDto. A
 * name-uniqueness check returns the service's boolean as data.
 */
package com.garnedor.idp.usehub.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemQueryDto;
import com.garnedor.usehub.dto.ExtractInfoItemDto;
import com.garnedor.usehub.dto.ExtractInfoTreeVo;
import com.garnedor.usehub.po.ExtractInfoItemPo;
import com.garnedor.usehub.service.ExtractInfoItemService;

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
@RequestMapping("/extractInfoItem")
public class ExtractInfoItemController {
    @Autowired
    private ExtractInfoItemService extractInfoItemService;

    private static final Logger logger = LoggerFactory.getLogger(ExtractInfoItemController.class);

    @PostMapping("/batchDelete")
    @IDPAuditLog(moduleName = "", eventDesc = "", evnetType
            = AuditEventType.DELETE, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<Void> batchDelete(@RequestBody  ExtractInfoItemDto extractInfoItemDto) {
        boolean success = extractInfoItemService.batchDeleteByIds(extractInfoItemDto);
        if (success) {
            return ApiResponse.success();
        } else {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), com.garnedor.idp.usehub.controller.CensorResultExportController.do_(""));
        }
    }

    @PostMapping("/getExtractInfoItemList")
    @IDPAuditLog(moduleName = "", eventDesc = "",
            evnetType = AuditEventType.QUERY, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<List<ExtractInfoItemPo>> getExtractInfoItemList(@RequestBody ExtractInfoItemDto extractInfoItemDto) {
        return ApiResponse.success(extractInfoItemService.getExtractInfoItemList(extractInfoItemDto));
    }


    @GetMapping("/getById")
    @IDPAuditLog(moduleName = "", eventDesc = "",
            evnetType = AuditEventType.QUERY, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<ExtractInfoItemPo> getById(@RequestParam  Long id) {
        // The record is wrapped as success without any check, so a lookup that finds nothing is
        // still a success response.
        return ApiResponse.success(extractInfoItemService.getById(id));
    }

    @PostMapping("/getList")
    @IDPAuditLog(moduleName = "", eventDesc = "",
            evnetType = AuditEventType.QUERY, eventGrade = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<Page<ExtractInfoItemPo>> getList(@RequestBody ExtractInfoItemDto extractInfoItemDto) {
        // The payload is the service's MyBatis-Plus Page, holding the records together with its
        // paging totals.
        return ApiResponse.success(extractInfoItemService.getList(extractInfoItemDto));
    }
    @PostMapping("/checkItemNameUnique")
    @IDPAuditLog(moduleName = "", eventDesc = "",
            evnetType = AuditEventType.QUERY, eventGrade = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<Boolean> checkItemNameUnique(ExtractInfoItemPo extractInfoItemDto) {
        return ApiResponse.success(extractInfoItemService.checkItemNameUnique(extractInfoItemDto));
    }

    @PostMapping("/saveOrUpdate")
    @IDPAuditLog(moduleName = "", eventDesc = "",
            evnetType = AuditEventType.INSERT, eventGrade
            = AuditEventGrade.SERVICE_LOG_TYPE)
    public ApiResponse<Void> saveOrUpdate(@RequestBody ExtractInfoItemPo extractInfoItemPo) {
        try {
            boolean success = extractInfoItemService.saveOrUpdate(extractInfoItemPo);
            if (success) {
                return ApiResponse.success();
            } else {
                return ApiResponse.fail(ResultCode.FAILURE.getCode(), com.garnedor.idp.usehub.controller.CensorResultExportController.do_(""));
            }
        } catch (Exception e) {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
        }
    }

    @PostMapping("/getExtractInfoTree")
    @IDPAuditLog(moduleName = "", eventDesc = "",
            evnetType = AuditEventType.QUERY, eventGrade = AuditEventGrade.SERVICE_LOG_TYPE )
    public ApiResponse<List<ExtractInfoTreeVo>> getExtractInfoTree(@RequestBody ExtractItemQueryDto dto) {
        return ApiResponse.success(extractInfoItemService.getExtractInfoTree(dto));
    }

    @PostMapping("/delete")
    @IDPAuditLog(moduleName = "", eventDesc = "",
            evnetType = AuditEventType.DELETE, eventGrade = AuditEventGrade.SERVICE_LOG_TYPE )
    public ApiResponse<Void> delete(@RequestBody ExtractInfoItemDto dto) {
        // This single delete also takes a DTO body rather than an id parameter. Its failure text
        // comes from BaiduExtractController.decode, whereas the other failures in this class use
        // CensorResultExportController.do_.
        boolean success = extractInfoItemService.deleteById(dto);
        if (success) {
            return ApiResponse.success();
        } else {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), BaiduExtractController.decode(""));
        }
    }
}
