/*
 * Exposes two audit-logged query endpoints under /extract/base, each passing straight through to
 * the injected extract-item service and wrapping its result in a success response. The POST
 * endpoint takes a JSON query body and returns a list of node views. The GET endpoint takes no
 * input and returns a list of implementation code entries. No state is held beyond the injected
 * service, so the endpoints can be called in any order.
 */
package com.garnedor.idp.extract.base.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.entity.vo.ExtractNodeVo;
import com.garnedor.idp.extract.base.service.IExtractIBaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 字段提取基础表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/extract/base")
public class ExtractBaseController {

    // by type: 039 holds another bean named extractItemService
    @Autowired
    private IExtractIBaseService extractItemService;

    /**
     * 查询提取项
     *
     * @param extractItemQueryVo 提取项查询vo
     * @return 提取项节点列表
     */
    @IDPAuditLog(moduleName = "文档信息提取",
        eventDesc = "查询提取项信息",
        eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
        evnetType = AuditEventType.QUERY)
    @PostMapping("/getExtractItem")
    public ApiResponse<List<ExtractNodeVo>> getExtractItem(@RequestBody ExtractItemQueryVo extractItemQueryVo) {
        // The deserialized body goes to the service unchanged, and whatever list it returns,
        // including an empty one, is wrapped as success.
        return ApiResponse.success(extractItemService.getExtractItem(extractItemQueryVo));
    }

    /**
     * 获取提取项接口列表
     *
     * @return 提取项接口列表
     */
    @IDPAuditLog(moduleName = "文档信息提取",
        eventDesc = "查询提取项接口列表",
        eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
        evnetType = AuditEventType.QUERY)
    @GetMapping("/getExtractItemApi")
    public ApiResponse<List<ImplCodeDto>> getExtractItemApi() {
        // No filtering or paging happens here; the service's list is returned as is.
        return ApiResponse.success(extractItemService.getExtractItemApi());
    }

}
