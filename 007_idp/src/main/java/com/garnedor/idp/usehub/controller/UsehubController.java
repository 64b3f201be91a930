/*
 * Exposes the document-review REST endpoints under /userhubTask. Each endpoint checks its request
 * parameters and then hands the work to one of the injected services. Starting, restarting and
 * previewing review runs, and reading rule results, go straight to UsehubApiService, and its
 * ApiResponse is returned unchanged. Task, batch, document, feedback and count operations go to
 * the UseHubTaskService held in iCensorExecuteService, and scene data comes from SceneServiceImpl.
 * The three scene-listing endpoints share one pattern: collect the scene ids, fetch their task
 * counts with queryCountBySceneId, then copy each scene into a usehub SceneDto with its count,
 * defaulting to zero. Every caught exception becomes ApiResponse.fail with the FAILURE code
 * instead of propagating.
 */
package com.garnedor.idp.usehub.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.rule.api.vo.RuleNodeVo;
import com.garnedor.idp.scene.api.dto.GroupSceneDto;
import com.garnedor.idp.scene.api.dto.SceneDto;
import com.garnedor.idp.scene.api.dto.SceneRuleLibDto;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.vo.ScenePageVo;
import com.garnedor.idp.scene.server.service.SceneRuleLibRelevancyService;
import com.garnedor.idp.scene.server.service.impl.SceneDocTypeRelevancyServiceImpl;
import com.garnedor.idp.scene.server.service.impl.SceneServiceImpl;
import com.garnedor.usehub.api.UsehubApiService;
import com.garnedor.usehub.dto.GroupSceneDtoExt;
import com.garnedor.usehub.dto.PreviewRestartScopeDto;
import com.garnedor.usehub.dto.RestartRuleItemDto;
import com.garnedor.usehub.dto.UFeedbackRecordDto;
import com.garnedor.usehub.dto.UseHubBatchUploadDocDto;
import com.garnedor.usehub.dto.UseHubResultDto;
import com.garnedor.usehub.dto.UsehubAddBatchInfoDto;
import com.garnedor.usehub.dto.UsehubTaskBatchDetailDto;
import com.garnedor.usehub.dto.UsehubTaskDocDto;
import com.garnedor.usehub.dto.UsehubTaskDto;
import com.garnedor.usehub.po.ExtractInfoItemPo;
import com.garnedor.usehub.po.UsehubTaskPo;
import com.garnedor.usehub.service.UseHubTaskService;
import com.garnedor.usehub.vo.RestartRuleItemScopeVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 文档智能匹配 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/userhubTask")
public class UsehubController {

  /**
   * Injected as the concrete SceneServiceImpl. It supplies the grouped, paged and searched scene
   * data used by getSceneGroupAndList, getSceneByPage and search.
   */
  @Resource
  private SceneServiceImpl sceneService;

  /**
   * Used only by getDocTypeList, which needs the scene's document types before it can call the
   * task service.
   */
  @Resource
  private SceneDocTypeRelevancyServiceImpl sceneDocTypeRelevancyServiceImpl;

  @Autowired
  private SceneRuleLibRelevancyService sceneRuleLibRelevancyService;

  /**
   * Holds the UseHubTaskService that backs most task, batch, document, feedback and task-count
   * operations in this controller.
   */
  @Resource
  private UseHubTaskService iCensorExecuteService;

  /**
   * Endpoints that delegate here return the service's ApiResponse as built, so their success and
   * failure codes are decided inside the service.
   */
  @Resource
  private UsehubApiService usehubApiService;

  private static final Logger log = LoggerFactory.getLogger(UsehubController.class);

  /**
   * 重新启动审查
   *
   * @param usehubTaskDto
   */
  @PostMapping("/restartCensor")
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "重新发起审查", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
  public ApiResponse<Void> restartCensor(@Validated @RequestBody UsehubTaskDto usehubTaskDto) {
    // @Validated constraints on UsehubTaskDto are checked before this line runs, so the service
    // only sees a DTO that passed bean validation.
    return usehubApiService.restartCensor(usehubTaskDto);
  }

  /**
   * 批量删除任务
   *
   * @param usehubTaskIdList
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
  @PostMapping("/batchDeleteCensorTask")
  public ApiResponse<Void> batchDeleteCensorTask(@RequestBody List<String> usehubTaskIdList) {
    // An empty list is rejected before any delete runs. A success response therefore means at
    // least one deleteCensorTask call completed.
    if (usehubTaskIdList.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(),
          CensorResultExportController.do_(""));
    }
    // Ids are deleted one at a time. A non-numeric id makes Long.valueOf throw
    // NumberFormatException, and nothing here catches it. For example, with ["12","x","15"], task
    // 12 has already been passed to deleteCensorTask, then the request fails, and 15 is never
    // reached.
    for (String usehubTaskId : usehubTaskIdList) {
      Long taskId = Long.valueOf(usehubTaskId);
      iCensorExecuteService.deleteCensorTask(taskId);
    }
    return ApiResponse.success();
  }

  /**
   * 获取任务的规则项及审查状态
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @PostMapping("/queryRuleNodeResult")
  public ApiResponse<List<RuleNodeVo>> queryRuleNodeResult(@RequestBody UseHubResultDto useHubResultDto) {
    try {
      // Any exception from the query is logged at info level with its stack trace. The exception
      // message itself is sent back as the failure text.
      return ApiResponse.success(iCensorExecuteService.queryRuleNodeResult(useHubResultDto));
    } catch (Exception e) {
      log.info(ReviewController.while_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
    }
  }

  /**
   * 保存文档智能匹配信息（文档类型、文档名称）
   *
   * @param usehubTaskDocDto 文档智能匹配信息
   * @return 保存结果
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "保存文档智能匹配信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
  @PostMapping("/uploadDocInfo")
  public ApiResponse<Void> uploadDocInfo(@RequestBody UsehubTaskDocDto usehubTaskDocDto) {
    try {
      // The success response is returned only after uploadDocInfo finishes without throwing. On
      // failure the caller receives the exception message.
      iCensorExecuteService.uploadDocInfo(usehubTaskDocDto);
    } catch (Exception e) {
      log.error(ReviewController.while_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
    }
    return ApiResponse.success();
  }

  /**
   * 重新发起某个规则项下的所有审查点（按规则项重审）
   *
   * @param restartRuleItemDto 重审规则项DTO
   * @return ApiResponse<Void> 操作结果
   */
  @PostMapping("/restartRuleItemCensor")
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
  public ApiResponse<Void> restartRuleItemCensor(@Validated @RequestBody RestartRuleItemDto restartRuleItemDto) {
    // Bean validation on RestartRuleItemDto runs first. The service then decides the scope of the
    // rule-item restart and builds the response.
    return usehubApiService.restartRuleItemCensor(restartRuleItemDto);
  }

  /**
   * 判断任务名称是否已经存在
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @GetMapping("/ifExitTaskName")
  public ApiResponse<Boolean> ifExitTaskName(@RequestParam String sceneId, @RequestParam String taskName) {
    // Spring already rejects a missing required parameter before this method runs, so in practice
    // these checks catch empty values such as taskName=. Both values must be non-empty before the
    // service is asked whether the name exists.
    if (sceneId == null || sceneId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    if (taskName == null || taskName.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    return ApiResponse.success(iCensorExecuteService.ifExitTaskName(sceneId, taskName));
  }


  /**
   * 获取所有场景列表，包含执行任务数
   *
   * @param sceneDto
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @PostMapping("/getSceneGroupAndList")
  public ApiResponse<List<GroupSceneDtoExt>> getSceneGroupAndList(@RequestBody SceneDto sceneDto) {
    // The result starts empty, so a null or empty group list from the service still yields a
    // success response carrying [].
    List<GroupSceneDtoExt> groupList = new ArrayList<>();
    List<GroupSceneDto> sceneGroups = sceneService.getSceneGroupAndList(sceneDto);
    if(sceneGroups!= null && sceneGroups.size()>0){
      for(GroupSceneDto group : sceneGroups){
        GroupSceneDtoExt groupExt = new GroupSceneDtoExt();
        groupExt.setGroupId(group.getGroupId());
        groupExt.setName(group.getName());
        groupExt.setDescription(group.getDescription());
        groupExt.setCreateTime(group.getCreateTime());
        groupExt.setCreator(group.getCreator());
        List<com.garnedor.usehub.dto.SceneDto> sceneDtos = new ArrayList<>();
        List<SceneDto> scenes = group.getSceneList();

        if(scenes != null && scenes.size()>0){

          // Collects the ids of this group's scenes so the counts are fetched in one query per
          // group rather than one per scene.
          List<Long> sceneIds = scenes.stream()
              .map(SceneDto::getId)
              .collect(Collectors.toList());

          Map<Long, Integer> taskCounts = iCensorExecuteService.queryCountBySceneId(sceneIds);

          for (SceneDto scene : scenes) {
            // getId is unboxed into a primitive long, so a scene with a null id throws
            // NullPointerException here. Passing the long to getOrDefault boxes it back to Long,
            // which matches the map's Long keys.
            long sceneId = scene.getId();
            com.garnedor.usehub.dto.SceneDto usehubScene = new com.garnedor.usehub.dto.SceneDto();

            usehubScene.setId(sceneId);
            usehubScene.setName(scene.getName());
            usehubScene.setCreator(scene.getCreator());
            usehubScene.setType(scene.getType());
            // A scene missing from the count map gets 0. For example, ids [3,7] with taskCounts
            // {3=5} produce taskNum 5 for scene 3 and 0 for scene 7.
            int taskNum = taskCounts.getOrDefault(sceneId, 0);
            usehubScene.setTaskNum(taskNum);
            sceneDtos.add(usehubScene);
          }
        }
        // A group with no scenes is still added, with an empty scene list, so every group returned
        // by the service appears in the response.
        groupExt.setSceneList(sceneDtos);
        groupList.add(groupExt);
      }
    }
    if(groupList != null && groupList.size()>0){
      // Sorts groups newest first by createTime, so groups created at t1 < t2 come out as [t2,
      // t1]. Comparator.comparing throws NullPointerException if any group's createTime is null.
      Collections.sort(groupList,java.util.Comparator.comparing(GroupSceneDtoExt::getCreateTime).reversed());
    }
    return ApiResponse.success(groupList);
  }

  /**
   * 批次新增或者更新接口
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
  @PostMapping("/addOrUpdateBatchInfo")
  public ApiResponse<Void> addOrUpdateBatchInfo(@RequestBody UsehubAddBatchInfoDto usehubAddBatchInfoDto) {
    Long sceneId = usehubAddBatchInfoDto.getSceneId();
    String taskId = usehubAddBatchInfoDto.getTaskId();
    String name = usehubAddBatchInfoDto.getName();
    // The checks run in the order sceneId, taskId, name. The first missing value decides the
    // failure response, and the service is never called.
    if(sceneId==null){
      return ApiResponse.fail(ResultCode.FAILURE.getCode(),
          CensorResultExportController.do_(""));
    }
    if(taskId==null || taskId.isEmpty()){
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    if(name==null || name.isEmpty()){
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }

    try {
      // Whether this adds a batch or updates one is decided in the service. The controller only
      // guarantees that sceneId, taskId and name are present.
      iCensorExecuteService.addOrUpdateBatchInfo(usehubAddBatchInfoDto);
    } catch (Exception e) {
      log.error(ReviewController.while_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
    }
    return ApiResponse.success();
  }

  /**
   * 删除已匹配文档信息
   *
   * @param taskId 任务id
   * @return 操作结果
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "删除已匹配文档信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
  @GetMapping("/deleteUploadDocInfo")
  public ApiResponse<Void> deleteUploadDocInfo(@RequestParam String taskId, @RequestParam String docTypeId, @RequestParam String docId, @RequestParam String batchNo) {
    // The checks run in the order taskId, docTypeId, docId. Each returns before the service is
    // touched.
    if (taskId == null || taskId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    if (docTypeId == null || docTypeId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    if (docId == null || docId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    try {
      // The stack trace is logged, but the caller receives a fixed failure message rather than
      // e.getMessage(), unlike uploadDocInfo.
      iCensorExecuteService.deleteUploadDocInfo(taskId, docTypeId, docId, batchNo);
    } catch (Exception e) {
      log.error(ReviewController.while_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(),  CensorResultExportController.do_(""));
    }
    return ApiResponse.success();
  }




  /**
   * 获取当前场景的输入数据（根据sceneId）
   *
   * @param usehubTaskDocDto
   */
  @PostMapping("/getSceneInputData")
  public ApiResponse<List<ExtractInfoItemPo>> getSceneInputData(@RequestBody UsehubTaskDocDto usehubTaskDocDto) {
    // sceneId is the only field of the DTO read here. The result is wrapped with ApiResponse.data
    // instead of ApiResponse.success.
    Long sceneId = usehubTaskDocDto.getSceneId();
    if (sceneId == null) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    return ApiResponse.data(iCensorExecuteService.queryInputData(sceneId));
  }

  /**
   * Returns the service's String status for the task. The only check made here is that taskId is
   * non-empty.
   */
  @GetMapping("/ifCensorTaskEnd")
  public ApiResponse<String> ifCensorTaskEnd(@RequestParam String taskId) {
    if (taskId == null || taskId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    return ApiResponse.success(iCensorExecuteService.ifCensorTaskEnd(taskId));
  }

  /**
   * 列表页面 - 查询审查任务列表
   *
   * @param useHubTaskDto
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @PostMapping("/queryCensorTaskList")
  public ApiResponse<Page<UsehubTaskPo>> queryCensorTaskList(@RequestBody UsehubTaskDto useHubTaskDto) {
    // Paging and filter values travel inside UsehubTaskDto. The MyBatis-Plus Page built by the
    // service is returned as is.
    return ApiResponse.success(iCensorExecuteService.queryCensorTaskList(useHubTaskDto));
  }

  /**
   * Deletes one feedback record. A failure is logged at info level with its stack trace, and the
   * exception message becomes the failure text.
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "删除人工反馈记录", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
  @PostMapping("/deleteFeedbackDetail")
  public ApiResponse<Void> deleteFeedbackDetail(@RequestBody UFeedbackRecordDto record) {
    try {
      iCensorExecuteService.deleteFeedbackDetail(record);
      return ApiResponse.success();
    } catch (Exception e) {
      log.info(ReviewController.while_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
    }
  }



  /**
   * 删除已匹配文档
   *
   * @param taskId  任务id
   * @param batchNo 批次编号
   * @param docId   文档id
   * @return 操作结果
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "删除已匹配文档", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
  @GetMapping("/deleteMatchedDocInfo")
  public ApiResponse<Void> deleteMatchedDocInfo(
      @RequestParam String taskId,
      @RequestParam String batchNo,
      @RequestParam String docId) {

    // The checks run in the order taskId, docId, batchNo, which differs from the parameter order.
    // All three must be non-empty.
    if (taskId == null || taskId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    if (docId == null || docId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    if (batchNo == null || batchNo.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    try {
      iCensorExecuteService.deleteMatchedDocInfo(taskId, batchNo, docId);
    } catch (Exception e) {
      // Only the exception message is appended to the log text, so no stack trace is recorded. The
      // caller gets a fixed failure message.
      log.error(ReviewController.while_("") + e.getMessage());
      return ApiResponse.fail(ResultCode.FAILURE.getCode(),
          CensorResultExportController.do_(""));
    }
    return ApiResponse.success();
  }

  /**
   * 预览重审点范围
   *
   * @param dto 预览范围参数
   * @return RestartRuleItemScopeVo
   */
  @PostMapping("/previewRestartRuleItemScope")
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  public ApiResponse<RestartRuleItemScopeVo> previewRestartRuleItemScope(
      @Validated @RequestBody PreviewRestartScopeDto dto) {
    // Bean validation on PreviewRestartScopeDto runs first. The service computes which review
    // points a rule-item restart would cover.
    return usehubApiService.previewRestartRuleItemScope(dto);
  }

  /**
   * 查询审查任务的规则和结果
   *
   * @param taskId    任务id
   * @param sceneId   场景id
   * @param batchNo   批次
   * @param docTypeId 文档类型id
   * @return 审查结果
   */
  @GetMapping("/queryCensorTaskRuleResult")
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  public ApiResponse<Map<String, Object>> censorTaskRuleResult(
      @RequestParam String taskId,
      @RequestParam String sceneId,
      @RequestParam String batchNo,
      @RequestParam String docTypeId) {

    // All four required parameters are forwarded as strings without conversion. The result map is
    // assembled by the service.
    return usehubApiService.censorTaskRuleResult(taskId, sceneId, batchNo, docTypeId);
  }



  /**
   * 保存批次文档信息
   *
   * @param useHubBatchUploadDocDto 批量上传文档信息
   * @return 保存结果
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "批量保存文档信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
  @PostMapping("/batchUploadDocInfo")
  public ApiResponse<Void> batchUploadDocInfo(@RequestBody UseHubBatchUploadDocDto useHubBatchUploadDocDto) {
    try {
      // On failure, the stack trace is logged and the exception message is returned to the caller.
      iCensorExecuteService.batchUploadDocInfo(useHubBatchUploadDocDto);
    } catch (Exception e) {
      log.error(CensorResultExportController.do_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
    }
    return ApiResponse.success();
  }


  /**
   * 发起审查
   *
   * @param usehubTaskDto 审查任务信息
   * @return 操作结果
   */
  @PostMapping("/startCensor")
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "发起审查任务", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
  public ApiResponse<Void> startCensor(@Validated @RequestBody UsehubTaskDto usehubTaskDto) {
    // Bean validation on UsehubTaskDto runs before the service starts the review task and builds
    // the response.
    return usehubApiService.startCensor(usehubTaskDto);
  }


  /**
   * 更新审查结果的忽略状态
   *
   * @param id
   * @param isIgnore
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
  @GetMapping("/updateIsIgnoreInfo")
  public ApiResponse<Void> updateIsIgnoreInfo(@RequestParam Long id, @RequestParam int isIgnore) {
    // id and isIgnore are forwarded unchanged. There is no try block, so a service exception
    // propagates to Spring instead of becoming ApiResponse.fail.
    iCensorExecuteService.censorExecuteDocResultProcess(id, isIgnore);
    return ApiResponse.success();
  }

  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
  @GetMapping("/deleteBatchInfo")
  public ApiResponse<Void> deleteBatchInfo(@RequestParam String taskId, @RequestParam String batchNo) {
    // Both taskId and batchNo must be non-empty before the batch is deleted.
    if (taskId == null || taskId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    if (batchNo == null || batchNo.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    try {
      // On failure the stack trace is logged, and the caller gets a fixed failure message.
      iCensorExecuteService.deleteBatchInfo(taskId,batchNo);
    } catch (Exception e) {
      log.error(CensorResultExportController.do_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    return ApiResponse.success();
  }

  /**
   * 审查结果，详情信息
   *
   * 根据任务ID查询关联的审查结果详细信息
   *
   * @param taskId      任务ID，不能为空
   * @param docName     文档名称，可选参数
   * @return 返回审查结果详情列表的接口响应
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @GetMapping("/queryCensorResultDetailInfo")
  public ApiResponse<List<UsehubTaskBatchDetailDto>> queryCensorResultDetailInfo(@RequestParam String taskId,String docName) {
    // Besides null and empty, a taskId equal to the value returned by
    // CensorResultExportController.do_("") is also rejected. After that, Long.valueOf throws an
    // uncaught NumberFormatException for non-numeric input. docName has no annotation, so Spring
    // binds it as an optional request parameter that is null when absent.
    if (taskId == null || taskId.isEmpty() || taskId.equals(CensorResultExportController.do_(""))) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    Long taskIdValue = Long.valueOf(taskId);
    return ApiResponse.success(iCensorExecuteService.censorResultDetailInfo(taskIdValue,docName));
  }


  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
  @GetMapping("/updateSceneNameInfo")
  public ApiResponse<Void> updateSceneNameInfo(@RequestParam String sceneId, @RequestParam String sceneName) {
    // Both sceneId and sceneName must be non-empty before any update is attempted.
    if (sceneId == null || sceneId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    if (sceneName == null || sceneName.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    try {
      // Long.valueOf sits inside the try block. A non-numeric sceneId therefore produces the
      // failure response instead of escaping as an exception.
      iCensorExecuteService.updateSceneNameInfo(Long.valueOf(sceneId),sceneName);
    } catch (Exception e) {
      log.error(CensorResultExportController.do_("") + e.getMessage());
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    return ApiResponse.success();
  }



  /**
   * 智能识别时，查询场景的文档类型
   *
   * @param usehubTaskDocDto
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "查询场景文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @PostMapping("/getDocTypeList")
  public ApiResponse<Map<String, Object>> getDocTypeList(@RequestBody UsehubTaskDocDto usehubTaskDocDto) {
    // The request must carry both a sceneId and a non-empty taskId.
    Long sceneId = usehubTaskDocDto.getSceneId();
    String taskId = usehubTaskDocDto.getTaskId();
    if (sceneId == null) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    if (taskId == null || taskId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    try {
      // The scene's document types are fetched first because the task service's getDocTypeList
      // takes them as an argument. Any exception from either call yields a fixed failure message.
      List docTypes = sceneDocTypeRelevancyServiceImpl.getDocTypeObjectList(sceneId);
      return ApiResponse.success(iCensorExecuteService.getDocTypeList(sceneId, docTypes,taskId));
    } catch (Exception e) {
      log.error(ReviewController.while_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
  }


  /**
   * 查询所有"场景文档任务"数量
   *
   * 当返回的任务数量为 0 时，说明系统中还未创建任何场景文档任务。
   *
   * @return 返回任务数量
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @GetMapping("/queryAllCensorTaskCount")
  public ApiResponse<Long> queryAllCensorTaskCount() {
    // Counts every review task, with no filter, and wraps the Long in a success response.
    return ApiResponse.success(iCensorExecuteService.queryAllCensorTaskCount());
  }


  /**
   * 查询所有场景的列表，分页
   *
   * @param scenePageVo scenePageVo
   * @return 分页的场景列表
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @PostMapping("/getSceneByPage")
  public ApiResponse<Page<com.garnedor.usehub.dto.SceneDto>> getSceneByPage(@RequestBody ScenePageVo scenePageVo) {
    try {
      // The response page is built from the caller's current and size, so it echoes the requested
      // paging while its records are replaced below.
      Page<com.garnedor.usehub.dto.SceneDto> pageResult = new Page<>(scenePageVo.getCurrent(), scenePageVo.getSize());

      Page<SceneRuleLibDto> sceneResult = sceneService.getSceneList(scenePageVo);

      List<SceneRuleLibDto> records = sceneResult.getRecords();

      List<com.garnedor.usehub.dto.SceneDto> sceneDtos = new ArrayList<>();

      // When the page has no records, the count query is skipped and the response carries an empty
      // record list.
      if(!records.isEmpty()){

        List<Long> sceneIds = records.stream()
            .map(SceneRuleLibDto::getSceneId)
            .collect(Collectors.toList());

        // One query fetches task counts for every scene on the page. Scenes absent from the map
        // get 0 below.
        Map<Long, Integer> taskCounts = iCensorExecuteService.queryCountBySceneId(sceneIds);

        for(SceneRuleLibDto ruleLib : records){
          // Unboxed to a primitive long, then boxed back to Long for the lookup, matching the
          // count map's keys.
          long sceneId = ruleLib.getSceneId();
          com.garnedor.usehub.dto.SceneDto scene = new com.garnedor.usehub.dto.SceneDto();

          scene.setId(sceneId);
          scene.setName(ruleLib.getSceneName());
          scene.setCreator(ruleLib.getCreator());
          scene.setGroupId(ruleLib.getGroupId());
          scene.setRemark(ruleLib.getRemark());
          scene.setLogo(ruleLib.getLogo());
          int taskNum = taskCounts.getOrDefault(sceneId, 0);
          scene.setTaskNum(taskNum);
          sceneDtos.add(scene);
        }
      }
      //重新构造返回对象
      pageResult.setRecords(sceneDtos);
      // The total is copied from the scene query, not taken from sceneDtos.size(), so paging
      // reflects all matching scenes. For example, with total 23 and size 10, the client sees 3
      // pages while this page holds at most 10 records.
      pageResult.setTotal(sceneResult.getTotal());

      return ApiResponse.success(pageResult);
    } catch (Exception e) {
      // Any exception during the lookup or copying is logged with its stack trace and answered
      // with a fixed failure message.
      log.error(ReviewController.while_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
  }






  /**
   * 查询任务下各规则项的审查状态
   *
   * @param taskId 任务id
   * @param batchNo 批次号
   * @return 规则项审查状态
   */
  @GetMapping("/queryRuleItemCensorStatus")
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  public ApiResponse<Map<String, Map<Long, Integer>>> queryRuleItemCensorStatus(
      @RequestParam String taskId, @RequestParam(required = false) String batchNo) {
    // batchNo is optional and is forwarded as null when absent. The service builds the nested
    // status map.
    return usehubApiService.queryRuleItemCensorStatus(taskId, batchNo);
  }



  /**
   * 删除未匹配文档
   *
   * @param taskId  任务id
   * @param docId   文档id
   * @return 操作结果
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "删除未匹配文档", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
  @GetMapping("/deleteUnmatchedDocInfo")
  public ApiResponse<Void> deleteUnmatchedDocInfo(
      @RequestParam String taskId,
      @RequestParam String docId) {

    // Both taskId and docId must be non-empty before the unmatched document is deleted.
    if (taskId == null || taskId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    if (docId == null || docId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    try {
      iCensorExecuteService.deleteUnmatchedDocInfo(taskId, docId);
    } catch (Exception e) {
      // Only the exception message is logged, with no stack trace. The caller receives a fixed
      // failure message.
      log.error(CensorResultExportController.do_("") + e.getMessage());
      return ApiResponse.fail(ResultCode.FAILURE.getCode(),
          ReviewController.while_(""));
    }
    return ApiResponse.success();
  }

  /**
   * 查询审查点人工反馈记录列表
   *
   * @param record
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "查询人工反馈记录", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @PostMapping("/queryFeedbackList")
  public ApiResponse<List<UFeedbackRecordDto>> queryFeedbackList(@RequestBody UFeedbackRecordDto record) {
    // The record acts as the query filter. Exceptions are not caught here and propagate to Spring.
    return ApiResponse.success(iCensorExecuteService.queryFeedbackList(record));
  }


  /**
   * 保存审查点人工反馈记录
   *
   * @param uFeedbackRecordDto 反馈记录信息
   * @return 保存结果
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "保存人工反馈记录", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
  @PostMapping("/saveUFeedbackRecord")
  public ApiResponse<Void> saveUFeedbackRecord(@RequestBody UFeedbackRecordDto uFeedbackRecordDto) {
    try {
      // Success is returned only when the save completes. On failure, the exception is logged at
      // info level and its message is returned.
      iCensorExecuteService.saveUFeedbackRecord(uFeedbackRecordDto);
      return ApiResponse.success();
    } catch (Exception e) {
      log.info(CensorResultExportController.do_(""), e);
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
    }
  }


  /**
   * 列表场景的搜索接口
   *
   * @param sceneName
   * @param startCreateTime
   * @param endCreateTime
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @PostMapping("/search")
  public ApiResponse<List<com.garnedor.usehub.dto.SceneDto>> search(@RequestParam(required = false) String sceneName,
                                                                    @RequestParam(required = false) String startCreateTime,
                                                                    @RequestParam(required = false) String endCreateTime) {
    // All three filters are optional and arrive as null when absent. How they narrow the result is
    // decided by SceneServiceImpl.search.
    List<ScenePo> scenes = sceneService.search(sceneName,startCreateTime,endCreateTime);
    List<com.garnedor.usehub.dto.SceneDto> result = new ArrayList<>();
    if(scenes != null && scenes.size()>0){

      List<Long> sceneIds = scenes.stream()
          .map(ScenePo::getId)
          .collect(Collectors.toList());
      // One query returns task counts for all found scenes. Scenes missing from the map default to
      // 0 below.
      Map<Long, Integer> taskCounts = iCensorExecuteService.queryCountBySceneId(sceneIds);

      for(ScenePo scenePo : scenes){
        // Only id, name and task count are copied here, whereas getSceneByPage also copies
        // creator, group, remark and logo.
        long sceneId = scenePo.getId();
        com.garnedor.usehub.dto.SceneDto scene = new com.garnedor.usehub.dto.SceneDto();
        scene.setId(sceneId);
        scene.setName(scenePo.getName());
        int taskNum = taskCounts.getOrDefault(sceneId, 0);
        scene.setTaskNum(taskNum);
        result.add(scene);
      }
    }
    return ApiResponse.success(result);
  }


  /**
   * 审查结果，详情信息
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
  @GetMapping("/queryCensorStyleResultDetailInfo")
  public ApiResponse<List<UsehubTaskBatchDetailDto>> queryCensorStyleResultDetailInfo(@RequestParam String taskId,String docName) {
    // Unlike queryCensorResultDetailInfo, only null and empty are checked here. A non-numeric
    // taskId makes Long.valueOf throw an uncaught NumberFormatException.
    if (taskId == null || taskId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), CensorResultExportController.do_(""));
    }
    Long taskIdValue = Long.valueOf(taskId);
    return ApiResponse.success(iCensorExecuteService.queryCensorStyleResultDetailInfo(taskIdValue,docName));
  }


  /**
   * 根据任务id删除任务
   *
   * @param usehubTaskId
   */
  @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
  @GetMapping("/deleteCensorTask")
  public ApiResponse<Void> deleteCensorTask(@RequestParam String usehubTaskId) {
    // An empty id is rejected. A non-numeric id throws NumberFormatException at Long.valueOf,
    // before the same deleteCensorTask used by batchDeleteCensorTask is called.
    if (usehubTaskId == null || usehubTaskId.isEmpty()) {
      return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
    }
    Long taskId = Long.valueOf(usehubTaskId);
    iCensorExecuteService.deleteCensorTask(taskId);
    return ApiResponse.success();
  }
}
