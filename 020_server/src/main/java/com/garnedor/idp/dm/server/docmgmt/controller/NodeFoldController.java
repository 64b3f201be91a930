/*
 * Exposes the /node endpoints that read and change folder-tree nodes. Each request is forwarded to
 * the injected NodeFoldService, and its result is wrapped in an ApiResponse. The class keeps no
 * state besides that service. The two delete endpoints catch any exception and return a fixed
 * failure response without its message, while the other endpoints let exceptions propagate. A
 * static helper, transient_, returns its string argument unchanged.
 */
package com.garnedor.idp.dm.server.docmgmt.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.NodeFileDto;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.po.NodePo;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文档名称: 树节点信息
 * --------------------------------------------------
 * 内容摘要: 树节点信息相关controller类
 * --------------------------------------------------
 */
@RestController
@RequestMapping("/node")
public class NodeFoldController {

    /**
     * 领域服务接口类，处理树表相关功能。
     */
    @Resource
    private NodeFoldService nodeFoldService;

    /**
     * 获取初始化文件夹 id
     *
     * @return 返回初始化文件夹 id
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @RequestMapping("/getInitFoldId")
    public ApiResponse<Long> getInitFoldId() {
        // Takes no input; the folder ID comes entirely from the service's getinitFold.
        return ApiResponse.success(nodeFoldService.getinitFold());
    }

    /**
     * 根据 id 获取节点信息
     *
     * @param id 节点id
     * @return 节点信息
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @RequestMapping("/getNode")
    public ApiResponse<NodePo> getNode(@RequestParam String id) {
        // The id is bound as a String here, while the delete endpoints take a Long id. It is
        // passed to getById as received.
        return ApiResponse.success(nodeFoldService.getById(id));
    }

    /**
     * 保存节点信息
     *
     * @param nodeDto 节点 DTO 对象
     * @return 布尔值，表示保存是否成功
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.INSERT)
    @RequestMapping("/saveNode")
    public ApiResponse<Boolean> saveNode(@RequestBody NodeDto nodeDto) {
        // Both branches build their message from NodeTypeRelevancyController.else_ with an empty
        // argument. Only the response status differs, and the service's boolean decides it.
        if (nodeFoldService.saveNode(nodeDto)) {
            return ApiResponse.success(NodeTypeRelevancyController.else_(""));
        } else {
            return ApiResponse.fail(NodeTypeRelevancyController.else_(""));
        }
    }

    /**
     * 删除节点或文件
     *
     * @param nodeFileDto 包含节点和文件信息的 DTO 对象
     * @return ApiResponse 对象，包含操作结果和数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.DELETE)
    @PostMapping("/deleteNodeOrFileBatch")
    public ApiResponse<String> deleteNodeOrFileBatch(@RequestBody NodeFileDto nodeFileDto) {
        try {
            // The string returned by the service becomes the success payload.
            return ApiResponse.success(nodeFoldService.deleteNodeOrFileBatch(nodeFileDto));
        } catch (Exception e) {
            // The exception is discarded, so the failure response carries only the fixed message.
            return ApiResponse.fail(NodeTypeRelevancyController.else_(""));
        }
    }

    /**
     * 根据节点 ID 删除节点及其所有下级节点。
     *
     * @param id 待删除节点的 ID。
     * @return ApiResponse 对象，包含删除结果；出错时返回失败状态。
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.DELETE)
    @RequestMapping("/deleteNode")
    public ApiResponse<String> deleteNode(@RequestParam Long id) {
        try {
            // Any exception from deleteNodeALL is turned into the same fixed failure response as
            // the batch delete.
            return ApiResponse.success(nodeFoldService.deleteNodeALL(id));
        } catch (Exception e) {
            return ApiResponse.fail(NodeTypeRelevancyController.else_(""));
        }
    }

    /**
     * 更新节点信息
     *
     * @param nodeDto 节点传输对象，包含要更新的节点信息
     * @return ApiResponse<Boolean> 对象，表示更新是否成功
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.UPDATE)
    @RequestMapping("/updateNode")
    public ApiResponse<Boolean> updateNode(@RequestBody NodeDto nodeDto) {
        // The service's boolean is wrapped as a success whether it is true or false. saveNode, by
        // contrast, maps false to a failure response.
        return ApiResponse.success(nodeFoldService.updateNode(nodeDto));
    }

    /**
     * Returns its argument unchanged, including null. It uses no controller state, so other
     * classes can call it statically.
     */
    public static String transient_(String s) {
        return s;
    }
}
