/*
 * Runs the censor-task workflow for a scene, from creating a task to reading and deleting its
 * results. startCensor writes a task row plus one detail row per document. censorExecute reads
 * those detail rows and expands the scene's rule-item, doc-type and extract-item links into
 * rule-result rows with child extract-result rows. It adds one extra detail row for enabled rule
 * items that no document matched. The read methods group details by template, count results by
 * result code and page task lists. restartCensor flags old results as deleted and then reruns
 * censorExecute, and uploadDocInfo and getDocTypeList keep the staged task-document rows of a
 * scene and task in step with uploads.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.dm.server.mapper.DocInfoMapper;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.interf.IExtractCore;
import com.garnedor.idp.extract.mapper.ExtractItemMapper;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.FileInfoPo;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.server.mapper.RuleItemMapper;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleExtractRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleReviewItemRelevancyService;
import com.garnedor.idp.usehub.mapper.UsehubTaskDetailMapper;
import com.garnedor.idp.usehub.mapper.UsehubTaskDocMapper;
import com.garnedor.idp.usehub.mapper.UsehubTaskExtractResultMapper;
import com.garnedor.idp.usehub.mapper.UsehubTaskMapper;
import com.garnedor.idp.usehub.mapper.UserhubTaskRuleResultMapper;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTypeVo;
import com.garnedor.usehub.dto.UsehubTaskDetailDto;
import com.garnedor.usehub.dto.UsehubTaskDocDto;
import com.garnedor.usehub.dto.UsehubTaskDto;
import com.garnedor.usehub.po.UsehubTaskDetailPo;
import com.garnedor.usehub.po.UsehubTaskDocPo;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;
import com.garnedor.usehub.po.UsehubTaskPo;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;
import com.garnedor.usehub.service.CensorExecuteService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 审查执行实现
 * </p>
 *
 */
@Service
public class CensorExecuteServiceImpl implements CensorExecuteService {
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(CensorExecuteServiceImpl.class);

    /**
     * Detail rows, one per submitted document, keyed by task id; rule results hang off a detail
     * id.
     */
    @Resource
    private UsehubTaskDetailMapper iUsehubTaskDetailMapper;

    @Resource
    private UsehubTaskMapper iUsehubTaskMapper;

    /**
     * Extract-result rows, each linked to the rule-result row whose id it carries in ruleResultId.
     */
    @Resource
    private UsehubTaskExtractResultMapper iUsehubTaskExtractResultMapper;

    /**
     * Rule-result rows, each linked to a task detail id and carrying a result code that
     * censorTaskRuleResult counts.
     */
    @Resource
    private UserhubTaskRuleResultMapper iUserhubTaskRuleResultMapper;

    /**
     * Staged task-document rows for a scene and task, written by uploadDocInfo and read by
     * getDocTypeList.
     */
    @Resource
    private UsehubTaskDocMapper iUsehubTaskDocMapper;


    /**
     * Supplies file info for matched documents and the file list for documents with no template in
     * getDocTypeList.
     */
    @Resource
    private DocInfoMapper docInfoMapper;

    /**
     * 注入场景类型关联
     */
    @Autowired
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;

    /**
     * 审查项
     */
    @Resource
    private RuleItemMapper ruleItemMapper;

    @Autowired
    private ExtractItemMapper extractItemMapper;

    /**
     * 审查项与文档类型关联
     */
    @Autowired
    private SceneRuleItemDocTypeRelevancyService sceneRuleItemDocTypeRelevancyService;

    /**
     * 审查项
     */
    @Autowired
    private IRuleService ruleService;

    /**
     * 审查项与提取项关联
     */
    @Autowired
    private SceneRuleExtractRelevancyService sceneRuleExtractRelevancyService;

    /**
     * core接口
     */
    @Autowired
    private IExtractCore iIExtractCore;

    /**
     * 提取项与文档类型关联
     */
    @Autowired
    private SceneExtractItemDocTypeRelevancyService sceneExtractItemDocTypeRelevancyService;

    /**
     * Gives the scene's rule items with their enabled flag; censorExecute treats a zero flag as
     * disabled.
     */
    @Autowired
    private SceneRuleReviewItemRelevancyService sceneRuleReviewItemRelevancyService;

    /**
     * 申领启动审查
     */
    @Override
    public String startCensor(UsehubTaskDto usehubTaskDto) {
        // sceneId must be a numeric string, because Long.valueOf below throws
        // NumberFormatException on null or non-numeric text.
        String sceneId = usehubTaskDto.getSceneId();
        String sceneName = usehubTaskDto.getSceneName();
        String taskName = usehubTaskDto.getTaskName();
        UsehubTaskPo usehubTaskPo = new UsehubTaskPo();
        // The task id is generated here so that every detail row built below can point at it
        // before anything is inserted.
        Long taskId = SnowFlakeUtil.getFlowIdInstance().nextId();
        usehubTaskPo.setId(taskId);
        usehubTaskPo.setSceneId(Long.valueOf(sceneId));
        usehubTaskPo.setSceneName(sceneName);
        usehubTaskPo.setTaskName(taskName);
        LocalDateTime nowTime = LocalDateTime.now();
        usehubTaskPo.setCreateTime(nowTime);
        // Creator stays an empty string when no user is bound to the current security context, so
        // anonymous calls still insert.
        String creator = "";
        if (BaseSecurityUtil.getUser() != null) {
            creator = String.valueOf(BaseSecurityUtil.getUser().getId());
        }
        usehubTaskPo.setCreator(creator);
        // New tasks start in the in-progress status; ifCensorTaskEnd reports "0" until another
        // status is written.
        usehubTaskPo.setTaskStatus("审查中");
        usehubTaskPo.setDeleteFlag(0);

        // k counts documents across all template groups and becomes docNum; two groups holding 2
        // and 3 documents give k = 5 and five detail rows.
        int k = 0;
        List<UsehubTaskDetailPo> saveUsehubTaskDetailList = new ArrayList<>();
        List<UsehubTaskDocDto> usehubTaskDocDtoList = usehubTaskDto.getUsehubTaskDocDtoList();
        // A null or empty group list throws before any row is written, so no task row is left
        // without details.
        if (usehubTaskDocDtoList != null && !usehubTaskDocDtoList.isEmpty()) {
            for (UsehubTaskDocDto usehubTaskDocDto : usehubTaskDocDtoList) {
                List<DocInfoVo> docInfoVos = usehubTaskDocDto.getDocInfoVos();
                // A group whose document list is null or empty adds no detail rows, so docNum can
                // be 0 even though the task row is still inserted.
                if (docInfoVos != null && !docInfoVos.isEmpty()) {
                    for (DocInfoVo docInfoVo : docInfoVos) {
                        k++;
                        UsehubTaskDetailPo usehubTaskDetailPo = new UsehubTaskDetailPo();
                        // Each detail gets its own id, while taskId and nowTime are shared by
                        // every detail of this task.
                        Long usehubTaskDetailId = SnowFlakeUtil.getFlowIdInstance().nextId();
                        usehubTaskDetailPo.setId(usehubTaskDetailId);
                        usehubTaskDetailPo.setTaskId(taskId);
                        usehubTaskDetailPo.setCreateTime(nowTime);
                        usehubTaskDetailPo.setCreator(creator);
                        // Template id and name come from the group, not from the document, so all
                        // documents of one group share the same template.
                        usehubTaskDetailPo.setTemplateId(usehubTaskDocDto.getTemplateId());
                        usehubTaskDetailPo.setTemplateName(usehubTaskDocDto.getTemplateName());
                        // getId() returns a Number converted with longValue(); a document without
                        // an id throws a NullPointerException here.
                        usehubTaskDetailPo.setDocId(docInfoVo.getId().longValue());
                        usehubTaskDetailPo.setDocName(docInfoVo.getName());
                        usehubTaskDetailPo.setFormat(docInfoVo.getFormat());
                        usehubTaskDetailPo.setDeleteFlag(0);
                        saveUsehubTaskDetailList.add(usehubTaskDetailPo);
                    }
                }
            }
            // 保存主表信息
            usehubTaskPo.setDocNum(k);
            // The task row is inserted before its details so the details' taskId already refers to
            // a stored task.
            iUsehubTaskMapper.insertInfo(usehubTaskPo);
            // 保存任务明细信息
            for (UsehubTaskDetailPo usehubTaskDetailPo : saveUsehubTaskDetailList) {
                // Details are inserted one at a time in the order they were collected.
                iUsehubTaskDetailMapper.insertInfo(usehubTaskDetailPo);
            }
            // The caller passes this id on to censorExecute, which looks the details up by it.
            return String.valueOf(taskId);

        } else {
            throw new HussarException("需要审查的文档信息为空!");
        }
    }


    /**
     * 开始审查执行
     */
    @Override
    public void censorExecute(Long usehubTaskId, Long sceneId) {
        // Creator follows the same rule as in startCensor: the user id as text, or empty when no
        // user is present.
        String creator = "";
        if (BaseSecurityUtil.getUser() != null) {
            creator = String.valueOf(BaseSecurityUtil.getUser().getId());
        }
        // 根据任务id查询明细信息
        List<UsehubTaskDetailPo> usehubTaskDetailPoList = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(usehubTaskId);
        // Each nested guard below needs a non-empty result, and each has its own exception message
        // in the matching else branch at the bottom.
        if (usehubTaskDetailPoList != null && !usehubTaskDetailPoList.isEmpty()) {
            // 查询场景下的审查项信息
            List<SceneRuleReviewItemRelevancyPo> sceneRuleReviewItemRelevancyPoList = sceneRuleReviewItemRelevancyService.findAllBySceneId(sceneId);
            // Scene rule items carry the enabled flag that decides whether a linked rule item is
            // used at all.
            if (sceneRuleReviewItemRelevancyPoList != null && !sceneRuleReviewItemRelevancyPoList.isEmpty()) {
                // 查询场景下的审查项与文档关联信息
                List<SceneRuleItemDocTypeRelevancyPo> sceneRuleItemDocTypeRelevancyPoList = sceneRuleItemDocTypeRelevancyService.getBySceneId(sceneId);
                // These links decide which rule items apply to a document, by matching the link's
                // docTypeId to the detail's templateId.
                if (sceneRuleItemDocTypeRelevancyPoList != null && !sceneRuleItemDocTypeRelevancyPoList.isEmpty()) {
                    List<SceneExtractItemDocTypeRelevancyPo> sceneExtractItemDocTypeRelevancyPoAll = sceneExtractItemDocTypeRelevancyService.getBySceneId(sceneId);
                    // These links decide which extract items belong to a rule item for a given doc
                    // type.
                    if (sceneExtractItemDocTypeRelevancyPoAll != null && !sceneExtractItemDocTypeRelevancyPoAll.isEmpty()) {
                        // 获取当前系统时间
                        LocalDateTime nowTime = LocalDateTime.now();
                        // 提取明细信息
                        Map<Long, Map<Long, List<UsehubTaskExtractResultPo>>> templateRuleItemIdMap = new HashMap<>();
                        // k counts rule-result rows inserted over all details; it is checked after
                        // the loop to reject a run that inserted none.
                        int k = 0;
                        // 用于记录审查结果中包含的审查项Id和名称
                        Map<Long, String> ruleItemUsedMap = new HashMap<>();
                        // 遍历明细信息
                        for (UsehubTaskDetailPo usehubTaskDetailPo : usehubTaskDetailPoList) {
                            Long taskDetailId = usehubTaskDetailPo.getId();
                            Long templateId = usehubTaskDetailPo.getTemplateId();
                            // Both id lists are rebuilt for every detail, from the cache or from
                            // the links, and then feed the name lookups below.
                            List<Long> ruleItemIdList = new ArrayList<>();
                            List<Long> extractItemIdList = new ArrayList<>();
                            Map<Long, List<UsehubTaskExtractResultPo>> ruleItemIdMap = new HashMap<>();
                            // On a cache hit the same extract-result objects are reused; their id
                            // and ruleResultId are overwritten before each insert, so earlier rows
                            // are not changed.
                            if (templateRuleItemIdMap.containsKey(templateId)) {
                                // 不同的文档，可能存在相同的文档类型(templateId一致)，不存在重复的项id信息，直接使用第一次获取到的数据
                                ruleItemIdMap = templateRuleItemIdMap.get(templateId);
                                // The rule item ids come from the cached keys, and the extract
                                // item ids from every cached extract-result row.
                                for (Map.Entry<Long, List<UsehubTaskExtractResultPo>> cached : ruleItemIdMap.entrySet()) {
                                    ruleItemIdList.add(cached.getKey());
                                    for (UsehubTaskExtractResultPo cachedPo : cached.getValue()) {
                                        extractItemIdList.add(cachedPo.getExtractItemId());
                                    }
                                }
                            } else {
                                // 获取与当前文档对应的审查项id列表
                                for (SceneRuleItemDocTypeRelevancyPo sceneRuleItemDocTypeRelevancyPo : sceneRuleItemDocTypeRelevancyPoList) {
                                    Long ruleItemId = sceneRuleItemDocTypeRelevancyPo.getRuleItemId();
                                    Long docTypeId = sceneRuleItemDocTypeRelevancyPo.getDocTypeId();
                                    // Objects.equals lets a null templateId match only a link
                                    // whose docTypeId is also null.
                                    if (Objects.equals(templateId, docTypeId)) {
                                        // status defaults to 0, so a rule item linked to the doc
                                        // type but missing from the scene's rule item list is
                                        // treated as disabled.
                                        int status = 0;
                                        for (SceneRuleReviewItemRelevancyPo sceneRuleReviewItemRelevancyPo : sceneRuleReviewItemRelevancyPoList) {
                                            // The rule item id is unboxed to long here, then boxed
                                            // again for Objects.equals.
                                            long ruleItemIdYY = sceneRuleReviewItemRelevancyPo.getRuleItemId();
                                            if (Objects.equals(ruleItemIdYY, ruleItemId)) {
                                                status = sceneRuleReviewItemRelevancyPo.getEnabled();
                                                break;
                                            }
                                        }
                                        // 过滤掉非启用的审查项信息
                                        if (status != 0) {
                                            // 查询当前文档类型下对应的提取项信息
                                            List<UsehubTaskExtractResultPo> usehubTaskExtractResultPoList = new ArrayList<>();
                                            // Gathers the extract items linked to both this rule
                                            // item and this doc type; for rule item 7 and type 3,
                                            // only links with ruleItemId 7 and docTypeId 3 are
                                            // kept.
                                            for (SceneExtractItemDocTypeRelevancyPo sceneExtractItemDocTypeRelevancyPo : sceneExtractItemDocTypeRelevancyPoAll) {
                                                long itemId = sceneExtractItemDocTypeRelevancyPo.getRuleItemId();
                                                long docType = sceneExtractItemDocTypeRelevancyPo.getDocTypeId();
                                                // The id and the doc type are boxed back to Long, so
                                                // Objects.equals compares their values.
                                                if (Objects.equals(ruleItemId, itemId) && Objects.equals(templateId, docType)) {
                                                    Long extractItemId = sceneExtractItemDocTypeRelevancyPo.getExtractItemId();
                                                    // extractItemIdList is not deduplicated; the same
                                                    // extract item under two rule items is listed twice
                                                    // for the name lookup.
                                                    extractItemIdList.add(extractItemId);
                                                    // 初始化审查项与提取项结果信息
                                                    UsehubTaskExtractResultPo usehubTaskExtractResultPo = new UsehubTaskExtractResultPo();
                                                    usehubTaskExtractResultPo.setExtractItemId(extractItemId);
                                                    usehubTaskExtractResultPo.setCreator(creator);
                                                    usehubTaskExtractResultPo.setCreateTime(nowTime);
                                                    usehubTaskExtractResultPo.setDeleteFlag(0);
                                                    usehubTaskExtractResultPoList.add(usehubTaskExtractResultPo);
                                                }
                                            }
                                            // An enabled rule item with no matching extract links
                                            // still gets an entry with an empty list, so it still
                                            // gets a rule-result row later.
                                            ruleItemIdMap.put(ruleItemId, usehubTaskExtractResultPoList);
                                            // 保存当前审查项信息（用于后续根据审查项信息查询审查项名称）
                                            if (!ruleItemIdList.contains(ruleItemId)) {
                                                ruleItemIdList.add(ruleItemId);
                                            }
                                        }
                                    }
                                }
                                // The map is cached even when empty, so later documents of a type
                                // with no enabled rule items skip the scan and produce no rows.
                                templateRuleItemIdMap.put(templateId, ruleItemIdMap);
                            }
                            // 查询当前模板上对应的已启用审查项信息
                            RuleItemQueryVo ruleItemQueryVo = new RuleItemQueryVo();
                            ruleItemQueryVo.setCurrent(1);
                            ruleItemQueryVo.setSize(100);
                            ruleItemQueryVo.setIdList(ruleItemIdList);
                            // The rule library supplies the name, level and its own enabled flag,
                            // which is checked on top of the scene's flag.
                            Page<RuleItemVo> pageResult = ruleService.queryRuleItem(ruleItemQueryVo);
                            List<RuleItemVo> ruleItemVoList = pageResult.getRecords();
                            // 查询提取项名称
                            List<ExtractItemDto> extractItemDtoList = iIExtractCore.getExtractItemsByIds(extractItemIdList);
                            // 根据明细id删除审查结果
                            iUserhubTaskRuleResultMapper.deleteByTaskDetailId(taskDetailId);
                            // 遍历map（key：审查项id,value：提取项列表）
                            for (Map.Entry<Long, List<UsehubTaskExtractResultPo>> entry : ruleItemIdMap.entrySet()) {
                                // The rule-result id is generated before its rows are built so
                                // every extract-result row of this rule item can point at it.
                                Long ruleResultId = SnowFlakeUtil.getFlowIdInstance().nextId();
                                Long ruleItemId = entry.getKey();
                                List<UsehubTaskExtractResultPo> extractResultPoList = entry.getValue();
                                String ruleItemName = "";
                                String ruleItemLevel = "";
                                // Defaults to 0, so a rule item the rule library did not return is
                                // skipped like a disabled one.
                                Integer enabled = 0;
                                for (RuleItemVo ruleItemVo : ruleItemVoList) {
                                    if (ruleItemVo.getId().equals(ruleItemId)) {
                                        ruleItemName = ruleItemVo.getRuleItemName();
                                        ruleItemLevel = ruleItemVo.getRuleItemLevel();
                                        enabled = ruleItemVo.getEnabled();
                                        break;
                                    }
                                }
                                // A row is written only when the rule item is enabled both in the
                                // scene list and in the rule library.
                                if (enabled != 0) {
                                    for (UsehubTaskExtractResultPo usehubTaskExtractResultPo : extractResultPoList) {
                                        Long id = SnowFlakeUtil.getFlowIdInstance().nextId();
                                        usehubTaskExtractResultPo.setId(id);
                                        usehubTaskExtractResultPo.setRuleResultId(ruleResultId);
                                        // 获取当前所属提取项信息
                                        Long extractItemId = usehubTaskExtractResultPo.getExtractItemId();
                                        // The name stays empty when the extract item id is not
                                        // among the names returned by the core lookup.
                                        String extractItemName = "";
                                        for (ExtractItemDto extractItemDto : extractItemDtoList) {
                                            if (extractItemDto.getId().equals(extractItemId)) {
                                                extractItemName = extractItemDto.getName();
                                                break;
                                            }
                                        }
                                        usehubTaskExtractResultPo.setExtractItemName(extractItemName);
                                        // Extract-result rows are inserted before their parent
                                        // rule-result row, and all of them share ruleResultId.
                                        iUsehubTaskExtractResultMapper.insertInfo(usehubTaskExtractResultPo);
                                    }
                                    // 插入审查结果数据
                                    UsehubTaskRuleResultPo usehubTaskRuleResultPo = new UsehubTaskRuleResultPo();
                                    usehubTaskRuleResultPo.setId(ruleResultId);
                                    usehubTaskRuleResultPo.setTaskDetailId(taskDetailId);
                                    usehubTaskRuleResultPo.setRuleItemId(ruleItemId);
                                    usehubTaskRuleResultPo.setRuleItemName(ruleItemName);
                                    usehubTaskRuleResultPo.setRuleItemLevel(ruleItemLevel);
                                    usehubTaskRuleResultPo.setCreator(creator);
                                    usehubTaskRuleResultPo.setCreateTime(nowTime);
                                    usehubTaskRuleResultPo.setDeleteFlag(0);
                                    // No result code is set here, unlike the rows for rule items
                                    // that no document matched, which get code 3.
                                    iUserhubTaskRuleResultMapper.insertInfo(usehubTaskRuleResultPo);
                                    k++;
                                    // Only the first name seen for a rule item is kept; it is used
                                    // only to tell which scene rule items got a row.
                                    if (!ruleItemUsedMap.containsKey(ruleItemId)) {
                                        ruleItemUsedMap.put(ruleItemId, ruleItemName);
                                    }
                                }
                            }
                        }
                        // k is 0 only when no detail produced a rule-result row, meaning no rule
                        // item was enabled in both places for the documents' types.
                        if (k == 0) {
                            throw new HussarException("不存在有效启用状态的审查项信息，请检查相关配置!");
                        }
                        // 处理未审查的审查项信息
                        List<Long> ruleItemUnUsedList = new ArrayList<>();
                        for (SceneRuleReviewItemRelevancyPo sceneRuleReviewItemRelevancyPo : sceneRuleReviewItemRelevancyPoList) {
                            int enabled = sceneRuleReviewItemRelevancyPo.getEnabled();
                            // Rule items disabled in the scene are skipped, so they never appear
                            // in the results.
                            if (enabled == 0) {
                                continue;
                            }
                            long ruleItemId = sceneRuleReviewItemRelevancyPo.getRuleItemId();
                            if (!ruleItemUsedMap.containsKey(ruleItemId)) {
                                ruleItemUnUsedList.add(ruleItemId);
                            }
                        }

                        // When every enabled rule item got a row there is nothing to add and the
                        // method ends here.
                        if (!ruleItemUnUsedList.isEmpty()) {
                            List<UsehubTaskRuleResultPo> usehubTaskRuleResultPoUnUsedList = new ArrayList<>();
                            RuleItemQueryVo ruleItemQueryVo = new RuleItemQueryVo();
                            ruleItemQueryVo.setCurrent(1);
                            ruleItemQueryVo.setSize(100);
                            ruleItemQueryVo.setIdList(ruleItemUnUsedList);
                            // The same 100-record page limit applies to this lookup of unmatched
                            // rule items.
                            Page<RuleItemVo> pageResult = ruleService.queryRuleItem(ruleItemQueryVo);
                            List<RuleItemVo> ruleItemVoList2 = pageResult.getRecords();

                            // An empty lookup throws, even though result rows for the matched rule
                            // items were already inserted.
                            if (ruleItemVoList2 != null && !ruleItemVoList2.isEmpty()) {
                                for (Long ruleItemIdUnUsed : ruleItemUnUsedList) {
                                    String ruleItemName = "";
                                    String ruleItemLevel = "";
                                    Integer enabled = 0;
                                    for (RuleItemVo ruleItemVo : ruleItemVoList2) {
                                        if (ruleItemVo.getId().equals(ruleItemIdUnUsed)) {
                                            ruleItemName = ruleItemVo.getRuleItemName();
                                            ruleItemLevel = ruleItemVo.getRuleItemLevel();
                                            enabled = ruleItemVo.getEnabled();
                                            break;
                                        }
                                    }

                                    // Unmatched rule items that are disabled in the rule library
                                    // are also left out.
                                    if (enabled != 0) {
                                        Long ruleResultId = SnowFlakeUtil.getFlowIdInstance().nextId();
                                        UsehubTaskRuleResultPo usehubTaskRuleResultPo = new UsehubTaskRuleResultPo();
                                        usehubTaskRuleResultPo.setId(ruleResultId);
                                        usehubTaskRuleResultPo.setRuleItemId(ruleItemIdUnUsed);
                                        usehubTaskRuleResultPo.setRuleItemName(ruleItemName);
                                        usehubTaskRuleResultPo.setRuleItemLevel(ruleItemLevel);
                                        // Result code 3 marks the item as not checked, and
                                        // censorTaskRuleResult counts it in unNum.
                                        usehubTaskRuleResultPo.setResult(3);
                                        usehubTaskRuleResultPo.setCreator(creator);
                                        usehubTaskRuleResultPo.setCreateTime(nowTime);
                                        usehubTaskRuleResultPo.setDeleteFlag(0);
                                        usehubTaskRuleResultPoUnUsedList.add(usehubTaskRuleResultPo);
                                    }
                                }
                                // A detail row is added only when at least one unmatched rule item
                                // survived the filters.
                                if (!usehubTaskRuleResultPoUnUsedList.isEmpty()) {
                                    // The extra detail has no template, document or format;
                                    // censorResultDetailInfo skips it, but censorTaskRuleResult
                                    // still counts its results.
                                    UsehubTaskDetailPo usehubTaskDetailPo = new UsehubTaskDetailPo();
                                    Long usehubTaskDetailId = SnowFlakeUtil.getFlowIdInstance().nextId();
                                    usehubTaskDetailPo.setId(usehubTaskDetailId);
                                    usehubTaskDetailPo.setTaskId(usehubTaskId);
                                    usehubTaskDetailPo.setCreateTime(nowTime);
                                    usehubTaskDetailPo.setCreator(creator);
                                    usehubTaskDetailPo.setDeleteFlag(0);
                                    iUsehubTaskDetailMapper.insertInfo(usehubTaskDetailPo);
                                    for (UsehubTaskRuleResultPo usehubTaskRuleResultPo : usehubTaskRuleResultPoUnUsedList) {
                                        // Each unmatched result is linked to the extra detail's id
                                        // just before it is inserted.
                                        usehubTaskRuleResultPo.setTaskDetailId(usehubTaskDetailId);
                                        iUserhubTaskRuleResultMapper.insertInfo(usehubTaskRuleResultPo);
                                    }
                                }
                            } else {
                                throw new HussarException("未查询到审查规则库中审查项信息，请检查相关配置!");
                            }
                        }
                    } else {
                        throw new HussarException("未查询到审查应用管理中对应配置的提取项与文档类型关联关系!");
                    }
                } else {
                    throw new HussarException("未查询到审查应用管理中对应配置的审查项与文档类型关联关系!");
                }
            } else {
                throw new HussarException("未查询到审查应用管理中对应配置的审查项信息!");
            }
        } else {
            throw new HussarException("未查询到审查任务明细信息!");
        }
    }

    /**
     * 文档审查执行
     */
    public void censorExecuteDocMatch(String executeStr) {

    }

    /**
     * 审查执行数据处理
     *
     * @param id       记录id
     * @param isIgnore 1已忽略0未忽略
     */
    @Override
    public void censorExecuteDocResultProcess(Long id, int isIgnore) {
        // The id is a rule-result row id; isIgnore is written as given, 1 for ignored and 0 for
        // not ignored.
        iUserhubTaskRuleResultMapper.updateIsIgnoreInfo(id, isIgnore);
    }

    /**
     * 根据任务id查询文档明细信息
     *
     * @param taskId 申领任务id
     */
    @Override
    public List<UsehubTaskDetailDto> censorResultDetailInfo(Long taskId, String docName) {
        List<UsehubTaskDetailDto> usehubTaskDetailList = new ArrayList<>();
        // The document name filter is passed through DocUtil.queryString before it is handed to
        // the mapper.
        docName = DocUtil.queryString(docName);
        List<UsehubTaskDetailPo> usehubTaskDetailPoList = iUsehubTaskDetailMapper.getTaskDetailByTaskIdAndDocName(taskId, docName);
        // The values are List<UsehubTaskDetailDto> stored as Object and cast back when read; the
        // keys are template ids, and a null id is allowed as a HashMap key.
        Map<Long, Object> tempDocMap = new HashMap<>();
        // 进行map分组归集
        for (UsehubTaskDetailPo usehubTaskDetailPo : usehubTaskDetailPoList) {
            Long templateId = usehubTaskDetailPo.getTemplateId();
            Long docId = usehubTaskDetailPo.getDocId();
            String docNameInfo = usehubTaskDetailPo.getDocName();
            String format = usehubTaskDetailPo.getFormat();
            // Skips the extra detail row that censorExecute adds for unmatched rule items, since
            // it has neither a template nor a document.
            if (templateId == null && docId == null) {
                continue;
            }
            // Each document becomes a child DTO with docFlag "1" under its template's list;
            // details for templates 10, 10 and 20 give lists of sizes 2 and 1.
            if (tempDocMap.containsKey(templateId)) {
                List<UsehubTaskDetailDto> taskDetailDtoList = (List<UsehubTaskDetailDto>) tempDocMap.get(templateId);
                UsehubTaskDetailDto usehubTaskDetailDto = new UsehubTaskDetailDto();
                usehubTaskDetailDto.setDocFlag("1");
                usehubTaskDetailDto.setDocId(docId);
                usehubTaskDetailDto.setDocName(docNameInfo);
                usehubTaskDetailDto.setFormat(format);
                taskDetailDtoList.add(usehubTaskDetailDto);
                // The list was changed in place, so putting it back only stores the same reference
                // again.
                tempDocMap.put(templateId, taskDetailDtoList);
            } else {
                List<UsehubTaskDetailDto> taskDetailDtoList = new ArrayList<>();
                UsehubTaskDetailDto usehubTaskDetailDto = new UsehubTaskDetailDto();
                usehubTaskDetailDto.setDocFlag("1");
                usehubTaskDetailDto.setDocId(docId);
                usehubTaskDetailDto.setDocName(docNameInfo);
                usehubTaskDetailDto.setFormat(format);
                taskDetailDtoList.add(usehubTaskDetailDto);
                tempDocMap.put(templateId, taskDetailDtoList);
            }
        }
        // 遍历转换成UsehubTaskDetailDto对象
        if (tempDocMap.isEmpty()) {
            return usehubTaskDetailList;
        }
        // Groups come out in HashMap iteration order, not in the order of the details.
        for (Map.Entry<Long, Object> tempDoc : tempDocMap.entrySet()) {
            Long templateId = tempDoc.getKey();
            UsehubTaskDetailDto usehubTaskDetailDto = new UsehubTaskDetailDto();
            usehubTaskDetailDto.setTemplateId(templateId);
            String templateName = "";
            // The template name is taken from the first detail with the same template id, since
            // the map kept only ids.
            for (UsehubTaskDetailPo usehubTaskDetailPo : usehubTaskDetailPoList) {
                if (Objects.equals(usehubTaskDetailPo.getTemplateId(), templateId)) {
                    templateName = usehubTaskDetailPo.getTemplateName();
                    break;
                }
            }
            usehubTaskDetailDto.setTemplateName(templateName);
            // docFlag "0" marks a template group row, while its children carry "1" for documents.
            usehubTaskDetailDto.setDocFlag("0");
            usehubTaskDetailDto.setTaskDetailDtoList((List<UsehubTaskDetailDto>) tempDoc.getValue());
            usehubTaskDetailList.add(usehubTaskDetailDto);
        }
        return usehubTaskDetailList;
    }

    /**
     * Groups documents into a map from docId to docName under each templateId; a repeated docId
     * within a template keeps the last name seen.
     */
    public static Map<Long, Map<Long, String>> getLongMap(List<UsehubTaskDetailPo> usehubTaskDetailPoList) {
        Map<Long, Map<Long, String>> tempDocMap = new HashMap<>();
        for (UsehubTaskDetailPo usehubTaskDetailPo : usehubTaskDetailPoList) {
            Long templateId = usehubTaskDetailPo.getTemplateId();
            Long docId = usehubTaskDetailPo.getDocId();
            String docName = usehubTaskDetailPo.getDocName();
            if (tempDocMap.containsKey(templateId)) {
                Map<Long, String> docMap = tempDocMap.get(templateId);
                docMap.put(docId, docName);
                // docMap is already stored under this key, so this put changes nothing.
                tempDocMap.put(templateId, docMap);
            } else {
                Map<Long, String> docMap = new HashMap<>();
                docMap.put(docId, docName);
                tempDocMap.put(templateId, docMap);
            }
        }
        return tempDocMap;
    }

    /**
     * 根据申领任务id和文档id查询文档审查结果信息
     */
    @Override
    public Map<String, Object> censorTaskRuleResult(String taskId, String docId) {
        Map<String, Object> result = new HashMap<>();
        List<UsehubTaskRuleResultPo> ruleResultList = new ArrayList<>();
        // With a docId only that document's detail is read; without one, the results of every
        // detail of the task are merged.
        if (docId != null && !docId.isEmpty()) {
            // Both ids are parsed with Long.valueOf, so non-numeric input throws
            // NumberFormatException.
            UsehubTaskDetailPo usehubTaskDetailPo = iUsehubTaskDetailMapper.getDetailByTaskIdAndDocId(Long.valueOf(taskId), Long.valueOf(docId));
            if (usehubTaskDetailPo == null) {
                throw new HussarException("未查询到审查任务明细信息!");
            } else {
                ruleResultList = iUserhubTaskRuleResultMapper.getInfoByTaskDetailId(usehubTaskDetailPo.getId());
                if (ruleResultList != null && !ruleResultList.isEmpty()) {
                    for (UsehubTaskRuleResultPo usehubTaskRuleResultPo : ruleResultList) {
                        String ruleItemName = usehubTaskRuleResultPo.getRuleItemName();
                        // Adds the source file to the name in full-width brackets, so item "A" of
                        // document "x" with format "pdf" reads "A（x.pdf）".
                        ruleItemName = ruleItemName + "（" + usehubTaskDetailPo.getDocName() + "." + usehubTaskDetailPo.getFormat() + "）";
                        usehubTaskRuleResultPo.setRuleItemName(ruleItemName);
                    }
                }
            }
        } else {
            // Every detail of the task is read, including the extra detail that holds unmatched
            // rule items.
            List<UsehubTaskDetailPo> usehubTaskDetailPoList = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(Long.valueOf(taskId));
            if (usehubTaskDetailPoList != null && !usehubTaskDetailPoList.isEmpty()) {
                for (UsehubTaskDetailPo usehubTaskDetailPo : usehubTaskDetailPoList) {
                    List<UsehubTaskRuleResultPo> ruleList = iUserhubTaskRuleResultMapper.getInfoByTaskDetailId(usehubTaskDetailPo.getId());
                    if (ruleList != null && !ruleList.isEmpty()) {
                        for (UsehubTaskRuleResultPo usehubTaskRuleResultPo : ruleList) {
                            String ruleItemName = usehubTaskRuleResultPo.getRuleItemName();
                            String dcName = usehubTaskDetailPo.getDocName();
                            // Details without a document name, like the extra detail, keep the
                            // plain rule item name.
                            if (dcName != null && !dcName.isEmpty()) {
                                ruleItemName = ruleItemName + "（" + usehubTaskDetailPo.getDocName() + "." + usehubTaskDetailPo.getFormat() + "）";
                                usehubTaskRuleResultPo.setRuleItemName(ruleItemName);
                            }
                        }
                        ruleResultList.addAll(ruleList);
                    }
                }
            } else {
                throw new HussarException("未查询到审查任务明细信息!");
            }
        }
        // No results at all throws instead of returning zero counts.
        if (ruleResultList == null || ruleResultList.isEmpty()) {
            throw new HussarException("未查询到文档审查结果信息!");
        } else {
            // 成功的数量
            int sucessNum = 0;
            // 不合规的数量
            int errNum = 0;
            // 未核查的数量
            int unNum = 0;
            for (UsehubTaskRuleResultPo usehubTaskRuleResultPo : ruleResultList) {
                // Result is unboxed to int; codes other than 1, 2 and 3 are included in the
                // records but not in any count.
                int relt = usehubTaskRuleResultPo.getResult();
                // Results [1, 2, 3, 1] give sucessNum 2, errNum 1 and unNum 1.
                if (relt == 3) {
                    unNum++;
                } else if (relt == 1) {
                    sucessNum++;
                } else if (relt == 2) {
                    errNum++;
                }
            }
            // The key spellings are part of what callers read and must stay as written.
            result.put("sucessNum", sucessNum);
            result.put("errNum", errNum);
            result.put("unNum", unNum);
            result.put("records", ruleResultList);
        }
        return result;
    }

    /**
     * 根据规则明细id查询提取结果信息
     */
    @Override
    public List<UsehubTaskExtractResultPo> censorExtractResult(Long ruleResultId) {
        // Returns the extract rows whose ruleResultId matches, as written by censorExecute.
        return iUsehubTaskExtractResultMapper.getExtractInfoByRuleResultId(ruleResultId);
    }

    /**
     * 删除审查任务(id)
     */
    @Override
    public void deleteCensorTask(Long usehubTaskId) {
        // 获取当前系统时间
        LocalDateTime now = LocalDateTime.now();
        // Only the id, delete flag and delete time are set, so the update targets a soft delete of
        // the task row.
        UsehubTaskPo usehubTaskPo = new UsehubTaskPo();
        usehubTaskPo.setId(usehubTaskId);
        usehubTaskPo.setDeleteFlag(1);
        usehubTaskPo.setDeleteTime(now);
        iUsehubTaskMapper.updateTaskInfoById(usehubTaskPo);
        // 查询当前任务明细信息
        List<UsehubTaskDetailPo> usehubTaskDetailList = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(usehubTaskId);
        // The task row has already been flagged when this throws for a task with no details.
        if (usehubTaskDetailList == null || usehubTaskDetailList.isEmpty()) {
            throw new HussarException("未查询到审查任务明细信息!");
        } else {
            // 逻辑删除审查结果与提取结果信息
            for (UsehubTaskDetailPo usehubTaskDetailPo : usehubTaskDetailList) {
                Long taskDetailId = usehubTaskDetailPo.getId();
                // Rule results are flagged by their task detail id, and all results of one detail
                // share the same delete time.
                iUserhubTaskRuleResultMapper.updateDeleteInfo(taskDetailId, 1, now);
                // 逻辑删除提取结果信息
                List<UsehubTaskRuleResultPo> usehubTaskRuleResultPoList = iUserhubTaskRuleResultMapper.getInfoByTaskDetailId(taskDetailId);
                for (UsehubTaskRuleResultPo usehubTaskRuleResultPo : usehubTaskRuleResultPoList) {
                    Long ruleResultId = usehubTaskRuleResultPo.getId();
                    iUsehubTaskExtractResultMapper.updateInfo(ruleResultId, 1, now);
                }
            }
            // 逻辑删除任务明细信息
            iUsehubTaskDetailMapper.updateDeleteInfo(usehubTaskId, 1, now);
        }
    }

    /**
     * 重新启动审查
     */
    @Override
    public void restartCensor(Long usehubTaskId, Long sceneId) {
        // 获取系统当前时间
        LocalDateTime nowTime = LocalDateTime.now();
        String creator = "";
        if (BaseSecurityUtil.getUser() != null) {
            creator = String.valueOf(BaseSecurityUtil.getUser().getId());
        }
        // A restart moves the task back to the in-progress status and overwrites creator and
        // createTime with the current user and time.
        UsehubTaskPo usehubTaskPo = new UsehubTaskPo();
        usehubTaskPo.setId(usehubTaskId);
        usehubTaskPo.setTaskStatus("审查中");
        usehubTaskPo.setCreator(creator);
        usehubTaskPo.setCreateTime(nowTime);
        iUsehubTaskMapper.updateTaskInfoById(usehubTaskPo);
        // The old details stay in place; only their rule and extract results are flagged as
        // deleted before the run is repeated.
        List<UsehubTaskDetailPo> oldUsehubTaskDetailPos = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(usehubTaskId);
        if (oldUsehubTaskDetailPos != null && !oldUsehubTaskDetailPos.isEmpty()) {
            for (UsehubTaskDetailPo oldTaskDetailPo : oldUsehubTaskDetailPos) {
                List<UsehubTaskRuleResultPo> oldTaskRuleResultPoList = iUserhubTaskRuleResultMapper.getInfoByTaskDetailId(oldTaskDetailPo.getId());
                if (oldTaskRuleResultPoList != null && !oldTaskRuleResultPoList.isEmpty()) {
                    for (UsehubTaskRuleResultPo oldTaskRuleResultPo : oldTaskRuleResultPoList) {
                        // Each old rule result is flagged with the same time before its extract
                        // rows are looked up.
                        iUserhubTaskRuleResultMapper.updateDeleteInfo(oldTaskRuleResultPo.getId(), 1, nowTime);
                        List<UsehubTaskExtractResultPo> oldTaskExtractResultPos = iUsehubTaskExtractResultMapper.getExtractInfoByRuleResultId(oldTaskRuleResultPo.getId());
                        if (oldTaskExtractResultPos != null && !oldTaskExtractResultPos.isEmpty()) {
                            for (UsehubTaskExtractResultPo usehubTaskExtractResultPo : oldTaskExtractResultPos) {
                                iUsehubTaskExtractResultMapper.updateInfo(oldTaskRuleResultPo.getId(), 1, nowTime);
                            }
                        }
                    }
                }
            }
        } else {
            // A task without details throws after the task row has already been updated.
            throw new HussarException("未查询到审查任务明细信息!");
        }
        // censorExecute reuses the existing details and also clears rule results per detail before
        // inserting new ones.
        censorExecute(usehubTaskId, sceneId);
    }

    /**
     * 分页查询申领任务信息
     */
    @Override
    public Page<UsehubTaskPo> queryCensorTaskList(UsehubTaskDto dto) {
        // The page is built by hand: the count and the records come from two separate mapper
        // queries.
        Page<UsehubTaskPo> page = new Page();
        int count = 0;
        // A missing page number defaults to 1 and a missing size to 10, and both are written back
        // into the DTO.
        if (dto.getCurrent() == null) {
            dto.setCurrent(1);
        }
        if (dto.getSize() == null) {
            dto.setSize(10);
        }
        int pageSize = dto.getSize();
        int pageNumber = dto.getCurrent();
        page.setCurrent(pageNumber);
        page.setSize(pageSize);
        // Zero-based row offset: page 3 with size 10 gives (3 - 1) * 10 = 20.
        int offset = (pageNumber - 1) * pageSize;
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("id", dto.getId());
        queryParams.put("sceneId", dto.getSceneId());
        queryParams.put("taskName", dto.getTaskName());
        queryParams.put("dateStart", dto.getCensorStartDate());
        queryParams.put("dateEnd", dto.getCensorEndDate());
        // The count runs before size and offset are added, so it covers every task matching the
        // filters, not just one page.
        count = iUsehubTaskMapper.getTaskListCount(queryParams);
        queryParams.put("size", pageSize);
        queryParams.put("offset", offset);
        // The same map, now with size and offset, fetches one page of tasks.
        List<UsehubTaskPo> usehubTaskPoList = iUsehubTaskMapper.getAllUsehubTaskInfo(queryParams);
        page.setTotal(count);
        page.setRecords(usehubTaskPoList);
        return page;
    }

    /**
     * 查询所有申领任务总数
     */
    @Override
    public int queryAllCensorTaskCount() {
        // Uses the same filter keys as queryCensorTaskList, all set to null, with no size or
        // offset.
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("id", null);
        queryParams.put("sceneId", null);
        queryParams.put("taskName", null);
        queryParams.put("dateStart", null);
        queryParams.put("dateEnd", null);
        int count = iUsehubTaskMapper.getTaskListCount(queryParams);
        return count;
    }

    /**
     * 根据场景id查询申领任务总数
     *
     * @param sceneId 场景id
     */
    @Override
    public int queryCountBySceneId(Long sceneId) {
        // The count for the scene comes directly from the mapper.
        return iUsehubTaskMapper.queryCountBySceneId(sceneId);
    }

    /**
     * 点击上传文档，保存文档基本信息
     *
     * @param usehubTaskDocDto 申领文档信息
     */
    @Override
    public void uploadDocInfo(UsehubTaskDocDto usehubTaskDocDto) {
        Long sceneId = usehubTaskDocDto.getSceneId();
        String taskId = usehubTaskDocDto.getTaskId();
        // The scene's configured doc types decide which uploaded files get a template; none at all
        // throws.
        List<DocTypeVo> docTypeVoList = sceneDocTypeRelevancyService.getDocTypeObjectList(sceneId);
        if (docTypeVoList == null || docTypeVoList.isEmpty()) {
            throw new HussarException("未查询到审查应用管理中对应配置的文档类型!");
        } else {
            // 加载模板对应的文档类型信息
            Map<String, String> docTypeInfo = new HashMap<>();
            // Keys are doc type ids as strings, so they can be compared with each file's fsType
            // text.
            for (DocTypeVo docTypeVo : docTypeVoList) {
                docTypeInfo.put(String.valueOf(docTypeVo.getId()), docTypeVo.getDocTypeName());
            }
            List<DocInfoVo> docInfoVos = usehubTaskDocDto.getDocInfoVos();
            // 查询当前任务文档信息
            List<UsehubTaskDocPo> usehubTaskDocPoS = iUsehubTaskDocMapper.getTaskDocInfo(sceneId, taskId);
            // 获取当前系统时间
            LocalDateTime nowTime = LocalDateTime.now();
            String creator = "";
            if (BaseSecurityUtil.getUser() != null) {
                creator = String.valueOf(BaseSecurityUtil.getUser().getId());
            }
            if (usehubTaskDocPoS != null && !usehubTaskDocPoS.isEmpty()) {
                // 获取数据库中的文档
                Map<String, Long> idDocs = new HashMap<>();
                Map<Long, Long> templateMap = new HashMap<>();
                // A row with a template but no document is a template placeholder and goes into
                // templateMap by template id; every other row is indexed by its document id text.
                for (UsehubTaskDocPo usehubTaskDocPo : usehubTaskDocPoS) {
                    Long docId = usehubTaskDocPo.getDocId();
                    if (usehubTaskDocPo.getTemplateId() != null && docId == null) {
                        templateMap.put(usehubTaskDocPo.getTemplateId(), usehubTaskDocPo.getId());
                    } else {
                        idDocs.put(String.valueOf(docId), usehubTaskDocPo.getId());
                    }
                }
                // 需要删除的模板信息
                List<Long> deleteTaskDoc = new ArrayList<>();
                for (DocInfoVo docInfoVo : docInfoVos) {
                    String fsType = docInfoVo.getFsType();
                    String docId = String.valueOf(docInfoVo.getId());
                    // A document not yet staged for this task is inserted as a new row.
                    if (idDocs.isEmpty() || !idDocs.containsKey(docId)) {
                        // 数据库不存在当前文档信息，直接插入
                        Long id = SnowFlakeUtil.getFlowIdInstance().nextId();
                        UsehubTaskDocPo usehubTaskDocPo = new UsehubTaskDocPo();
                        usehubTaskDocPo.setId(id);
                        usehubTaskDocPo.setSceneId(usehubTaskDocDto.getSceneId());
                        usehubTaskDocPo.setTaskId(usehubTaskDocDto.getTaskId());
                        usehubTaskDocPo.setCreator(creator);
                        usehubTaskDocPo.setCreateTime(nowTime);
                        usehubTaskDocPo.setDocId(Long.valueOf(docId));
                        usehubTaskDocPo.setDocName(docInfoVo.getName());
                        // When fsType is a configured doc type, the row gets that template, and
                        // the type's placeholder row id from templateMap is queued once for
                        // removal.
                        if (docTypeInfo.containsKey(fsType)) {
                            usehubTaskDocPo.setTemplateId(Long.valueOf(fsType));
                            usehubTaskDocPo.setTemplateName(docTypeInfo.get(fsType));
                            if (!deleteTaskDoc.contains(templateMap.get(Long.valueOf(fsType)))) {
                                deleteTaskDoc.add(templateMap.get(Long.valueOf(fsType)));
                            }
                        }
                        iUsehubTaskDocMapper.insert(usehubTaskDocPo);
                    } else {
                        // 文档信息已存在，文档类型有效时更新文档类型
                        if (docTypeInfo.containsKey(fsType)) {
                            // An already staged document only has its type updated, and only when
                            // fsType is configured; otherwise the row stays as it is.
                            iUsehubTaskDocMapper.updateTaskDocTypeById(idDocs.get(docId), Long.valueOf(fsType), docTypeInfo.get(fsType));
                        }
                    }
                }
                // 数据库中的模板数据删除
                if (!deleteTaskDoc.isEmpty()) {
                    // Placeholder rows are removed only after all uploaded documents have been
                    // written.
                    for (Long id : deleteTaskDoc) {
                        iUsehubTaskDocMapper.deleteTaskDocById(id);
                    }
                }
            } else {
                // 无数据直接插入
                for (DocInfoVo docInfoVo : docInfoVos) {
                    String fsType = docInfoVo.getFsType();
                    Long id = SnowFlakeUtil.getFlowIdInstance().nextId();
                    UsehubTaskDocPo usehubTaskDocPo = new UsehubTaskDocPo();
                    usehubTaskDocPo.setId(id);
                    usehubTaskDocPo.setSceneId(usehubTaskDocDto.getSceneId());
                    usehubTaskDocPo.setTaskId(usehubTaskDocDto.getTaskId());
                    usehubTaskDocPo.setCreator(creator);
                    usehubTaskDocPo.setCreateTime(nowTime);
                    usehubTaskDocPo.setDocId(docInfoVo.getId().longValue());
                    usehubTaskDocPo.setDocName(docInfoVo.getName());
                    if (docTypeInfo.containsKey(fsType)) {
                        usehubTaskDocPo.setTemplateId(Long.valueOf(fsType));
                        usehubTaskDocPo.setTemplateName(docTypeInfo.get(fsType));
                    }
                    iUsehubTaskDocMapper.insert(usehubTaskDocPo);
                }
            }
        }
    }

    /**
     * 如果任务已存在，再次发起要上传，获取已上传适配以及未适配的文档列表
     *
     * @param sceneId       场景id
     * @param docTypeVoList 文档类型列表
     * @param taskId        任务id
     */
    @Override
    public Map<String, Object> getDocTypeList(Long sceneId, List<DocTypeVo> docTypeVoList, String taskId) {
        Map<String, Object> result = new HashMap<>();
        List<UsehubTaskDocDto> usehubTaskDocDtoList = new ArrayList<>();
        // An empty doc type list gives null for both keys rather than empty lists.
        if (docTypeVoList.isEmpty()) {
            result.put("mateData", null);
            result.put("unMateData", null);
            return result;
        }
        // 根据任务id获取对应文档信息
        List<UsehubTaskDocPo> usehubTaskDocPoS = new ArrayList<>();
        // 判断是否是第一次上传
        if (taskId != null && !"".equals(taskId)) {
            usehubTaskDocPoS = iUsehubTaskDocMapper.getTaskDocInfo(sceneId, taskId);
        }
        List<Long> docIds = new ArrayList<>();
        // One DTO per doc type, filled with the staged documents whose templateId equals that
        // type's id.
        for (DocTypeVo docTypeVo : docTypeVoList) {
            Long templateId = docTypeVo.getId();
            UsehubTaskDocDto usehubTaskDocDto = new UsehubTaskDocDto();
            usehubTaskDocDto.setTemplateId(templateId);
            usehubTaskDocDto.setTemplateName(docTypeVo.getDocTypeName());
            List<DocInfoVo> docInfoVos = new ArrayList<>();
            Map<Long, String> docMap = new HashMap<>();
            if (usehubTaskDocPoS != null && !usehubTaskDocPoS.isEmpty()) {
                for (UsehubTaskDocPo usehubTaskDocPo : usehubTaskDocPoS) {
                    // Staged rows without a template are gathered into docIds so their files can
                    // be listed as unmatched.
                    if (usehubTaskDocPo.getTemplateId() == null) {
                        docIds.add(usehubTaskDocPo.getDocId());
                    }
                    // templateId is called on the non-null side, so rows without a template never
                    // match a group.
                    if (templateId.equals(usehubTaskDocPo.getTemplateId())) {
                        docMap.put(usehubTaskDocPo.getDocId(), usehubTaskDocPo.getDocName());
                        DocInfoVo docInfoVo = new DocInfoVo();
                        // File details for each matched document are read by its id as text and
                        // copied into the DocInfoVo.
                        FileInfoPo fileInfoPo = new FileInfoPo(docInfoMapper.getFileInfo(String.valueOf(usehubTaskDocPo.getDocId())));
                        if (fileInfoPo != null) {
                            docInfoVo.setId(fileInfoPo.getId());
                            docInfoVo.setName(fileInfoPo.getName());
                            docInfoVo.setFormat(fileInfoPo.getFormat());
                            docInfoVo.setFsType(fileInfoPo.getFsType());
                        }
                        docInfoVos.add(docInfoVo);
                    }
                }
            }
            usehubTaskDocDto.setDocMap(docMap);
            usehubTaskDocDto.setDocInfoVos(docInfoVos);
            // 设置文档数量
            usehubTaskDocDto.setTaskDocNum(docInfoVos.size());
            usehubTaskDocDtoList.add(usehubTaskDocDto);
        }
        List<DocFilePo> docFiles = new ArrayList<>();
        if (!docIds.isEmpty()) {
            // Unmatched files are fetched only when some staged row had no template; otherwise
            // unMateData is an empty list.
            docFiles = docInfoMapper.getDocFiles(docIds, 0);
        }
        // mateData holds one group per doc type, even groups with no documents; unMateData holds
        // the files with no template.
        result.put("mateData", usehubTaskDocDtoList);
        result.put("unMateData", docFiles);
        return result;
    }

    /**
     * 更新任务状态信息
     *
     * @param taskId     任务id
     * @param taskStatus 任务状态
     */
    @Override
    public void updateTaskStatus(Long taskId, String taskStatus) {
        // Only id and status are set, so the update targets the status alone.
        UsehubTaskPo usePo = new UsehubTaskPo();
        usePo.setId(taskId);
        usePo.setTaskStatus(taskStatus);
        iUsehubTaskMapper.updateTaskInfoById(usePo);
    }

    /**
     * 文档上传成功删除数据记录
     *
     * @param taskId    任务id
     * @param docTypeId 文档类型id
     * @param docId     文档id
     */
    @Override
    public void deleteUploadDocInfo(String taskId, String docTypeId, String docId) {
        // Both ids are parsed with Long.valueOf before the mapper call, so non-numeric text throws
        // NumberFormatException.
        iUsehubTaskDocMapper.updateTaskDocTypeInfo(taskId, Long.valueOf(docTypeId), Long.valueOf(docId));
    }

    /**
     * 判断任务名称是否存在
     *
     * @param sceneId  场景id
     * @param taskName 任务名称
     * @return true不存在，false已存在
     */
    @Override
    public boolean ifExitTaskName(String sceneId, String taskName) {
        // Returns true when no task in the scene has this name, and false when at least one does.
        boolean flag = true;
        List<UsehubTaskPo> usehubTaskPo = iUsehubTaskMapper.getInfoByScenceIdAndTaskName(Long.valueOf(sceneId), taskName);
        if (usehubTaskPo != null && !usehubTaskPo.isEmpty()) {
            flag = false;
        }
        return flag;
    }

    /**
     * 根据任务id判断任务是否审查结束
     *
     * @param taskId
     * @return 1审查完成，2审查失败，0未结束
     */
    @Override
    public String ifCensorTaskEnd(String taskId) {
        // Only the two end status strings map to "1" and "2"; any other status, or a task that is
        // not found, gives "0".
        String flag = "0";
        UsehubTaskPo usehubTaskPo = iUsehubTaskMapper.getUsehubTaskInfoById(Long.valueOf(taskId));
        if (usehubTaskPo != null) {
            String taskStatus = usehubTaskPo.getTaskStatus();
            if ("审查完成".equals(taskStatus)) {
                flag = "1";
            } else if ("审查失败".equals(taskStatus)) {
                flag = "2";
            }
        }
        return flag;
    }

    /**
     * 更新场景名称
     *
     * @param sceneId
     * @param sceneName
     */
    @Override
    public void updateSceneNameInfo(Long sceneId, String sceneName) {
        // Sets the new scene name on all task rows of the scene.
        iUsehubTaskMapper.updateSceneNameBySceneId(sceneId, sceneName);
    }

}
