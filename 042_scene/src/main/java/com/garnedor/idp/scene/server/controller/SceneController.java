/*
 * Serves the scene management endpoints under /scene as thin REST handlers. Each handler passes
 * its body or parameters to SceneServiceImpl, SceneGroupService or
 * SceneDocTypeRelevancyServiceImpl and wraps the result in ApiResponse. Every handler carries an
 * IDPAuditLog annotation that records the event and its type. The controller has logic of its own
 * in only a few places. Group deletion is refused while scenes remain in the group, and goStep
 * dispatches on a step number. saveRuleItemNew merges two lists into one save, and importScene
 * deserializes an uploaded export and maps its failures to different responses.
 */
package com.garnedor.idp.scene.server.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.entity.dto.DocClassTree;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.SerializeUtils;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.api.dto.GroupSceneDto;
import com.garnedor.idp.scene.api.dto.SceneConfigResult;
import com.garnedor.idp.scene.api.dto.SceneDto;
import com.garnedor.idp.scene.api.dto.SceneRuleItemDocDto;
import com.garnedor.idp.scene.api.dto.SceneRuleLibDto;
import com.garnedor.idp.scene.api.po.SceneGroupPo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.query.SceneQuery;
import com.garnedor.idp.scene.api.vo.ScenePageVo;
import com.garnedor.idp.scene.dto.RuleItemObject;
import com.garnedor.idp.scene.server.entity.SceneExportDto;
import com.garnedor.idp.scene.server.service.SceneGroupService;
import com.garnedor.idp.scene.server.service.impl.SceneDocTypeRelevancyServiceImpl;
import com.garnedor.idp.scene.server.service.impl.SceneServiceImpl;
import com.garnedor.idp.vo.DocTypeVo;

import com.garnedor.idp.scene.api.query.SceneGroupQuery;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/scene")
public class SceneController {
    /**
     * Used only by goStep for an unknown step and by importScene for its failure paths.
     */
    private static final Logger log = LoggerFactory.getLogger(SceneController.class);
    /**
     * Injected as the concrete implementation class, so the controller calls methods such as
     * search2 and improtScene on it directly.
     */
    @Resource
    private SceneServiceImpl sceneService;

    @Autowired
    private SceneGroupService sceneGroupService;

    /**
     * Used only by the queryDocTypeList endpoint to resolve the document types attached to a
     * scene.
     */
    @Autowired
    private SceneDocTypeRelevancyServiceImpl sceneDocTypeRelevancyService;

    /**
     * 分页条件查询场景信息
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "分页查询审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getSceneByPage")
    public ApiResponse<Page<SceneRuleLibDto>> getSceneByPage(@RequestBody ScenePageVo scenePageVo) {
        // Paging and filter fields in ScenePageVo go to the service unchanged, and the
        // MyBatis-Plus Page it returns is sent back as is.
        Page<SceneRuleLibDto> page = sceneService.getSceneList(scenePageVo);
        return ApiResponse.success(page);
    }

    /**
     * 查询所有场景
     * @return 场景列表
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询审查应用列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getSceneList")
    public ApiResponse<List<GroupSceneDto>> getSceneList() {
        // Returns every scene as GroupSceneDto entries, with no paging or filter applied at this
        // level.
        return ApiResponse.success(sceneService.getSceneList());
    }

    /**
     * 通过id查询场景
     * @param sceneId 场景Id
     * @return 场景对象
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "根据ID查询审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getSceneById")
    public ApiResponse<SceneDto> getScene(@RequestParam long sceneId) {
        // sceneId is a required primitive long, so a missing or non-numeric parameter fails in
        // Spring binding before the service is called.
        return ApiResponse.success(sceneService.getScene(sceneId));
    }


    /**
     * 根据名称及分组信息查询审查应用
     * @return 场景列表
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/search")
    public ApiResponse<List<GroupSceneDto> > search(@RequestBody SceneQuery query) {
        // Calls search2 on the service, and the list holds GroupSceneDto entries despite the
        // variable name.
        List<GroupSceneDto> scenePoList = sceneService.search2(query);
        return ApiResponse.success(scenePoList);
    }

    /**
     * 新增场景
     * @param scenePo 场景对象
     * @return id
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "新增审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/add")
    public ApiResponse<Long> add(@RequestBody ScenePo scenePo) {
        // The id in the response is read from scenePo after save, so it is whatever save left in
        // that field.
        sceneService.save(scenePo);
        return ApiResponse.success(scenePo.getId());
    }

    /**
     * 更新场景
     * @param scenePo 场景对象
     * @return 空
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "更新审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/update")
    public ApiResponse<Void> update(@RequestBody ScenePo scenePo) {
        // Goes through the service's updateScene rather than a plain updateById, unlike the group
        // update below.
        sceneService.updateScene(scenePo);
        return ApiResponse.success();
    }

    /**
     * 删除场景
     * @param sceneId 场景id
     * @return 空
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "删除审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/deleteById")
    public ApiResponse<Void> deleteById(@RequestParam long sceneId) {
        // Returns success whenever the service call does not throw, and the controller does not
        // check whether a row existed.
        sceneService.deleteById(sceneId);
        return ApiResponse.success();
    }

    /**
     * 保存分组
     * @param groupPo 分组新增对象
     * @return 空
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "新增审查应用分组", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/group/add")
    public ApiResponse<Void> saveGroup(@RequestBody SceneGroupPo groupPo) {
        // Group insert and update use the generic save and updateById of SceneGroupService, with
        // no validation in the controller.
        sceneGroupService.save(groupPo);
        return ApiResponse.success();
    }

    /**
     * 更新分组
     * @param groupPo 场景组
     * @return 空
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "更新审查应用分组", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/group/update")
    public ApiResponse<Void> updateGroup(@RequestBody SceneGroupPo groupPo) {
        // The group row is matched by the id inside groupPo.
        sceneGroupService.updateById(groupPo);
        return ApiResponse.success();
    }

    /**
     * 删除分组，删除前判断需要删除的分组下面是否有关联场景，如果有直接返回告知场景关联
     * @param groupId 分组Id
     * @return 空
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "删除审查应用分组", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/group/deleteById")
    public ApiResponse<Void> deleteGroupById(@RequestParam Long groupId) {
        // 判断是否有场景关联该分组，若有不可删除
        Long sceneNums = sceneService.findByGroupId(groupId);
        // findByGroupId yields a count, and comparing the Long with 0 unboxes it, so the service
        // must return a non-null value. For example, a count of 3 blocks deletion and a count of 0
        // lets it proceed.
        if(sceneNums > 0) {
            // This return happens before removeById, so the group row stays untouched while it
            // still holds scenes.
            return ApiResponse.fail("当前分组包含审查应用，不允许删除！");
        }
        // 删除分组
        sceneGroupService.removeById(groupId);
        // Reached only when the scene count is zero.
        return ApiResponse.success();
    }

    /**
     * 跳转场景配置步骤
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "场景配置步骤跳转", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/goStep")
    public ApiResponse<Object> goStep(@RequestParam Long sceneId, @RequestParam int step){
       // Each step number selects a different service query for the scene: 1 returns document type
       // data as a map, 2 returns rule libraries, and 3 returns the rule library item tree. Any
       // other value, for example 4 or 0, logs an error and still returns success with no data
       // rather than a failure.
       switch (step){
           case 1: {Map<String, Object> data = sceneService.getDocTypeData(sceneId);return ApiResponse.success(data);}
           case 2: {List<RuleLibVo> data = sceneService.queryRuleLib(sceneId);return ApiResponse.success(data);}
           case 3: {List<RuleLibVo> data = sceneService.getRuleLibItemTree(sceneId);return ApiResponse.success(data);}
           default: {log.error("step number is error");return ApiResponse.success();}
       }
    }

    /**
     * 查询样式规则库表
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询样式审查规则库", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryStyleRuleLib")
    public ApiResponse<Object> queryStyleRuleLib(@RequestParam Long sceneId){
        // The result is a DocClassTree list even though the declared payload type is Object.
        List<DocClassTree> data = sceneService.queryStyleRuleLib(sceneId);
        return ApiResponse.success(data);
    }

    /**
     * 查询样式规则库tree
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询样式审查规则库树", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryStyleRuleLibItemTree")
    public ApiResponse<Object> queryStyleRuleLibItemTree(@RequestParam Long sceneId){
        // Same sceneId lookup as above, but it asks the service for the item tree instead of the
        // library list.
        List<DocClassTree> data = sceneService.queryStyleRuleLibItemTree(sceneId);
        return ApiResponse.success(data);
    }

    /**
     * 查询规则库配置项
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询规则库审查项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryRuleItemList")
    public ApiResponse<List<RuleItemObject>> queryRuleItemList(@RequestParam Long sceneId, @RequestParam Long[] ruleIdList){
        // Spring binds either repeated ruleIdList parameters or one comma-separated value into the
        // Long array before it reaches the service.
        return ApiResponse.success(sceneService.queryRuleItemList(sceneId, ruleIdList));
    }

    /**
     * 根据场景id和样式规则库id，查询样式规则库审查项
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询样式规则库审查项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryStyleRuleItemList")
    public ApiResponse<List<RuleItemObject>> queryStyleRuleItemList(@RequestParam Long sceneId, @RequestParam Long[] styleRuleLibIdList){
        // styleRuleLibIdList binds the same way as ruleIdList above, and both values are passed
        // through unchanged.
        return ApiResponse.success(sceneService.queryStyleRuleItemList(sceneId, styleRuleLibIdList));
    }

    /**
     * 根据场景id,查询当前场景的类型
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询场景文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryDocTypeList")
    public ApiResponse<List<DocTypeVo>> queryRuleItemList(@RequestParam Long sceneId){
        // This method overloads the Java name queryRuleItemList with a different parameter list
        // and is mapped to /queryDocTypeList.
        return ApiResponse.success(sceneDocTypeRelevancyService.getDocTypeObjectList(sceneId));
    }

    /**
     * 保存审查项配置
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "保存审查项配置", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/saveRuleItem")
    public ApiResponse<Void> saveRuleItem(@RequestBody List<RuleItemObject> ruleItemObjectList){
        // The list is saved as posted, and an empty list is passed through unchanged.
        sceneService.saveRuleItemList(ruleItemObjectList);
        return ApiResponse.success();
    }

    /**
     * 保存审查项配置,(新)
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "保存审查项配置(新)", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/saveRuleItemNew")
    public ApiResponse<Void> saveRuleItemNew(@RequestBody SceneRuleItemDocDto sceneRuleItemDocDto){
        // Review items come first, then style items, and the combined list goes to the same save
        // method as /saveRuleItem.
        List<RuleItemObject> ruleItemObjectList = new ArrayList<>();
        // addAll throws NullPointerException on a null list, so the body must contain both
        // reviewList and styleList.
        ruleItemObjectList.addAll(sceneRuleItemDocDto.getReviewList());
        ruleItemObjectList.addAll(sceneRuleItemDocDto.getStyleList());
        sceneService.saveRuleItemList(ruleItemObjectList);
        return ApiResponse.success();
    }

    /**
     * 获取场景配置结果列表
     * @param sceneId 场景Id
     * @return 场景配置结果列表
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "获取场景配置结果", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getConfigResult")
    public ApiResponse<List<SceneConfigResult>> getConfigResult(@RequestParam long sceneId) {
        // sceneId is a required primitive long, and the service returns one result list per scene.
        return ApiResponse.success(sceneService.getConfigResultList(sceneId));
    }

    /**
     * 获取场景数量
     * @return 场景数量
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询审查应用数量", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getCount")
    public ApiResponse<Integer> getSceneCount() {
        // A fresh SceneGroupQuery with no fields set is passed, so the count is taken without any
        // filter from the request.
        return ApiResponse.success(sceneService.getSceneCount(new SceneGroupQuery()));
    }

    /**
     * 获取规则库
     * @return 规则库列表
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询规则库树", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getRuleLibTree")
    public ApiResponse<List<RuleLibVo>> getRuleLibList(@RequestParam int level) {
        // level is forwarded unchanged, and the controller applies no range check.
        List<RuleLibVo> data = sceneService.queryRuleLibTree(level);
        return ApiResponse.success(data);
    }

    /**
     * 获取指定规则库
     * @return 规则库
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "查询指定规则库", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getRuleLib")
    public ApiResponse<RuleLibVo> getRuleLib(@RequestParam long ruleLibId) {
        // Looks up a single rule library by id through the scene service and returns its view
        // object.
        return ApiResponse.success(sceneService.getRuleLibVo(ruleLibId));
    }

    /**
     * 删除提取项关联
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "删除提取项关联", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/deleteByExtractItemId")
    public ApiResponse<Void> deleteByExtractItemId(@RequestParam long extractItemId) {
        // Removes the relations of one extract item through the scene service, with no return
        // value checked.
        sceneService.deleteByExtractItemId(extractItemId);
        return ApiResponse.success();
    }

    /**
     * 导出场景信息
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "导出审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/exportScene")
    public void exportScene(@RequestBody List<Long> ids, HttpServletResponse response) {
        // The service writes the export straight into the HttpServletResponse, so this handler
        // produces no ApiResponse wrapper.
        sceneService.exportScene(ids, response);
    }

    /**
     * 导入场景信息
     * @param hussarFile hussar文件：从页面进行导入的文件类型
     */
    @IDPAuditLog(moduleName = "审查应用", eventDesc = "导入审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/importScene")
    public ApiResponse<Void> importScene(@RequestPart("hussarFile") MultipartFile hussarFile,
                                         @RequestParam("isUserData") String isUserData) {
        // Stays 0 unless parsing succeeds, and it only feeds the success message.
        Integer count = 0;
        try {
            byte[] content = hussarFile.getBytes();
            // The uploaded bytes are deserialized and cast to SceneExportDto, so a file holding
            // another object type raises the ClassCastException handled below.
            SceneExportDto exportDto = (SceneExportDto) SerializeUtils.deserialize(content);
            // A null result returns a failure without reaching the service.
            if (exportDto == null) {
                log.error("导入失败,导入文档解析数据为空");
                return ApiResponse.fail("导入失败,导入文档解析数据为空");
            }
            // The count in the final message comes from the export itself, so a getSize of 5
            // produces "导入成功,更新数据5条".
            count = exportDto.getSize();
            // isUserData is passed to the service as the raw request string.
            sceneService.improtScene(exportDto, isUserData);
        } catch (ClassCastException e) {
            // This catch must come before the generic Exception catch, which Java requires of a
            // subclass. It gives the specific code 10001 asking for a scene export file.
            log.error("审查应用导入异常，", e);
            return ApiResponse.fail(10001, "审查应用导入异常，请上传审查应用的导出文件");
        } catch (Exception e) {
            // IO errors and failures inside improtScene are logged and rethrown as
            // BusinessException with the original message, instead of being returned as an
            // ApiResponse.
            log.error("审查场景导入异常,导入文档解析失败", e);
            throw new BusinessException(e.getMessage());
        }
        return ApiResponse.success("导入成功,更新数据" + count + "条");
    }
}
