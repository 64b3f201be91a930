/*
 * Exposes HTTP endpoints under /scene/docType that link a scene to the document types it applies
 * to. Each request goes straight to one relevancy service, and the result is wrapped in
 * ApiResponse. Saves arrive as a JSON body, while reads and deletes arrive as query parameters.
 * Every endpoint carries an audit annotation whose event type matches the operation, and the
 * controller keeps no state between requests.
 */
package com.garnedor.idp.scene.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;
import com.garnedor.idp.scene.server.service.impl.SceneDocTypeRelevancyServiceImpl;
import com.garnedor.idp.vo.DocTypeVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 场景适用文档类型关联Controller
 */
@RestController
@RequestMapping("/scene/docType")
public class SceneDocTypeController {
    @Autowired
    private SceneDocTypeRelevancyServiceImpl sceneDocTypeRelevancyService;

    /**
     * Both inserts and updates through this endpoint are tagged with the single event type UPDATE,
     * because one endpoint handles both cases.
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "保存场景文档类型关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/insertOrUpdate")
    public ApiResponse<Void> insertOrUpdate(@RequestBody SceneDocTypeSaveDto sceneDocTypeSaveDto) {
        // The DTO is handed over unchanged. Any exception from the service propagates, so the
        // success response is only built after the save completes.
        sceneDocTypeRelevancyService.insertOrUpdate(sceneDocTypeSaveDto);
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询场景文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getDocTypeList")
    public ApiResponse<List<DocTypeVo>> getDocTypeList(@RequestParam long sceneId) {
        List<DocTypeVo> docTypeVoList = sceneDocTypeRelevancyService.getDocTypeObjectList(sceneId);
        return ApiResponse.success(docTypeVoList);
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "删除场景文档类型关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/delete")
    public ApiResponse<Void> delete(@RequestParam long docTypeId) {
        // Only the document type id reaches the service, and no scene id takes part in this call.
        sceneDocTypeRelevancyService.deleteByDocTypeId(docTypeId);
        return ApiResponse.success();
    }
}
