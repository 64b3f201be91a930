/*
 * Exposes HTTP endpoints under /scene/ruleExtract for the records that tie review items to
 * extraction items within a scene. Batch writes take a JSON array and make one service call per
 * element, in array order. The read returns the records the service finds for a scene id. Each
 * endpoint carries an audit annotation naming its operation type, and nothing is kept between
 * requests.
 */
package com.garnedor.idp.scene.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;
import com.garnedor.idp.scene.server.service.impl.SceneRuleExtractRelevancyServiceImpl;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 审查项提取项关系表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/scene/ruleExtract")
public class SceneRuleExtractRelevancyController {

    private static final Logger log = LoggerFactory.getLogger(SceneRuleExtractRelevancyController.class);

    @Resource
    private SceneRuleExtractRelevancyServiceImpl sceneRuleExtractRelevancyService;

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "新增审查项提取项关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/add")
    public ApiResponse<Void> add(@RequestBody List<SceneRuleExtractRelevancyPo> objects){
        // Elements are saved one at a time. An empty array makes no calls and still returns
        // success. An exception on one element ends the loop, so the elements after it are never
        // passed to save and no success response is sent.
        objects.forEach(obj -> sceneRuleExtractRelevancyService.save(obj));
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "更新审查项提取项关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/update")
    public ApiResponse<Void> update(@RequestBody List<SceneRuleExtractRelevancyPo> objects){
        // This follows the same per-element order as add, with each element going through
        // updateById. The first failure stops the loop, and later elements are left unsent.
        objects.forEach(obj -> sceneRuleExtractRelevancyService.updateById(obj));
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询审查项提取项关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getBySceneId")
    public ApiResponse<List<SceneRuleExtractRelevancyPo>> getBySceneId(@RequestParam long sceneId) {
        // The service's list is returned as-is, with no filtering or reshaping in the controller.
        return ApiResponse.success(sceneRuleExtractRelevancyService.findAllBySceneId(sceneId));
    }

}
