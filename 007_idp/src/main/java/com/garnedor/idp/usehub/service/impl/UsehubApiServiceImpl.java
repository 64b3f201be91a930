/*
 * Runs document-review tasks. It starts them, restarts them, restarts a chosen subset of rule
 * items, previews which items such a restart would touch, and reports per-batch rule item status.
 * Each public entry point checks its input and does its database work synchronously. It then hands
 * the long-running scene execution to a ThreadUtil background thread and returns at once, so
 * callers learn the outcome only through the stored task or rule-item status. buildScope is a pure
 * in-memory walk over a scene's extract items and rule items. Both previewRestartRuleItemScope and
 * buildRestartConfig rely on it to decide the restart scope. The injected services are the only
 * shared state, and no method writes to instance fields.
 */
package com.garnedor.idp.usehub.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.common.service.IStyleModuleReview;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoRecordService;
import com.garnedor.idp.rule.server.internal.service.IRuleItemRecordService;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;
import com.garnedor.idp.rule.server.po.RuleItemRecordPo;
import com.garnedor.idp.scene.api.dto.DocumentExtractDTO;
import com.garnedor.idp.scene.api.dto.ExtractResultDTO;
import com.garnedor.idp.scene.api.dto.SceneConfigDto;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.scene.api.dto.TaskDocDto;
import com.garnedor.idp.scene.api.extend.SceneConfigExpandBuild;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneRuleLibRelevancyService;
import com.garnedor.idp.usehub.controller.BaiduExtractController;
import com.garnedor.idp.usehub.controller.ReviewController;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskDetailMapper;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskExtractResultMapper;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskRuleResultMapper;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.usehub.api.CensorOverInterface;
import com.garnedor.usehub.api.UsehubApiService;
import com.garnedor.usehub.dto.CensorOverDto;
import com.garnedor.usehub.dto.PreviewRestartScopeDto;
import com.garnedor.usehub.dto.RestartRuleItemDto;
import com.garnedor.usehub.dto.UsehubTaskDto;
import com.garnedor.usehub.po.UsehubTaskBatchPo;
import com.garnedor.usehub.po.UsehubTaskDetailPo;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;
import com.garnedor.usehub.po.UsehubTaskPo;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;
import com.garnedor.usehub.service.IUsehubTaskBatchService;
import com.garnedor.usehub.service.SceneExecuteService;
import com.garnedor.usehub.service.UseHubTaskService;
import com.garnedor.usehub.vo.RestartRuleItemScopeVo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * UsehubApiService 接口实现类
 *
 */
@Service
public class UsehubApiServiceImpl implements UsehubApiService {

    private static final Logger log = LoggerFactory.getLogger(UsehubApiServiceImpl.class);

    /**
     * 任务批次服务
     */
    @Autowired
    private IUsehubTaskBatchService usehubTaskBatchService;

    /**
     * Optional listeners notified by startCensor after its background run. The field stays null
     * when no bean implements the interface, which is why every use is guarded by
     * ObjectUtil.isNotNull.
     */
    @Autowired(required = false)
    private List<CensorOverInterface> censorOverInterfaces;

    /** 场景执行服务 */
    @Resource
    private SceneExecuteService iSceneExecuteService;

    /** 构建场景配置 用来获取可复用的信息  */
    @Autowired
    private SceneConfigExpandBuild iSceneConfigExpandBuild;
    /** 审查任务 */
    @Resource
    private UseHubTaskService iCensorExecuteService;

    /** 任务提取结果Mapper */
    @Resource
    private UsehubTaskExtractResultMapper iUsehubTaskExtractResultMapper;

    /** 任务审查结果Mapper */
    @Resource
    private UserhubTaskRuleResultMapper iUserhubTaskRuleResultMapper;

    /** 规则信息记录Service */
    @Resource
    private IRuleInfoRecordService ruleInfoRecordService;

    /** 规则项记录Service */
    @Resource
    private IRuleItemRecordService ruleItemRecordService;

    /**
     * Supplies a scene's rule library relevancies. In startCensor and restartCensor, their source
     * codes decide whether the review branch, the style-check branch, or neither runs.
     */
    @Autowired
    private SceneRuleLibRelevancyService sceneRuleLibRelevancyService;

    /**
     * Optional bean. restartCensor skips its style subtask restarts entirely when this is null.
     */
    @Autowired(required = false)
    private IStyleModuleReview styleModuleReview;


    /** 使用hub任务模板详情持久层 */
    @Resource
    private UsehubTaskDetailMapper iUsehubTaskDetailMapper;

    /**
     * 最新批次审查结果查询
     *
     * @param taskId        任务id
     * @param targetReviewBatchNo 目标审查批次号
     * @return 审查结果
     */
    @Override
    public ApiResponse<Map<String, Map<Long, Integer>>> queryRuleItemCensorStatus(String taskId, String targetReviewBatchNo) {
        // Rejects a null or empty id before Long.valueOf is reached, since Long.valueOf throws
        // NumberFormatException on an empty string.
        if (taskId == null || taskId.isEmpty()) {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
        }

        // 查询所有规则项执行结果
        LambdaQueryWrapper<UsehubTaskRuleResultPo> queryWrapper = new LambdaQueryWrapper<>();
        // Newest rows come first because of the descending id order, and the de-duplication loop
        // below depends on that order to keep only the latest record per rule item.
        queryWrapper.eq(UsehubTaskRuleResultPo::getTaskId, Long.valueOf(taskId));
        queryWrapper.orderByDesc(UsehubTaskRuleResultPo::getId);
        // 是否限定目标批次
        if (targetReviewBatchNo != null && !targetReviewBatchNo.isEmpty()) {
            // Without a batch number, rows from every batch of the task are returned and grouped
            // separately below.
            queryWrapper.eq(UsehubTaskRuleResultPo::getBatchNo, targetReviewBatchNo);
        }
        List<UsehubTaskRuleResultPo> usehubTaskRuleResultPoList = iUserhubTaskRuleResultMapper.selectList(queryWrapper);
        // No matching rows produce a failure response rather than a success with an empty map.
        if (CollUtil.isEmpty(usehubTaskRuleResultPoList)) {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), BaiduExtractController.do_(""));
        }
        // 格式：Map<batchNo, Map<ruleItemId, Integer>>，按batchNo分组，每个ruleItemId的value只来自最新一条记录
        Map<String, Map<Long, Integer>> batchRuleItemCensorStatus = new LinkedHashMap<>();
        // 按batchNo分组，记录每个ruleItemId是否已经处理过
        Map<String, Set<Long>> processedRuleItemIds = new HashMap<>();
        // Walks the rows newest first, recording the first status seen for each batchNo and
        // ruleItemId pair.
        for (UsehubTaskRuleResultPo usehubTaskRuleResultPo : usehubTaskRuleResultPoList) {
            String batchNo = usehubTaskRuleResultPo.getBatchNo();
            Long ruleItemId = usehubTaskRuleResultPo.getRuleItemId();
            
            // Rows missing either key cannot be grouped, so they are skipped and never mark a rule
            // item as processed.
            if (batchNo == null || ruleItemId == null) {
                continue;
            }
            
            // 获取该批次的已处理ruleItemId集合
            Set<Long> processedForBatch = processedRuleItemIds.computeIfAbsent(batchNo, k -> new HashSet<>());
            
            // 如果该ruleItemId还没有处理过，则使用本次的审核状态（最新记录）
            if (processedForBatch.add(ruleItemId)) {
                // Only the newest row of each pair gets here, because Set.add returns false once
                // the id is already in the batch's set. A null review status is treated as 0.
                int reviewStatus = usehubTaskRuleResultPo.getReviewStatus() != null
                        ? usehubTaskRuleResultPo.getReviewStatus().intValue()
                        : 0;
                // Only status 1 is kept, which the restart flow writes while items are re-running.
                // Example: rows id 9 (batch B, item 5, status 0), id 7 (B, 5, 1) and id 6 (B, 6,
                // 1) give {B: {6: 1}}. Item 5's older status 1 is ignored because row 9 already
                // claimed it.
                if (reviewStatus == 1) {
                    Map<Long, Integer> ruleItemCensorStatus = batchRuleItemCensorStatus.computeIfAbsent(batchNo, k -> new LinkedHashMap<>());
                    ruleItemCensorStatus.put(ruleItemId, reviewStatus);
                }
            }
        }
        // LinkedHashMap keeps batches in the order first met, which is the newest-first order of
        // the query. A batch whose latest statuses are all non-1 is absent.
        return ApiResponse.success(batchRuleItemCensorStatus);
    }

    /**
     * 查询任务的规则结果及统计数量
     *
     * @param taskId    任务id
     * @param sceneId   场景id
     * @param batchNo   批次号
     * @param docTypeId 文档类型id
     * @return 统计数量和规则结果列表
     */
    @Override
    public ApiResponse<Map<String, Object>> censorTaskRuleResult(String taskId, String sceneId, String batchNo, String docTypeId) {
        // Pure delegation; the result map and its counts come entirely from UseHubTaskService.
        return ApiResponse.success(iCensorExecuteService.censorTaskRuleResult(taskId, sceneId, batchNo, docTypeId));
    }

    /**
     * 规则项重启审查接口
     *
     * @param ruleItemRestartRequest 规则项重启请求参数
     * @return 审查结果
     */
    @Override
    public ApiResponse<Void> restartRuleItemCensor(RestartRuleItemDto ruleItemRestartRequest) {
        // buildRestartConfig signals a missing task or an empty rule scope with
        // IllegalArgumentException, which becomes a failure response here. Any other exception
        // propagates to the caller.
        SceneConfigDto sceneConfigDto;
        try {
            sceneConfigDto = buildRestartConfig(ruleItemRestartRequest);
        } catch (IllegalArgumentException e) {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), e.getMessage());
        }
        String taskId = ruleItemRestartRequest.getTaskId();
        String batchNo = ruleItemRestartRequest.getBatchNo();
        Boolean forceRestartExtract = ruleItemRestartRequest.getNeedRestartExtract();

        // The ids come from the already-scoped config, so status updates and record deletions
        // touch only the rule items chosen by scope type.
        Set<Long> ruleItemIds = sceneConfigDto.getRuleItemList().stream()
                .map(RuleItemVo::getId)
                .collect(Collectors.toSet());
        List<SceneExtractItemDto> extractItems = sceneConfigDto.getExtractItemList();

        // 将所有需要重新执行的规则项执行状态设置为执行中
        iUserhubTaskRuleResultMapper.updateReviewStatus(Long.valueOf(taskId),
                batchNo,
                new ArrayList<>(ruleItemIds),
                1);

        // Before this point the scoped items are already set to status 1, which
        // queryRuleItemCensorStatus reports. The deletion below uses a LIKE match, so any record
        // whose business key contains taskId, a value from BaiduExtractController.do_(""), and
        // batchNo is removed for these rule items, making room for the re-run's records.
        LambdaQueryWrapper<RuleInfoRecordPo> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.like(RuleInfoRecordPo::getBusinessKey, taskId + BaiduExtractController.do_("") + batchNo);
        lambdaQueryWrapper.in(RuleInfoRecordPo::getRuleItemId, ruleItemIds);
        ruleInfoRecordService.remove(lambdaQueryWrapper);

        // The rule item records are cleared the same way, but the key fragment is built with the
        // value from ReviewController.while_("") instead.
        LambdaQueryWrapper<RuleItemRecordPo> recordPoLambdaQueryWrapper = new LambdaQueryWrapper<>();
        recordPoLambdaQueryWrapper.like(RuleItemRecordPo::getBusinessKey, taskId + ReviewController.while_("") + batchNo);
        recordPoLambdaQueryWrapper.in(RuleItemRecordPo::getRuleItemId, ruleItemIds);
        ruleItemRecordService.remove(recordPoLambdaQueryWrapper);

        // The heavy re-run happens off the request thread after the deletions have finished. The
        // worker is the only later user of sceneConfigDto, so mutating it there does not race with
        // this method.
        ThreadUtil.execute(() -> {
            runRuleItemRestart(ruleItemRestartRequest, sceneConfigDto, ruleItemIds, extractItems);
        });
        return ApiResponse.success();
    }

    /**
     * Re-runs the scoped rule items for one batch. It either drops the stored extract results so
     * extraction regenerates them, or loads them back as typed values so only the rules run again.
     * Both the success and failure paths end by setting the items' status back to 0.
     */
    private void runRuleItemRestart(RestartRuleItemDto ruleItemRestartRequest,
                                    SceneConfigDto sceneConfigDto,
                                    Set<Long> ruleItemIds,
                                    List<SceneExtractItemDto> extractItems) {
        String taskId = ruleItemRestartRequest.getTaskId();
        String batchNo = ruleItemRestartRequest.getBatchNo();
        Boolean forceRestartExtract = ruleItemRestartRequest.getNeedRestartExtract();
        try {
            List<UsehubTaskExtractResultPo> extractResultPos = new ArrayList<>();
            // With re-extraction, stored results for the scoped extract keys are deleted. Without
            // it, they are read so the rules can reuse them. Both queries match the
            // extract-item-id column against extract item keys.
            if (forceRestartExtract) {
                LambdaQueryWrapper<UsehubTaskExtractResultPo> lambdaQueryWrapper = new LambdaQueryWrapper<UsehubTaskExtractResultPo>()
                        .eq(UsehubTaskExtractResultPo::getTaskId, Long.valueOf(taskId))
                        .eq(UsehubTaskExtractResultPo::getBatchNo, batchNo)
                        .in(UsehubTaskExtractResultPo::getExtractItemId, extractItems.stream()
                                .map(ExtractItemInfoDto::getExtractItemKey)
                                .collect(java.util.stream.Collectors.toList()));
                iUsehubTaskExtractResultMapper.delete(lambdaQueryWrapper);
            } else {
                LambdaQueryWrapper<UsehubTaskExtractResultPo> lambdaQueryWrapper = new LambdaQueryWrapper<UsehubTaskExtractResultPo>()
                        .eq(UsehubTaskExtractResultPo::getTaskId, Long.valueOf(taskId))
                        .eq(UsehubTaskExtractResultPo::getBatchNo, batchNo)
                        .in(UsehubTaskExtractResultPo::getExtractItemId, extractItems.stream()
                                .map(ExtractItemInfoDto::getExtractItemKey)
                                .collect(java.util.stream.Collectors.toList()));
                extractResultPos = iUsehubTaskExtractResultMapper.selectList(lambdaQueryWrapper);
            }

            // Maps each document of this batch to its template so reloaded results can be
            // attributed. When a document appears more than once, the first template wins.
            List<UsehubTaskDetailPo> taskDetails = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(Long.valueOf(taskId));
            java.util.Map<Long, Long> docIdToTemplateMap = taskDetails.stream()
                    .filter(po -> batchNo.equals(po.getBatchNo()))
                    .collect(java.util.stream.Collectors.toMap(
                            UsehubTaskDetailPo::getDocId,
                            UsehubTaskDetailPo::getTemplateId,
                            (first, second) -> first));

            // Each task in the list just prepared gets the scoped extract items only when
            // re-extracting; otherwise it gets an empty list so no extraction is attached.
            iSceneExecuteService.initTaskInfoList(sceneConfigDto);
            sceneConfigDto.getTaskInfoList().forEach(task ->
                    task.setExtractItemList(forceRestartExtract ? extractItems : java.util.Collections.emptyList()));

            // Re-extraction runs beforeExtract and then executeExtract. The rule stage further
            // down then sees freshly produced results.
            if (forceRestartExtract) {
                iSceneExecuteService.beforeExtract(sceneConfigDto);
                iSceneExecuteService.executeExtract(sceneConfigDto);
            } else if (!extractResultPos.isEmpty()) {
                // 同一提取项可被多个规则项引用，键重复时保留第一个
                java.util.Map<String, String> extractDataTypeMap = extractItems.stream()
                        .collect(java.util.stream.Collectors.toMap(
                                ExtractItemInfoDto::getExtractItemKey,
                                ExtractItemInfoDto::getExtractItemDatatype,
                                (first, second) -> first));

                // One ExtractResultDTO keyed by batchNo collects every reloaded value. Each row's
                // template is null when its docId is null or belongs to no detail row of this
                // batch.
                ExtractResultDTO extractResultDTO = new ExtractResultDTO(batchNo);
                for (UsehubTaskExtractResultPo po : extractResultPos) {
                    Long templateId = null;
                    if (po.getDocId() != null) {
                        templateId = docIdToTemplateMap.get(po.getDocId());
                    }
                    // The data type is looked up by the same key used in the query. An unknown key
                    // gives null, and parseExtractValue then returns the raw string unchanged.
                    String dataType = extractDataTypeMap.get(po.getExtractItemId());
                    Object resultValue = parseExtractValue(po.getResult(), dataType);
                    extractResultDTO.getDocumentExtracts().add(new DocumentExtractDTO(
                            templateId,
                            po.getExtractItemId(),
                            resultValue
                    ));
                }

                // Reloaded values are appended to an existing entry with the same batch number
                // instead of adding a second entry for it. The list is created first if the config
                // has none.
                java.util.List<ExtractResultDTO> extractResultList = sceneConfigDto.getExtractResultList();
                if (extractResultList == null) {
                    extractResultList = new ArrayList<>();
                    sceneConfigDto.setExtractResultList(extractResultList);
                }
                ExtractResultDTO existingBatch = extractResultList.stream()
                        .filter(r -> batchNo.equals(r.getNo()))
                        .findFirst()
                        .orElse(null);
                if (existingBatch != null) {
                    existingBatch.getDocumentExtracts().addAll(extractResultDTO.getDocumentExtracts());
                } else {
                    extractResultList.add(extractResultDTO);
                }
            }
            // Runs the rule stage in three steps: before-hook, rule execution, after-hook. It uses
            // whichever extraction results the branch above produced.
            iSceneExecuteService.beforeExecuteRule(sceneConfigDto);
            iSceneExecuteService.executeRuleLibs(sceneConfigDto);
            iSceneExecuteService.afterExecuteRule(sceneConfigDto);
            // 将所有需要重新执行的规则项执行状态设置为执行完成
            iUserhubTaskRuleResultMapper.updateReviewStatus(Long.valueOf(taskId),
                    batchNo,
                    new ArrayList<>(ruleItemIds),
                    0);
        } catch (Exception e) {
            // Whatever fails, the items are reset to status 0 so they do not stay reported as
            // running. The failure is visible only in this log.
            log.error(BaiduExtractController.do_(""), sceneConfigDto.getTaskName(), taskId, batchNo, ruleItemIds, e);

            // 将所有需要重新执行的规则项执行状态设置为执行完成
            iUserhubTaskRuleResultMapper.updateReviewStatus(Long.valueOf(taskId),
                    batchNo,
                    new ArrayList<>(ruleItemIds),
                    0);
        }
    }

    /**
     * 内部重启审查接口
     *
     * @param taskRequest 入参
     * @return 审查结果
     */
    @Override
    public ApiResponse<Void> restartCensor(UsehubTaskDto taskRequest) {
        // Timing starts before the synchronous preparation, so the duration logged by the worker
        // includes that stage.
        long startTime = System.nanoTime();

        String taskId = taskRequest.getId();
        // An empty id returns a failure before any lookup or Long.valueOf parse.
        if(taskId == null || taskId.isEmpty()) {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
        }

        UsehubTaskPo usehubTaskPo = iCensorExecuteService.queryTaskInfo(Long.valueOf(taskId));
        String taskName = taskRequest.getTaskName();

        Map<String, List<TaskDocDto>> classBatchFiles;

        try {
            // The service prepares the restart and returns the task's files grouped by key. On
            // failure the task status is updated with the exception message and the caller gets
            // that message synchronously.
            classBatchFiles = iCensorExecuteService.restartCensor(Long.valueOf(taskId), usehubTaskPo.getSceneId(), taskRequest.getReExecuteType());
        } catch (Exception e2) {
            // 出现异常修改任务状态
            iCensorExecuteService.updateTaskStatus(Long.valueOf(taskId), BaiduExtractController.do_(""), e2.getMessage());
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), e2.getMessage());
        }

        final String finalTaskId = taskId;
        ThreadUtil.execute(()->{
            try {
                // 异步执行
                // 判断下任务中 包括那些任务类型 一次判断审查 审查规则库 和 校验规程
                SceneRuleLibRelevancyPo relevancyQueryPo = new SceneRuleLibRelevancyPo();
                relevancyQueryPo.setSceneId(usehubTaskPo.getSceneId());
                // Scans the scene's relevancies and sets two flags from their source codes. An
                // entry matching the first value is not also tested against the second.
                List<SceneRuleLibRelevancyPo> relevanciesExist = sceneRuleLibRelevancyService.findAllByParam(relevancyQueryPo);

                boolean censorlibExist = false;
                boolean styletestExist = false;

                if (null != relevanciesExist && relevanciesExist.size() > 0) {
                    for (SceneRuleLibRelevancyPo relevancyPo : relevanciesExist) {
                        if (null != relevancyPo && StringUtils.isNotEmpty(relevancyPo.getSourceCode())) {
                            if (ReviewController.while_("").equals(relevancyPo.getSourceCode())) {
                                censorlibExist = true;
                                continue;
                            }
                            if (BaiduExtractController.do_("").equals(relevancyPo.getSourceCode())) {
                                styletestExist = true;
                                continue;
                            }
                        }
                    }
                }

                // The IDPExcepttion is caught by the outer catch below, which records the failure
                // on the task status.
                if (!(censorlibExist || styletestExist)) {
                    throw new IDPExcepttion(ReviewController.while_(""));
                }
                // Two pool threads cap concurrency. The style branch may queue one future per
                // subtask, so beyond two they wait their turn.
                ExecutorService executor = Executors.newFixedThreadPool(2);
                try {
                    // The review branch runs when the re-execute type is null or matches either of
                    // the two helper values, and a censor library relevancy exists. The style
                    // branch needs a non-null type matching those same values, a style relevancy,
                    // and an injected styleModuleReview. A null type therefore re-runs only the
                    // review.
                    List<CompletableFuture<Void>> futuresRestart = new ArrayList<>();

                    // 执行审查流程 调用审查模块
                    if ((taskRequest.getReExecuteType() == null ||
                            taskRequest.getReExecuteType().equals(BaiduExtractController.do_("")) ||
                            taskRequest.getReExecuteType().equals(ReviewController.while_(""))) &&
                            censorlibExist) {

                        // 构建审查入参
                        SceneConfigDto sceneConfig = new SceneConfigDto();
                        // The review input is rebuilt from the stored task row plus the file map
                        // returned by the service's restartCensor. The task's creation time
                        // becomes the censor start date.
                        sceneConfig.setTaskId(usehubTaskPo.getId());
                        sceneConfig.setSceneId(usehubTaskPo.getSceneId());
                        sceneConfig.setSceneName(usehubTaskPo.getSceneName());
                        sceneConfig.setTaskName(usehubTaskPo.getTaskName());
                        sceneConfig.setTaskDocDtoMap(classBatchFiles);
                        sceneConfig.setCreator(Long.valueOf(usehubTaskPo.getCreator()));
                        sceneConfig.setOrgId(Long.valueOf(usehubTaskPo.getOrgId()));
                        sceneConfig.setCensorStartDate(usehubTaskPo.getCreateTime());
                        // Checked exceptions are wrapped in CompletionException so future.get()
                        // below reports them as ExecutionException.
                        futuresRestart.add(CompletableFuture.runAsync(() -> {
                            try {
                                log.info(ReviewController.while_(""));
                                iSceneExecuteService.execute(sceneConfig);
                                log.info(BaiduExtractController.do_(""));
                            } catch (Exception e) {
                                throw new CompletionException(e);
                            }
                        }, executor));
                    }
                    // 判断是否需要执行校验规程
                    if (taskRequest.getReExecuteType() != null &&
                            (taskRequest.getReExecuteType().equals(BaiduExtractController.do_("")) ||
                                    taskRequest.getReExecuteType().equals(ReviewController.while_(""))) &&
                            styletestExist && styleModuleReview != null) {
                        List<Map<String, Object>> subasklist = styleModuleReview.getSubasklist(finalTaskId);
                        if (subasklist != null && subasklist.size() > 0) {
                            for (Map<String, Object> map : subasklist) {
                                String associateId = map.get(BaiduExtractController.do_("")) == null ? "" : map.get(ReviewController.while_("")).toString();
                                // A subtask whose association id resolves to an empty string
                                // queues nothing.
                                if (StringUtils.isNotEmpty(associateId)) {
                                    // associateId is a fresh local on each iteration, so each
                                    // future restarts its own subtask on the shared two-thread
                                    // pool.
                                    futuresRestart.add(CompletableFuture.runAsync(() -> {
                                        log.info(ReviewController.while_("") + associateId);
                                        styleModuleReview.restartSubtasks(associateId);
                                        log.info(BaiduExtractController.do_("") + associateId);
                                    }, executor));
                                }
                            }
                        }
                    }
                    // Futures are awaited in submission order. On the first failure every future
                    // is cancelled and the exception rethrown to the outer catch. Cancelling a
                    // CompletableFuture only completes it exceptionally; it does not interrupt a
                    // running body.
                    for (Future<?> future : futuresRestart) {
                        try {
                            if (future != null) {
                                future.get();
                            }
                        } catch (ExecutionException e) {
                            // 取消所有未完成的任务
                            futuresRestart.forEach(f -> {
                                log.info(BaiduExtractController.do_(""));
                                f.cancel(true);
                            });
                            throw e;
                        }
                    }
                } finally {
                    // Runs on success and failure alike. It stops the per-call pool and interrupts
                    // any still-running tasks, so its threads do not outlive this restart.
                    executor.shutdownNow();
                }
                // 审查任务执行完成更新状态
                iCensorExecuteService.updateTaskStatus(Long.valueOf(finalTaskId), BaiduExtractController.do_(""), null);
            } catch (Exception e1) {
                // A failure anywhere in the worker, including the missing-relevancy check, ends
                // here and is stored as the task status with the exception message.
                log.error(ReviewController.while_(""), e1); // 输出异常信息
                iCensorExecuteService.updateTaskStatus(Long.valueOf(finalTaskId), BaiduExtractController.do_(""), e1.getMessage());
            }
            // Nanoseconds divided by 1_000_000 give milliseconds, for example 2_500_000_000 ns
            // becomes 2500 ms. It is logged after both the success and failure paths.
            long endTime = System.nanoTime();
            long timeMs = (endTime - startTime) / 1_000_000;
            log.info(ReviewController.while_(""), taskName, timeMs);
        });
        // Success means only that the restart was accepted; the real result arrives later through
        // the task status.
        return ApiResponse.success();
    }

    /**
     * Builds the configuration for a partial restart. It loads the task, expands the scene config,
     * computes the rule scope, and narrows the rule and extract item lists to that scope. It then
     * attaches the batch's input parameters and documents.
     */
    private SceneConfigDto buildRestartConfig(RestartRuleItemDto request) {
        String taskId = request.getTaskId();
        String batchNo = request.getBatchNo();
        Long ruleItemId = request.getRuleItemId();
        String scopeType = request.getScopeType();

        UsehubTaskPo usehubTaskPo = iCensorExecuteService.queryTaskInfo(Long.valueOf(taskId));
        // A missing task is reported as IllegalArgumentException, which restartRuleItemCensor
        // turns into a failure response.
        if (usehubTaskPo == null) {
            throw new IllegalArgumentException(ReviewController.while_(""));
        }
        Long sceneId = usehubTaskPo.getSceneId();

        SceneConfigDto sceneConfigDto = new SceneConfigDto();
        sceneConfigDto.setTaskId(Long.valueOf(taskId));
        sceneConfigDto.setTaskName(usehubTaskPo.getTaskName());
        sceneConfigDto.setCreator(Long.valueOf(usehubTaskPo.getCreator()));

        // beforeInit sees the config before the scene id is set. From build onward only the
        // returned fullConfig is used and returned.
        iSceneExecuteService.beforeInit(sceneConfigDto);
        sceneConfigDto.setSceneId(sceneId);
        SceneConfigDto fullConfig = iSceneConfigExpandBuild.build(sceneConfigDto);
        RuleScope scope = buildScope(fullConfig, ruleItemId);

        Set<Long> resolvedRuleItemIds = new HashSet<>();
        Set<String> resolvedExtractKeys = new HashSet<>();
        List<SceneExtractItemDto> scopeExtractItems;
        List<RuleItemVo> scopeRuleItems;

        // Single-item mode is chosen when the scope type equals this value. Only the target rule
        // item is kept, with those of its extract items whose key is among its own keys. Example:
        // target 7 with keys {A} keeps the row (A, 7) but not (A, 8).
        if (BaiduExtractController.do_("").equals(scopeType)) {
            resolvedRuleItemIds.add(ruleItemId);
            resolvedExtractKeys.addAll(scope.extractItemKeys);
            scopeExtractItems = fullConfig.getExtractItemList().stream()
                    .filter(ei -> resolvedExtractKeys.contains(ei.getExtractItemKey())
                            && resolvedRuleItemIds.contains(ei.getRuleItemId()))
                    .collect(java.util.stream.Collectors.toList());
            scopeRuleItems = fullConfig.getRuleItemList().stream()
                    .filter(ri -> resolvedRuleItemIds.contains(ri.getId()))
                    .collect(java.util.stream.Collectors.toList());
        } else {
            // In every other mode the whole chain is used: all chain rule items plus every extract
            // item owned by any of them.
            resolvedRuleItemIds.addAll(scope.chainRuleItemIds);
            resolvedExtractKeys.addAll(scope.chainExtractKeys);
            scopeExtractItems = fullConfig.getExtractItemList().stream()
                    .filter(ei -> resolvedRuleItemIds.contains(ei.getRuleItemId()))
                    .collect(java.util.stream.Collectors.toList());
            scopeRuleItems = fullConfig.getRuleItemList().stream()
                    .filter(ri -> resolvedRuleItemIds.contains(ri.getId()))
                    .collect(java.util.stream.Collectors.toList());
        }
        // An empty scope fails here. For example, an unknown rule item id, or a target with no
        // extract items in chain mode, leaves the scoped rule item list empty.
        if (CollUtil.isEmpty(scopeRuleItems)) {
            throw new IllegalArgumentException(ReviewController.while_(""));
        }
        // From here on, downstream stages see only the scoped items in the config.
        fullConfig.setExtractItemList(scopeExtractItems);
        fullConfig.setRuleItemList(scopeRuleItems);

        LambdaQueryWrapper<UsehubTaskBatchPo> batchQuery = new LambdaQueryWrapper<>();
        batchQuery.eq(UsehubTaskBatchPo::getTaskId, Long.valueOf(taskId))
                .eq(UsehubTaskBatchPo::getBatchNo, batchNo);
        // Batch parameters stored as JSON text are parsed and placed under the batch number. The
        // raw Map cast makes the map fit the setter's type.
        UsehubTaskBatchPo usehubTaskBatchPo = usehubTaskBatchService.getOne(batchQuery);
        if (usehubTaskBatchPo != null && usehubTaskBatchPo.getBatchParams() != null) {
            Map<String, Object> batchParams = new HashMap<>();
            batchParams.put(batchNo, JSONObject.parseObject(usehubTaskBatchPo.getBatchParams()));
            fullConfig.setBeforeStartInputData((Map) batchParams);
        }

        // Each detail row of this batch becomes one TaskDocDto holding a single document. The map
        // always has exactly one key, batchNo, and its list is empty when the batch has no rows.
        List<UsehubTaskDetailPo> taskDetails = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(Long.valueOf(taskId));
        Map<String, List<TaskDocDto>> classBatchFiles = new HashMap<>();
        List<TaskDocDto> taskDocDtos = new ArrayList<>();
        for (UsehubTaskDetailPo po : taskDetails) {
            if (batchNo.equals(po.getBatchNo())) {
                taskDocDtos.add(toTaskDocDto(po));
            }
        }
        classBatchFiles.put(batchNo, taskDocDtos);
        fullConfig.setTaskDocDtoMap(classBatchFiles);

        // Task identity fields are written onto the returned config directly, instead of relying
        // on what build carries over from the object it was given.
        fullConfig.setTaskId(Long.valueOf(taskId));
        fullConfig.setTaskName(usehubTaskPo.getTaskName());
        fullConfig.setCreator(Long.valueOf(usehubTaskPo.getCreator()));
        fullConfig.setOrgId(Long.valueOf(usehubTaskPo.getOrgId()));
        fullConfig.setCensorStartDate(usehubTaskPo.getCreateTime());

        return fullConfig;
    }

    /**
     * Turns a stored result string into a typed value by comparing dataType against a series of
     * values, and the first matching branch wins. Every branch falls back to a default instead of
     * throwing. A null dataType returns the raw string.
     */
    private Object parseExtractValue(String rawValue, String dataType) {
        if (dataType == null) {
            return rawValue;
        }
        // Date branch. It tries the configured pattern, then the ISO-8601 form, and returns
        // LocalDateTime.now() when both fail or the value is blank.
        if (BaiduExtractController.do_("").equals(dataType)) {
            if (StringUtils.isNotBlank(rawValue)) {
                try {
                    return LocalDateTime.parse(rawValue,
                            DateTimeFormatter.ofPattern(ReviewController.while_("")));
                } catch (Exception e) {
                    try {
                        return LocalDateTime.parse(rawValue);
                    } catch (Exception e2) {
                        return LocalDateTime.now();
                    }
                }
            }
            return LocalDateTime.now();
        }
        // Numeric branch. A value containing the marker is parsed as Double, otherwise as Long. A
        // blank or unparseable value gives Integer 0, for example "abc" gives 0 and "12" gives
        // Long 12.
        if (ReviewController.while_("").equals(dataType)) {
            if (StringUtils.isNotBlank(rawValue)) {
                try {
                    if (rawValue.contains(BaiduExtractController.do_(""))) {
                        return Double.valueOf(rawValue);
                    }
                    return Long.valueOf(rawValue);
                } catch (Exception e) {
                    return 0;
                }
            }
            return 0;
        }
        // Text branch. The raw string is kept, with null turned into an empty string.
        if (BaiduExtractController.do_("").equals(dataType)
                || ReviewController.while_("").equals(dataType)) {
            return rawValue != null ? rawValue : "";
        }
        // Table branch. It parses a single Table, then a list of Table, and falls back to an empty
        // Table.
        if (BaiduExtractController.do_("").equals(dataType)) {
            if (StringUtils.isNotBlank(rawValue)) {
                try {
                    return JSON.parseObject(rawValue, Table.class);
                } catch (Exception e) {
                    try {
                        return JSON.parseArray(rawValue, Table.class);
                    } catch (Exception e2) {
                        return new Table();
                    }
                }
            }
            return new Table();
        }
        // Object branch. Valid JSON becomes a JSONObject. Invalid or blank input is wrapped in an
        // object holding a true flag and the raw text, which is empty for blank input.
        if (ReviewController.while_("").equals(dataType)
                || BaiduExtractController.do_("").equals(dataType)
                || ReviewController.while_("").equals(dataType)) {
            if (StringUtils.isNotBlank(rawValue)) {
                try {
                    return JSON.parseObject(rawValue);
                } catch (Exception e) {
                    JSONObject obj = new JSONObject();
                    obj.put(ReviewController.while_(""), true);
                    obj.put(BaiduExtractController.do_(""), rawValue);
                    return obj;
                }
            }
            JSONObject defaultObj = new JSONObject();
            defaultObj.put(ReviewController.while_(""), true);
            defaultObj.put(BaiduExtractController.do_(""), "");
            return defaultObj;
        }
        // Array branch. A JSON array is parsed, and failure or blank input gives an empty list.
        if (BaiduExtractController.do_("").equals(dataType)
                || ReviewController.while_("").equals(dataType)
                || BaiduExtractController.do_("").equals(dataType)) {
            if (StringUtils.isNotBlank(rawValue)) {
                try {
                    return JSON.parseArray(rawValue);
                } catch (Exception e) {
                    return new ArrayList<>();
                }
            }
            return new ArrayList<>();
        }
        // Data types matching no branch keep the raw string, with null turned into an empty
        // string.
        return rawValue != null ? rawValue : "";
    }

    /**
     * 规则项重启作用范围预览接口
     * <p>
     * 不执行提取，仅通过sceneId获取场景配置进行分析。
     *
     * @param previewRequest 预览请求参数
     * @return 作用范围预览结果
     */
    @Override
    public ApiResponse<RestartRuleItemScopeVo> previewRestartRuleItemScope(PreviewRestartScopeDto previewRequest) {
        String taskId = previewRequest.getTaskId();
        Long ruleItemId = previewRequest.getRuleItemId();

        // A missing task gives a failure response. Nothing is extracted or written anywhere on
        // this path.
        UsehubTaskPo usehubTaskPo = iCensorExecuteService.queryTaskInfo(Long.valueOf(taskId));
        if (usehubTaskPo == null) {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), ReviewController.while_(""));
        }

        // Only the scene id is set, and the rule and extract item lists are read back from
        // sceneConfigDto itself rather than from the value build returns.
        SceneConfigDto sceneConfigDto = new SceneConfigDto();
        sceneConfigDto.setSceneId(usehubTaskPo.getSceneId());
        iSceneConfigExpandBuild.build(sceneConfigDto);

        // 范围分析（纯内存，无EXTRACT执行）
        RuleScope scope = buildScope(sceneConfigDto, ruleItemId);

        // 当前规则项名称信息
        RuleItemVo currentRuleItem = sceneConfigDto.getRuleItemList().stream()
                .filter(ri -> ruleItemId.equals(ri.getId()))
                .findFirst().orElse(null);

        // 组装 RestartRuleItemScopeVo
        RestartRuleItemScopeVo scopeVo = new RestartRuleItemScopeVo();
        // The display name is null when the requested rule item is not among the scene's rule
        // items.
        scopeVo.setCurrentRuleItemId(ruleItemId);
        scopeVo.setCurrentRuleItemName(currentRuleItem != null ? currentRuleItem.getRuleItemName() : null);

        // 相关提取项列表（使用视图对象）
        scopeVo.setRelatedExtractItems(scope.relatedExtractItems);

        // 是否全部文本类型
        scopeVo.setAllTextType(scope.allTextType);

        // 是否需要强制重启提取
        scopeVo.setForceRestartExtract(scope.forceRestartExtract);

        // 关联链上规则项列表 — 从sceneConfigDto.getRuleItemList()转换为RuleItemScopeVo
        scopeVo.setChainRuleItems(scope.chainRuleItemIds.stream()
                .map(id -> sceneConfigDto.getRuleItemList().stream()
                        .filter(ri -> id.equals(ri.getId()))
                        .findFirst().orElse(null))
                .filter(ri -> ri != null)
                .map(ri -> {
                    // Each chain id is matched to the scene's rule item list, and ids with no
                    // match are dropped. Order follows HashSet iteration, so it is not stable
                    // between calls.
                    RestartRuleItemScopeVo.RuleItemScopeVo vo = new RestartRuleItemScopeVo.RuleItemScopeVo();
                    vo.setRuleItemId(ri.getId());
                    vo.setRuleItemName(ri.getRuleItemName());
                    return vo;
                })
                .collect(java.util.stream.Collectors.toList()));

        // 关联链上提取项列表 — 从sceneConfigDto.getExtractItemList()转换为ExtractItemScopeVo
        scopeVo.setChainExtractItems(scope.chainExtractKeys.stream()
                .map(key -> sceneConfigDto.getExtractItemList().stream()
                        .filter(ei -> key.equals(ei.getExtractItemKey()))
                        .findFirst().orElse(null))
                .filter(ei -> ei != null)
                .map(ei -> {
                    // For each chain key, the first extract item carrying that key supplies the
                    // name and data type. The text flag comes from the same isTextDatatype check
                    // buildScope uses.
                    RestartRuleItemScopeVo.ExtractItemScopeVo vo = new RestartRuleItemScopeVo.ExtractItemScopeVo();
                    vo.setExtractItemKey(ei.getExtractItemKey());
                    vo.setExtractItemName(ei.getExtractItemName());
                    vo.setExtractItemDatatype(ei.getExtractItemDatatype());
                    vo.setTextType(isTextDatatype(ei.getExtractItemDatatype()));
                    return vo;
                })
                .collect(java.util.stream.Collectors.toList()));

        // 支持的重启范围选项
        List<String> scopeOptions = new ArrayList<>();
        // The first option is the same value buildRestartConfig treats as single-item mode. Any
        // other scope type takes the chain path.
        scopeOptions.add(BaiduExtractController.do_(""));
        scopeOptions.add(ReviewController.while_(""));
        scopeVo.setScopeOptions(scopeOptions);

        return ApiResponse.success(scopeVo);
    }

    /**
     * 构建规则项作用范围（纯内存分析）
     * <p>
     * 分析流程：
     * 1. 找到当前规则项关联的所有提取项（extractItemKeys）
     * 2. 判断关联提取项是否均为文本类型；存在非文本提取项且其来源为其他类型时需强制重启提取
     * 3. 收集该规则项相关的链上所有规则项和提取项（传递规则项 → 提取项 → 规则项）
     * 4. 返回作用范围
     *
     * @param sceneConfigDto 场景配置
     * @param targetRuleItemId 目标规则项ID
     * @return RuleScope
     */
    private RuleScope buildScope(SceneConfigDto sceneConfigDto, Long targetRuleItemId) {
        // ---- 1. 找到该规则项关联的所有提取项 ----
        List<SceneExtractItemDto> relatedExtractItems = sceneConfigDto.getExtractItemList().stream()
                .filter(ei -> Objects.equals(Long.valueOf(ei.getRuleItemId()), targetRuleItemId))
                .collect(Collectors.toList());

        // ---- 2. 判断是否全部为文本类型 & 来源判断 ----
        boolean allTextType = true;
        // Set only by non-text extract items, so a text item from another source never forces
        // re-extraction.
        boolean hasOtherSource = false;

        List<RestartRuleItemScopeVo.ExtractItemScopeVo> relatedExtractVos = new ArrayList<>();

        // Records a view object for every extract item of the target, whether or not it is text.
        for (SceneExtractItemDto ei : relatedExtractItems) {
            boolean isText = isTextDatatype(ei.getExtractItemDatatype());
            if (!isText) {
                allTextType = false;
                String source = ei.getExtractSource();
                if (isExtractSourceOther(source)) {
                    hasOtherSource = true;
                }
            }
            RestartRuleItemScopeVo.ExtractItemScopeVo vo = new RestartRuleItemScopeVo.ExtractItemScopeVo();
            vo.setExtractItemKey(ei.getExtractItemKey());
            vo.setExtractItemName(ei.getExtractItemName());
            vo.setExtractItemDatatype(ei.getExtractItemDatatype());
            vo.setTextType(isText);
            relatedExtractVos.add(vo);
        }

        // 提取项keys
        Set<String> extractItemKeys = !relatedExtractItems.isEmpty()
                ? relatedExtractItems.stream()
                        .map(ExtractItemInfoDto::getExtractItemKey)
                        .collect(Collectors.toSet())
                : new HashSet<>();

        // ---- 3. 确定 forceRestartExtract ----
        boolean forceRestartExtract;
        // Re-extraction is forced only when some item is non-text and from another source.
        // Example: two text items give false; one non-text item whose source matches neither
        // recognised value gives true; a non-text item with a recognised source gives false.
        if (allTextType) {
            forceRestartExtract = false;
        } else {
            forceRestartExtract = hasOtherSource;
        }

        // ---- 4. 收集链上所有规则项（传递闭包遍历）----
        Set<Long> chainRuleItemIds = new HashSet<>();

        // 链上所有提取项
        Set<String> chainExtractKeys = new HashSet<>(extractItemKeys);

        // 传递规则项 → 提取项 → 规则项
        Set<Long> currentRuleItemIds = extractItemKeys.isEmpty() ? new HashSet<>() :
                sceneConfigDto.getExtractItemList().stream()
                        .filter(ei -> extractItemKeys.contains(ei.getExtractItemKey()))
                        .map(SceneExtractItemDto::getRuleItemId)
                        .collect(Collectors.toSet());

        // Seeds the chain with every rule item sharing any of the target's extract keys, the
        // target included. With no target extract items the chain stays empty and the loop below
        // never runs.
        chainRuleItemIds.addAll(currentRuleItemIds);

        // 广度优先遍历传递闭包
        Set<Long> frontier = new HashSet<>(currentRuleItemIds);
        Set<Long> visited = new HashSet<>();
        // Breadth-first closure. Each round visits new rule items and adds their other-source
        // extract keys. It then rescans all extract items, so any rule item using a chain key
        // joins the chain, and unvisited ones form the next frontier. It stops because visited
        // only grows.
        while (!frontier.isEmpty()) {
            Set<Long> nextFrontier = new HashSet<>();
            for (Long rid : frontier) {
                if (visited.contains(rid)) continue;
                visited.add(rid);

                // 对当前链上规则项，找到其关联的其他提取项
                List<SceneExtractItemDto> eiList = sceneConfigDto.getExtractItemList().stream()
                        .filter(ei -> Objects.equals(Long.valueOf(ei.getRuleItemId()), rid))
                        .collect(Collectors.toList());

                for (SceneExtractItemDto ei : eiList) {
                    // 如果该提取项的来源为其他类型 → 也要加入链上提取项
                    String source = ei.getExtractSource();
                    // Only other-source extract items extend the chain. Example: target R1 uses
                    // key A, which R2 also uses, and R2 has other-source key B, which R3 uses. The
                    // result is chain {R1, R2, R3} with keys {A, B}.
                    if (isExtractSourceOther(source)) {
                        chainExtractKeys.add(ei.getExtractItemKey());
                    }
                }
            }

            // 对于新加入的所有提取项，查找其上游规则项（逆向：提取项 → 规则项）
            for (SceneExtractItemDto ei : sceneConfigDto.getExtractItemList()) {
                if (chainExtractKeys.contains(ei.getExtractItemKey())) {
                    if (!visited.contains(ei.getRuleItemId())) {
                        nextFrontier.add(ei.getRuleItemId());
                    }
                    chainRuleItemIds.add(ei.getRuleItemId());
                }
            }

            frontier = nextFrontier;
        }

        // ---- 5. 组装 RuleItemScopeVo ----
        RuleScope scope = new RuleScope();
        scope.extractItemKeys = extractItemKeys;
        scope.relatedExtractItems = relatedExtractVos;
        scope.allTextType = allTextType;
        scope.forceRestartExtract = forceRestartExtract;

        // 内部保留的辅助字段
        scope.ruleItemIds = new HashSet<>();
        scope.ruleItemIds.add(targetRuleItemId);
        scope.extractItemKeySet = new HashSet<>(extractItemKeys);
        scope.chainRuleItemIds = chainRuleItemIds;
        scope.chainExtractKeys = chainExtractKeys;

        return scope;
    }

    /**
     * 判断提取项数据类型是否为文本类型
     *
     * @param datatype 数据类型
     * @return true=文本类型
     */
    private boolean isTextDatatype(String datatype) {
        // True only for the two text data types. Every other value makes buildScope and the
        // preview treat the item as non-text.
        return BaiduExtractController.do_("").equals(datatype)
                || ReviewController.while_("").equals(datatype);
    }

    /**
     * 判断提取项来源是否为其他类型
     *
     * @param source 来源
     * @return true=来源为其他类型
     */
    private boolean isExtractSourceOther(String source) {
        // True for any source equal to neither recognised value, so a null or empty source also
        // counts as other.
        return !BaiduExtractController.do_("").equals(source)
                && !ReviewController.while_("").equals(source);
    }

    /**
     * Holds the result of buildScope. Its fields are filled once there and then read by
     * buildRestartConfig and previewRestartRuleItemScope.
     */
    private static class RuleScope {
        Set<String> extractItemKeys;
        List<RestartRuleItemScopeVo.ExtractItemScopeVo> relatedExtractItems;
        boolean allTextType;
        Set<Long> ruleItemIds;
        Set<String> extractItemKeySet;
        Set<Long> chainRuleItemIds;
        Set<String> chainExtractKeys;
        boolean forceRestartExtract;
    }

    /**
     * Creates exactly one document entry per detail row, taking id, name and format from that row.
     */
    @NotNull
    private static TaskDocDto toTaskDocDto(UsehubTaskDetailPo usehubTaskDetailPo) {
        Long templateId = usehubTaskDetailPo.getTemplateId();
        TaskDocDto taskDocDto = new TaskDocDto();
        taskDocDto.setTemplateId(templateId);
        taskDocDto.setTemplateName(usehubTaskDetailPo.getTemplateName());
        DocInfoVo docInfoVo = new DocInfoVo();
        docInfoVo.setId(usehubTaskDetailPo.getDocId());
        docInfoVo.setName(usehubTaskDetailPo.getDocName());
        docInfoVo.setFormat(usehubTaskDetailPo.getFormat());
        taskDocDto.setDocInfoVos(Collections.singletonList(docInfoVo));
        return taskDocDto;
    }

    /**
     * 提交审查任务
     *
     * @param taskRequest 入参
     * @return 审查
     */
    @Override
    public ApiResponse<Void> startCensor(UsehubTaskDto taskRequest) {
        String sceneId = taskRequest.getSceneId();
        String sceneName = taskRequest.getSceneName();
        String taskName = taskRequest.getTaskName();
        // 按照模板分类后的文件信息
        Map<String, List<TaskDocDto>> taskDocDtoMap = taskRequest.getTaskDocDtoMap();
        // An empty template-to-files map fails before anything is persisted or started.
        if (taskDocDtoMap.isEmpty()) {
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), BaiduExtractController.do_(""));
        }
        // 任务入库
        try {
            // Persists the task first. If that fails, the status is updated only when the request
            // already carries an id, and the error message is returned synchronously.
            iCensorExecuteService.startCensor(taskRequest);
        } catch (Exception e1) {
            log.error(ReviewController.while_(""), e1); // 输出异常信息
            // 出现异常修改任务状态
            if (StringUtils.isNotEmpty(taskRequest.getId())) {
                iCensorExecuteService.updateTaskStatus(Long.valueOf(taskRequest.getId()), BaiduExtractController.do_(""), e1.getMessage());
            }
            // 返回操作失败信息
            return ApiResponse.fail(ResultCode.FAILURE.getCode(), e1.getMessage());
        }
        // Timing starts inside the worker, so unlike restartCensor the logged duration excludes
        // the synchronous persist step.
        ThreadUtil.execute(()-> {
            long startTime = System.nanoTime();
            try {
                boolean censorlibExist = false;
                boolean styletestExist = false;
                // 判断下任务中 包括那些任务类型 一次判断审查 审查规则库 和 校验规程
                SceneRuleLibRelevancyPo relevancyQueryPo = new SceneRuleLibRelevancyPo();
                relevancyQueryPo.setSceneId(Long.valueOf(sceneId));
                List<SceneRuleLibRelevancyPo> relevanciesExist = sceneRuleLibRelevancyService.findAllByParam(relevancyQueryPo);
                if (null != relevanciesExist && relevanciesExist.size() > 0) {
                    for (SceneRuleLibRelevancyPo relevancyPo : relevanciesExist) {
                        if (null != relevancyPo && StringUtils.isNotEmpty(relevancyPo.getSourceCode())) {
                            if (ReviewController.while_("").equals(relevancyPo.getSourceCode())) {
                                censorlibExist = true;
                                continue;
                            }
                            if (BaiduExtractController.do_("").equals(relevancyPo.getSourceCode())) {
                                styletestExist = true;
                                continue;
                            }
                        }
                    }
                }
                // A scene with neither relevancy kind throws, and the catch below records the
                // failure and notifies the listeners' failCall.
                if (!(censorlibExist || styletestExist)) {
                    throw new IDPExcepttion(ReviewController.while_(""));
                }
                SceneConfigDto sceneConfigDto = new SceneConfigDto();
                sceneConfigDto.setTaskId(Long.valueOf(taskRequest.getId()));
                sceneConfigDto.setSceneId(Long.valueOf(sceneId));
                sceneConfigDto.setSceneName(sceneName);
                sceneConfigDto.setTaskName(taskName);
                sceneConfigDto.setTaskDocDtoMap(taskDocDtoMap);
                sceneConfigDto.setCreator(Long.valueOf(taskRequest.getCreator()));
                sceneConfigDto.setOrgId(Long.valueOf(taskRequest.getOrgId()));
                sceneConfigDto.setCensorStartDate(taskRequest.getCensorStartDate());

                log.info(BaiduExtractController.do_("") + taskName);

                // 这里只能创建2个线程 因为要么同时执行要么只执行其中1个
                ExecutorService executor = Executors.newFixedThreadPool(2);
                // At most two futures are added, one per flag, so the two-thread pool lets both
                // run at the same time.
                try {
                    List<CompletableFuture<Void>> futures = new ArrayList<>();
                    // 判断是否需要执行审查流程
                    if (censorlibExist){
                        // The review and style branches run concurrently and receive the same
                        // sceneConfigDto object.
                        futures.add(CompletableFuture.runAsync(() -> {
                            try {
                                log.info(BaiduExtractController.do_(""));
                                iSceneExecuteService.execute(sceneConfigDto);
                                log.info(ReviewController.while_(""));
                            } catch (Exception e) {
                                throw new CompletionException(e);
                            }
                        }, executor));
                    }
                    // 判断是否需要执行校验规程
                    if (styletestExist) {
                        futures.add(CompletableFuture.runAsync(() -> {
                            try {
                                log.info(BaiduExtractController.do_(""));
                                iSceneExecuteService.executeStyle(sceneConfigDto);
                                log.info(ReviewController.while_(""));
                            } catch (Exception e) {
                                throw new CompletionException(e);
                            }
                        }, executor));
                    }
                    // Waits in submission order. The first failure cancels all futures, which does
                    // not interrupt running bodies, then rethrows so the task is marked failed.
                    for (Future<?> future : futures) {
                        try {
                            if (future != null) {
                                future.get();
                            }
                        } catch (ExecutionException e) {
                            // 取消所有未完成的任务
                            futures.forEach(f -> {
                                log.info(ReviewController.while_(""));
                                f.cancel(true);
                            });
                            throw e;
                        }
                    }
                } finally {
                    // The pool is shut down on both paths, interrupting whatever is still running.
                    executor.shutdownNow();
                }
                log.info(ReviewController.while_("") + taskName + BaiduExtractController.do_("") + taskRequest.getId());
                // 审查任务执行完成更新状态
                iCensorExecuteService.updateTaskStatus(Long.valueOf(taskRequest.getId()), ReviewController.while_(""), null);
                // 审查完成 调用CensorOverInterface的方法
                if (ObjectUtil.isNotNull(censorOverInterfaces)) {
                    // Listeners get successCall only after the status update. An exception from
                    // one of them falls into the catch below, which then stores a failure status
                    // and calls failCall.
                    censorOverInterfaces.stream().forEach(e -> e.successCall(new CensorOverDto(Long.valueOf(taskRequest.getId()))));
                }
            } catch (Exception e1) {
                log.error(BaiduExtractController.do_(""), e1); // 输出异常信息
                // 出现异常修改任务状态
                if (e1 instanceof NullPointerException || ReviewController.while_("").equals(e1.getMessage())){
                    iCensorExecuteService.updateTaskStatus(Long.valueOf(taskRequest.getId()), BaiduExtractController.do_(""), ReviewController.while_(""));
                } else {
                    iCensorExecuteService.updateTaskStatus(Long.valueOf(taskRequest.getId()), BaiduExtractController.do_(""), e1.getMessage());
                }
                // 审查异常 调用CensorOverInterface的方法
                if (ObjectUtil.isNotNull(censorOverInterfaces)) {
                    // Each failCall is wrapped in its own try, so one failing listener does not
                    // stop the rest from being notified.
                    censorOverInterfaces.forEach(e -> {
                        try {
                            e.failCall(new CensorOverDto(Long.valueOf(taskRequest.getId())));
                        } catch (Exception ex) {
                            log.error(BaiduExtractController.do_("") + ex.getMessage());
                        }
                    });
                }
            }
            // Elapsed milliseconds for the background run, logged after both the success and
            // failure paths.
            long endTime = System.nanoTime();
            long timeMs = (endTime - startTime) / 1_000_000;
            log.info(ReviewController.while_(""), taskName, timeMs);
        });
        // Returns the task id immediately while review continues in the background.
        return ApiResponse.success(taskRequest.getId());
    }

}
