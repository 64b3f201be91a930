/*
 * Exposes HTTP endpoints under /scene/ruleReview for records linking review items to a scene, plus
 * a lookup of the extraction items bound to one review item. Batch writes loop over a JSON array
 * and make one service call per element. Reads delegate to a scene-scoped query. getExtractItems
 * reuses the extract relevancy service and reduces its records to their extract item ids. Each
 * endpoint carries an audit annotation naming its operation.
 */
package com.garnedor.idp.scene.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneRuleExtractRelevancyService;
import com.garnedor.idp.scene.server.service.impl.SceneRuleReviewItemRelevancyServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 规则库审查项关系表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/scene/ruleReview")
public class SceneRuleReviewItemRelevancyController {
    private final static Logger log = LoggerFactory.getLogger(SceneRuleReviewItemRelevancyController.class);

    @Resource
    private SceneRuleReviewItemRelevancyServiceImpl sceneRuleReviewItemRelevancyService;

    @Autowired
    private SceneRuleExtractRelevancyService sceneRuleExtractRelevancyService;

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "新增规则库审查项关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/add")
    public ApiResponse<Void> add(@RequestBody List<SceneRuleReviewItemRelevancyPo> objects){
        // Each element passes separately through the service's add method. An empty array makes no
        // calls and still returns success. A failure on one element stops the loop before the
        // elements after it.
        objects.forEach(obj -> sceneRuleReviewItemRelevancyService.add(obj));
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "更新规则库审查项关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/update")
    public ApiResponse<Void> update(@RequestBody List<SceneRuleReviewItemRelevancyPo> objects){
        // Elements go to updateById one at a time, in array order, and stop at the first failure
        // in the same way as add.
        objects.forEach(obj -> sceneRuleReviewItemRelevancyService.updateById(obj));
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询规则库审查项关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getBySceneId")
    public ApiResponse<List<SceneRuleReviewItemRelevancyPo>> getBySceneId(@RequestParam long sceneId) {
        // The list is returned unchanged from the scene-scoped query of the review item service.
        return ApiResponse.success(sceneRuleReviewItemRelevancyService.findAllBySceneId(sceneId));
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询审查项绑定的提取项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getExtractItems")
    public ApiResponse<List<String>> getExtractItems(@RequestParam long sceneId, @RequestParam long ruleItemId) {
        // The lookup is narrowed by both scene and review item, so bindings of the same review
        // item in other scenes are not included.
        List<SceneRuleExtractRelevancyPo> sceneRuleExtractRelevancyPoList = sceneRuleExtractRelevancyService.findBySceneIdAndRuleItemId(sceneId, ruleItemId);
        // Only the extract item id of each record is kept. Ids stay in the service's order and
        // duplicates are preserved, so two records carrying "e1" yield ["e1", "e1"]. No records
        // yield an empty list.
        List<String> extractItemIdList = sceneRuleExtractRelevancyPoList.stream().map(SceneRuleExtractRelevancyPo::getExtractItemId).collect(Collectors.toList());
        return ApiResponse.success(extractItemIdList);
    }
}
