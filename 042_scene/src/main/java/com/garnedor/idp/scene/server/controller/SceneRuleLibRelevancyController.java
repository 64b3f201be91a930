/*
 * Exposes HTTP endpoints under /scene/ruleLib that maintain which rule libraries are linked to a
 * scene. Three write endpoints call three different service methods. Two of them bind a scene id
 * and a list of library ids from request parameters, and the third takes a JSON DTO. The
 * controller adds no logic and returns success once the service call returns. The read endpoint
 * returns the service's link records for one scene.
 */
package com.garnedor.idp.scene.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.scene.api.dto.SceneRuleLibRelevancyDto;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneRuleLibRelevancyService;
import com.garnedor.idp.scene.server.service.impl.SceneRuleItemDocTypeRelevancyServiceImpl;

import java.util.List;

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
 * 场景规则库关系表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/scene/ruleLib")
public class SceneRuleLibRelevancyController {

    private static final Logger log = LoggerFactory.getLogger(SceneRuleLibRelevancyController.class);

    @Resource
    private SceneRuleLibRelevancyService sceneRuleLibRelevancyService;

    @Autowired
    private SceneRuleItemDocTypeRelevancyServiceImpl sceneRuleItemDocTypeRelevancyService;

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "新增场景规则库关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/add")
    public ApiResponse<Void> add(@RequestParam Long sceneId, @RequestParam List<Long> ruleLibIdList){
        sceneRuleLibRelevancyService.insert(sceneId, ruleLibIdList);
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "新增或更新场景规则库关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/addOrUpdate")
    public ApiResponse<Void> addOrUpdate(@RequestParam Long sceneId, @RequestParam List<Long> ruleLibIdList){
        sceneRuleLibRelevancyService.addOrUpdate(sceneId, ruleLibIdList);
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "新增或更新场景规则库关联(新)", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/addOrUpdateNew")
    public ApiResponse<Void> addOrUpdateNew(@RequestBody SceneRuleLibRelevancyDto dto){
        sceneRuleLibRelevancyService.addOrUpdateNew(dto);
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询场景规则库关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/findAllBySceneId")
    public ApiResponse<List<SceneRuleLibRelevancyPo>> findAllBySceneId(@RequestParam Long sceneId) {
        // sceneId is a required wrapper parameter, and the service's list is returned unchanged.
        return ApiResponse.success(sceneRuleLibRelevancyService.findAllBySceneId(sceneId));
    }

}
