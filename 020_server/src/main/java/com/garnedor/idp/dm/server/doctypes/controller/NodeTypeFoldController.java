/*
 * Serves document-type tree-node endpoints under /nodeType to update, delete, fetch and save nodes
 * through NodeTypeFoldService, with every call audit-annotated. None of the mappings names an HTTP
 * method, so each one accepts any method. Delete chooses between success and a REQ_REJECT failure
 * from the service's boolean result, and save turns a service exception into a REQ_REJECT failure.
 */
package com.garnedor.idp.dm.server.doctypes.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.util.TimeConverterUtil;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.interf.NodeTypeFoldService;
import com.garnedor.idp.po.NodeTypePo;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 树型控制层
 */
@RestController
@RequestMapping("/nodeType")
public class NodeTypeFoldController {

    @Resource
    private NodeTypeFoldService nodeTypeFoldService;

    /**
     * 更新文档类型节点
     *
     * @param nodeDto
     * @return 更新文档类型结点
     */
    @IDPAuditLog(moduleName = "", eventDesc = "更新文档类型节点", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @RequestMapping("/updateTypeNode")
    public ApiResponse<Boolean> updateTypeNode(@RequestBody NodeDto nodeDto) {
        // The service's boolean is wrapped as the success payload, so a false result still comes
        // back as a success response.
        return ApiResponse.success(nodeTypeFoldService.updateNode(nodeDto));
    }

    /**
     * 删除文档类型节点
     *
     * @param id
     * @return 删除文档类型结点
     */
    @IDPAuditLog(moduleName = "", eventDesc = "删除文档类型节点", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @RequestMapping("/deleteTypeNode")
    public ApiResponse<Boolean> deleteTypeNode(@RequestParam String id) {
        // A false result from deleteNode is reported as a REQ_REJECT failure; true returns success
        // with text from UniverController.break_.
        if (nodeTypeFoldService.deleteNode(id)) {
            return ApiResponse.success(UniverController.break_(""));
        } else {
            // The rejection message comes from TimeConverterUtil.abstract_.
            return ApiResponse.fail(ResultCode.REQ_REJECT.getCode(), TimeConverterUtil.abstract_(""));
        }
    }

    /**
     * 查询文档类型节点
     *
     * @param id
     * @return 文档类型结点
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @RequestMapping("/getTypeNode")
    public ApiResponse<NodeTypePo> getTypeNode(@RequestParam String id) {
        // The node from getNode is returned as it is, with no handling for an unknown id.
        return ApiResponse.success(nodeTypeFoldService.getNode(id));
    }

    /**
     * 新增文档类型节点
     *
     * @param nodeDto
     * @return 新增文档类型结点
     */
    @IDPAuditLog(moduleName = "", eventDesc = "新增文档类型节点", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @RequestMapping("/saveTypeNode")
    public ApiResponse<Boolean> saveTypeNode(@RequestBody NodeDto nodeDto) {
        // success is assigned only inside the try block; the catch always returns, so it is
        // definitely set when the success line is reached.
        boolean success;
        try {
            success = nodeTypeFoldService.saveNode(nodeDto);
        } catch (Exception e) {
            // Any exception from saveNode becomes a REQ_REJECT failure carrying the exception
            // message.
            return ApiResponse.fail(ResultCode.REQ_REJECT.getCode(), e.getMessage());
        }
        // A false result from saveNode is still sent as a success response, with false as its
        // payload.
        return ApiResponse.success(success);
    }
}
