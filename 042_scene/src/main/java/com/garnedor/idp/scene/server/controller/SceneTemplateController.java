/*
 * Exposes template management over HTTP under /scene/template: saving, updating, searching and
 * deleting scene rule templates, linking templates to rule libraries and scenes, reading template
 * configuration and document types, and maintaining template groups. Each handler binds the
 * request body or query parameters, makes one call to an injected service, and wraps the result in
 * ApiResponse, so the business rules live in the services rather than here. Every endpoint carries
 * an IDPAuditLog annotation whose evnetType matches the kind of operation: insert, update, query
 * or delete. Only the four template save and update handlers catch exceptions and turn them into a
 * failure response; every other handler lets exceptions leave the method.
 */
package com.garnedor.idp.scene.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.api.dto.QueryRuleLibDto;
import com.garnedor.idp.scene.api.dto.SceneConfigResultDto;
import com.garnedor.idp.scene.api.po.SceneTemplateGroupPo;
import com.garnedor.idp.scene.api.po.SceneTemplatePo;
import com.garnedor.idp.scene.api.vo.GroupTemplateVo;
import com.garnedor.idp.scene.api.vo.SceneTemplateVo;
import com.garnedor.idp.scene.dto.RuleItemObject;
import com.garnedor.idp.scene.server.entity.SceneTemplateQuery;
import com.garnedor.idp.scene.server.service.SceneService;
import com.garnedor.idp.scene.server.service.SceneTemplateGroupService;
import com.garnedor.idp.scene.server.service.SceneTemplateRelevancyService;
import com.garnedor.idp.scene.server.service.SceneTemplateService;
import com.garnedor.idp.scene.server.service.TemplateRuleLibRelevancyService;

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

/**
 * <p>
 * 场景规则配置模板表 前端控制器
 * </p>
 * @ProductName: IDP
 */
@RestController
@RequestMapping("/scene/template")
public class SceneTemplateController {

    /**
     * Used only by the save and update handlers, to record the exception before the failure
     * response replaces it for the caller.
     */
    private static final Logger log = LoggerFactory.getLogger(SceneTemplateController.class);

    /**
     * Most endpoints delegate here: template CRUD, searches, rule library and document type
     * lookups, configuration, and conversion between scenes and templates.
     */
    @Autowired
    private SceneTemplateService service;

    /**
     * Used only by the ruleLib/saveOrUpdate endpoint, which passes one template id together with
     * the whole rule library id list.
     */
    @Autowired
    private TemplateRuleLibRelevancyService templateRuleLibRelevancyService;

    @Autowired
    private SceneService sceneService;

    @Autowired
    private SceneTemplateRelevancyService sceneTemplateRelevancyService;

    /**
     * Backs the three group endpoints, which pass the group object or id straight through with no
     * checks of their own.
     */
    @Autowired
    private SceneTemplateGroupService templateGroupService;

    /**
     * 批量保存模板
     * @param templatePoList 模板列表
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "批量保存模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/saveBatch")
    public ApiResponse<Void> saveBatch(@RequestBody List<SceneTemplatePo> templatePoList) {
        // Any exception from the batch save is logged and converted to a failure response, so the
        // client sees a fail result rather than an error status.
        try {
            service.saveBatch(templatePoList);
        } catch (Exception e) {
            log.error("save sceneTemplate error", e);
            // The caller gets only this fixed message; the cause appears only in the log entry
            // written just above.
            return ApiResponse.fail("保存失败！");
        }
        return ApiResponse.success();
    }

    /**
     * 保存模板
     * @param templatePo 模板
     * @return ApiResponse<Long>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "保存模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/save")
    public ApiResponse<Long> save(@RequestBody SceneTemplatePo templatePo) {
        try {
            service.save(templatePo);
            // The id is read from the same object that was handed to save, so the response carries
            // whatever id the save call set on it; if none was set, the response data is null.
            return ApiResponse.success(templatePo.getId());
        } catch (Exception e) {
            log.error("save sceneTemplate error", e);
            return ApiResponse.fail("保存失败！");
        }
    }

    /**
     * 批量更新模板
     * @param templatePoList 模板列表
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "批量更新模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/updateBatch")
    public ApiResponse<Void> updateBatch(@RequestBody List<SceneTemplatePo> templatePoList) {
        // Failures are caught and reported exactly as in saveBatch, with the same log text and the
        // same message.
        try {
            service.updateBatchById(templatePoList);
        } catch (Exception e) {
            log.error("save sceneTemplate error", e);
            return ApiResponse.fail("保存失败！");
        }
        return ApiResponse.success();
    }

    /**
     * 更新模板
     * @param templatePo 模板
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "更新模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/update")
    public ApiResponse<Void> update(@RequestBody SceneTemplatePo templatePo) {
        // Same failure handling as the batch update, applied to a single template object.
        try {
            service.updateById(templatePo);
        } catch (Exception e) {
            log.error("save sceneTemplate error", e);
            return ApiResponse.fail("保存失败！");
        }
        return ApiResponse.success();
    }

    /**
     * 模板搜索
     * @param query 搜索条件实体
     * @return ApiResponse<List < GroupTemplateVo>>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "搜索模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/search")
    public ApiResponse<List<GroupTemplateVo>> search(@RequestBody SceneTemplateQuery query) {
        // The query is bound from the JSON body, and the result is grouped template views
        // (GroupTemplateVo), the same type that findAllByGroup returns.
        return ApiResponse.success(service.search(query));
    }

    /**
     * 删除模板
     * @param id 模板ID
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "删除模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/delete")
    public ApiResponse<Void> delete(@RequestParam long id) {
        // There is no try block here, so an exception from removeById leaves the method instead of
        // producing a fail response. Because id is a primitive long, a request that omits it or
        // gives a non-numeric value is rejected during parameter binding and never reaches this
        // line.
        service.removeById(id);
        return ApiResponse.success();
    }

    /**
     * 查询所有模板
     * @return ApiResponse<List < SceneTemplateVo>>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询所有模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/findAll")
    public ApiResponse<List<SceneTemplateVo>> findAll() {
        // Takes no parameters and returns a flat list of SceneTemplateVo, unlike findAllByGroup,
        // which returns grouped views.
        return ApiResponse.success(service.findAll());
    }

    /**
     * 按分组查询所有模板
     * @return ApiResponse<List < GroupTemplateVo>>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "按分组查询所有模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/findAllByGroup")
    public ApiResponse<List<GroupTemplateVo>> findAllByGroup() {
        return ApiResponse.success(service.findAllByGroup());
    }

    /**
     * 根据模板ID批量查询模板关联的规则库
     * @param templateIdList 模板ID列表
     * @return ApiResponse<List < QueryRuleLibDto>>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询模板关联规则库", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getRuleLib")
    public ApiResponse<List<QueryRuleLibDto>> getRuleLib(@RequestParam List<Long> templateIdList) {
        // templateIdList binds from repeated or comma-separated query values; for example
        // templateIdList=3,5 gives [3, 5]. The list is passed to the service unchanged.
        return ApiResponse.success(service.getRuleLibByTemplate(templateIdList));
    }

    /**
     * 根据模板ID批量查询模板关联的规则库(分组)
     * @param templateIdList 模板ID列表
     * @return ApiResponse<List < RuleLibVo>>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询模板关联规则库(分组)", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getRuleLibGroup")
    public ApiResponse<List<RuleLibVo>> getRuleLibGroup(@RequestParam List<Long> templateIdList) {
        // Takes the same id list as getRuleLib but returns RuleLibVo entries from the grouped
        // variant of the lookup.
        return ApiResponse.success(service.getRuleLibByTemplateByGroup(templateIdList));
    }

    /**
     * 保存sceneTemplate和规则库关联关系
     * @param templateId 规则模板ID
     * @param ruleLibIdList 关联的规则库ID
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "保存模板规则库关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @GetMapping("/ruleLib/saveOrUpdate")
    public ApiResponse<Void> saveTemplateAndRuleLib(@RequestParam long templateId,
                                                    @RequestParam List<Long> ruleLibIdList) {
        // Both the template id and the rule library ids arrive as query parameters and are passed
        // through unchanged; any handling of links that already exist happens inside saveOrUpdate.
        templateRuleLibRelevancyService.saveOrUpdate(templateId, ruleLibIdList);
        return ApiResponse.success();
    }

    /**
     * 保存模板配置信息
     * @param ruleItemObjectList 配置信息
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "保存模板配置", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/saveTemplateConfig")
    public ApiResponse<Void> saveConfig(@RequestBody List<RuleItemObject> ruleItemObjectList) {
        // The whole list of rule item configurations goes to the service in one call; nothing is
        // validated or caught here, so a service exception propagates.
        service.saveTemplateInfo(ruleItemObjectList);
        return ApiResponse.success();
    }

    /**
     * 获取模板配置信息
     *
     * @param templateId 模板ID
     * @param ruleIdList 规则ID
     * @return ApiResponse<List < RuleItemObject>>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "获取模板配置", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getTemplateConfig")
    public ApiResponse<List<RuleItemObject>> getTemplateConfig(@RequestParam("templateId") String templateId, @RequestParam("ruleIdList") Long[] ruleIdList) {
        // templateId is bound as a String and converted here, so a non-numeric value such as abc
        // makes Long.valueOf throw NumberFormatException, which is not caught. ruleIdList binds to
        // an array; for example ruleIdList=7,8 gives {7, 8}.
        return ApiResponse.success(service.queryTemplateConfigInfoList(Long.valueOf(templateId), ruleIdList));
    }

    /**
     * 场景保存为模板
     *
     * @param configResult 配置Vo
     * @return response
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "场景保存为模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/config/save")
    public ApiResponse<Void> sceneSaveAsTemplate(@RequestBody SceneConfigResultDto configResult) {
        // The scene configuration from the body is turned into a template entirely inside the
        // service, and the response carries no id for the new template.
        service.sceneSaveAsTemplate(configResult);
        return ApiResponse.success();
    }

    /**
     * 模板保存为场景
     *
     * @param sceneId      场景ID
     * @param templateIdList 模板ID
     * @return response
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "保存场景模板关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/relevancy/save")
    public ApiResponse<Void> addSceneTemplateRelevancy(@RequestParam long sceneId,
                                                       @RequestParam List<Long> templateIdList) {
        // sceneId and templateIdList are query parameters even though this is a POST, so a client
        // that sends them only in a JSON body leaves them unbound and the request is rejected.
        service.templateSaveAsScene(sceneId, templateIdList);
        return ApiResponse.success();
    }

    /**
     * 获取场景已选模板
     *
     * @param sceneId 场景ID
     * @return 已选模板列表
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "获取场景已选模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getSceneChosenTemplate")
    public ApiResponse<List<SceneTemplateVo>> getSceneChosenTemplate(@RequestParam long sceneId) {
        // Returns the templates the service reports as chosen for this scene, as SceneTemplateVo
        // entries.
        return ApiResponse.success(service.getChosenTemplate(sceneId));
    }

    /**
     * 根据模板ID批量查询模板关联的文档类型
     * @param templateIdList 模板ID列表
     * @return ApiResponse<List < DocTypePo>>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询模板关联文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getDocTypeByTemplate")
    public ApiResponse<List<DocTypePo>> getDocTypeByTemplate(@RequestParam List<Long> templateIdList) {
        // Uses the same id list binding as getRuleLib and returns DocTypePo entries for those
        // templates.
        return ApiResponse.success(service.getDocTypeByTemplate(templateIdList));
    }

    /**
     * 创建模板分组
     * @param templateGroupPo 添加分组
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "新增模板分组", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/group/save")
    public ApiResponse<Void> saveTemplateGroup(@RequestBody SceneTemplateGroupPo templateGroupPo) {
        // The group body is saved as received; unlike the template save, no id is returned and
        // exceptions are not caught.
        templateGroupService.save(templateGroupPo);
        return ApiResponse.success();
    }

    /**
     * 更新模板分组
     * @param templateGroupPo 模板分组
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "更新模板分组", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/group/update")
    public ApiResponse<Void> updateTemplateGroup(@RequestBody SceneTemplateGroupPo templateGroupPo) {
        // The group object from the body is passed straight to updateById with no checks and no
        // exception handling.
        templateGroupService.updateById(templateGroupPo);
        return ApiResponse.success();
    }

    /**
     * 删除模板分组
     * @param groupId 分组ID
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "删除模板分组", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/group/delete")
    public ApiResponse<Void> deleteTemplateGroup(@RequestParam long groupId) {
        // Only the group id is passed on; this handler does nothing itself to templates assigned
        // to the group.
        templateGroupService.removeById(groupId);
        return ApiResponse.success();
    }

}
