/*
 * Manages review tasks built from scenes, batches, templates and documents, and reads back their
 * rule results, extraction results and feedback. uploadDocInfo, batchUploadDocInfo and
 * addOrUpdateBatchInfo stage rows in the task-doc table under a working task id, and
 * getDocTypeList reads those rows back per batch and template. startCensor turns a map of batch
 * number to template entries into a task row, detail rows and batch rows, then deletes the staged
 * rows named by saveId; restartCensor rebuilds that same map from the detail rows.
 * censorTaskRuleResult and queryRuleNodeResult both pass a batch's extraction results through
 * filterExtractResults, which rewrites them into display values before keeping those linked to the
 * rule. The instance holds no mutable state of its own; all state lives behind the injected
 * mappers and services.
 */
package com.garnedor.idp.usehub.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.service.IStyleModuleReview;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleWriteDataInfo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.MapUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dm.server.docmgmt.mapper.DocInfoMapper;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.interf.IExtractCore;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.api.vo.RuleInfoVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleNodeVo;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.service.IRuleFormula;
import com.garnedor.idp.rule.server.internal.service.IRuleGroupService;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoRecordService;
import com.garnedor.idp.rule.server.internal.service.IRuleItemRecordService;
import com.garnedor.idp.rule.server.mapper.RuleInfoRecordMapper;
import com.garnedor.idp.rule.server.mapper.RuleNodeMapper;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;
import com.garnedor.idp.rule.server.po.RuleItemRecordPo;
import com.garnedor.idp.rule.server.po.RuleNodePo;
import com.garnedor.idp.scene.api.dto.SceneConfigDto;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.scene.api.dto.TaskDocDto;
import com.garnedor.idp.scene.api.extend.SceneConfigExpandBuild;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;
import com.garnedor.idp.usehub.controller.CensorResultExportController;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskDetailMapper;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskDocMapper;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskExtractResultMapper;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskMapper;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskExtractResultFeedbackMapper;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskRuleResultFeedbackMapper;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskRuleResultMapper;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTypeVo;
import com.garnedor.usehub.dto.ExtractInfoItemDto;
import com.garnedor.usehub.dto.UFeedbackRecordDto;
import com.garnedor.usehub.dto.UseHubBatchUploadDocDto;
import com.garnedor.usehub.dto.UseHubResultDto;
import com.garnedor.usehub.dto.UseHubUploadDocDto;
import com.garnedor.usehub.dto.UsehubAddBatchInfoDto;
import com.garnedor.usehub.dto.UsehubTaskBatchDetailDto;
import com.garnedor.usehub.dto.UsehubTaskDetailDto;
import com.garnedor.usehub.dto.UsehubTaskDocDto;
import com.garnedor.usehub.dto.UsehubTaskDto;
import com.garnedor.usehub.dto.UsehubTaskRuleResultDto;
import com.garnedor.usehub.po.ExtractInfoItemPo;
import com.garnedor.usehub.po.UsehubTaskBatchPo;
import com.garnedor.usehub.po.UsehubTaskDetailPo;
import com.garnedor.usehub.po.UsehubTaskDocPo;
import com.garnedor.usehub.po.UsehubTaskExtractResultFeedbackPo;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;
import com.garnedor.usehub.po.UsehubTaskPo;
import com.garnedor.usehub.po.UsehubTaskRuleResultFeedbackPo;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;
import com.garnedor.usehub.service.ExtractInfoItemService;
import com.garnedor.usehub.service.IUsehubTaskBatchService;
import com.garnedor.usehub.service.TaskExtractResultFeedbackService;
import com.garnedor.usehub.service.UseHubTaskService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 校审任务服务实现
 */
@Service
public class UseHubTaskServiceImpl extends ServiceImpl<UsehubTaskMapper, UsehubTaskPo> implements UseHubTaskService {

    /**
     * Supplies the formula function table that fillRuleGroup scans to find the alias shown as a
     * rule's judge.
     */
    @Resource
    private IRuleFormula ruleFormula;

    /**
     * Writes and deletes extraction-result feedback rows; deleteCensorTask clears them by task id
     * and deleteFeedbackDetail by parent feedback id.
     */
    @Autowired
    private UserhubTaskExtractResultFeedbackMapper userhubTaskExtractResultReviewMapper;

    /**
     * Looks up extraction item definitions by type and code for queryInputData.
     */
    @Resource
    private ExtractInfoItemService extractInfoItemService;

    /**
     * Read by fillRuleGroup to fetch a rule node's stored result for one task, batch, rule item
     * and rule info.
     */
    @Resource
    private RuleInfoRecordMapper ruleInfoRecordMapper;

    /**
     * Used by restartCensor to remove the task's node execution records before the task is run
     * again.
     */
    @Resource
    private IRuleInfoRecordService ruleInfoRecordService;

    @Resource
    private UsehubTaskMapper iUsehubTaskMapper;

    /**
     * Holds the per-rule results of a task: read for counts and node views, overwritten by
     * feedback, and flagged as deleted on restart or task delete.
     */
    @Resource
    private UserhubTaskRuleResultMapper iUserhubTaskRuleResultMapper;

    private static final Logger log = LoggerFactory.getLogger(UseHubTaskServiceImpl.class);

    @Resource
    private RuleNodeMapper ruleNodeMapper;

    /**
     * Detail rows are the documents fixed for a task at startCensor; they also supply batch names
     * and the document-to-template lookup used when filtering extraction results.
     */
    @Resource
    private UsehubTaskDetailMapper iUsehubTaskDetailMapper;

    /**
     * Extraction results per task, batch and document, read by the result views and overwritten in
     * saveUFeedbackRecord.
     */
    @Resource
    private UsehubTaskExtractResultMapper iUsehubTaskExtractResultMapper;

    /**
     * Gives the document types configured for a scene; addOrUpdateBatchInfo, uploadDocInfo and
     * batchUploadDocInfo fail when it returns none.
     */
    @Autowired
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;

    /**
     * Used to stamp the chosen template on document rows in startCensor and to read file info for
     * the document lists in getDocTypeList.
     */
    @Resource
    private DocInfoMapper docInfoMapper;

    @Autowired
    private IExtractCore extractCore;

    /**
     * Used by restartCensor to remove the task's rule item execution records.
     */
    @Resource
    private IRuleItemRecordService ruleItemRecordService;

    /**
     * The staging table of documents per task, batch and template; rows with a template but no doc
     * id stand for template slots with no document yet.
     */
    @Resource
    private UsehubTaskDocMapper iUsehubTaskDocMapper;

    /**
     * Optional bean; each method in this class that uses it checks it for null first, so task
     * listing, detail and deletion work when it is absent.
     */
    @Autowired (required = false)
    private IStyleModuleReview styleModuleReview;

    /**
     * Loads the rule group tree of a group-type node for queryRuleNodeResult.
     */
    @Resource
    private IRuleGroupService ruleGroupService;

    /**
     * Batch-saves and lists extraction feedback rows.
     */
    @Autowired
    private TaskExtractResultFeedbackService taskExtractResultFeedbackService;

    /**
     * Fills a SceneConfigDto with the scene's extraction items and rule items in queryInputData.
     */
    @Resource
    private SceneConfigExpandBuild iSceneConfigExpandBuild;

    /**
     * Answers whether the scene links an extraction item and a rule item to a document type;
     * filterExtractResults drops results of templated documents without that link.
     */
    @Autowired
    private SceneExtractItemDocTypeRelevancyService sceneExtractItemDocTypeRelevancyService;

    /**
     * Gives the scene's document-type to rule-item links used to narrow results to one document
     * type.
     */
    @Autowired
    private SceneRuleItemDocTypeRelevancyService sceneRuleItemDocTypeRelevancyService;

    /**
     * Saves the batch rows created by startCensor in one call.
     */
    @Resource
    private IUsehubTaskBatchService usehubTaskBatchService;

    /**
     * Rule-result feedback rows: inserted by saveUFeedbackRecord, listed by queryFeedbackList,
     * deleted by task id or by record id.
     */
    @Autowired
    private UserhubTaskRuleResultFeedbackMapper userhubTaskRuleResultReviewMapper;

    /**
     * The flag is passed to the mapper as given; no check of its value happens here.
     */
    @Override
    public void censorExecuteDocResultProcess(Long ruleResultId, int ignorefalg) {
        // 更新规则结果的忽略标记
        iUserhubTaskRuleResultMapper.updateIsIgnoreInfo(ruleResultId, ignorefalg);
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
    public Map<String, Object> censorTaskRuleResult(String taskId, String sceneId, String batchNo, String docTypeId) {
        // Every return path fills the same four keys taken from CensorResultExportController.do_,
        // three counts and one list, so callers read one shape whether or not results exist.
        // Results come from the whole task when no batch is given; with a batch they are further
        // narrowed to the scene's rule items for docTypeId when one is set.
        Map<String, Object> map = new HashMap<>();
        List<UsehubTaskRuleResultPo> poList = new ArrayList<>();

        // 未指定批次时查询任务下全部规则结果
        if(batchNo==null||batchNo.isEmpty()){
            // In this path sceneId and docTypeId are not read, so the list is every rule result of
            // the task across all batches.
            poList = iUserhubTaskRuleResultMapper.getInfoByTaskId(Long.valueOf(taskId));
        }else{
            List<UsehubTaskRuleResultPo> poListWithBatchNo = iUserhubTaskRuleResultMapper.getInfoByTaskIdAndBatchNo(Long.valueOf(taskId), batchNo);
            // A batch with no results yields the zero-count shape without consulting the scene
            // configuration.
            if(poListWithBatchNo==null||poListWithBatchNo.isEmpty()){
                map.put(CensorResultExportController.do_(""), 0);
                map.put(CensorResultExportController.do_(""), 0);
                map.put(CensorResultExportController.do_(""), 0);
                map.put(CensorResultExportController.do_(""), new ArrayList<>());
                return map;
            }
            // 场景配置的文档类型与规则项的关联关系
            List<SceneRuleItemDocTypeRelevancyPo> relationshipList = sceneRuleItemDocTypeRelevancyService.getBySceneId(Long.parseLong(sceneId));
            // A scene without any rule-item to document-type links returns zero counts even when
            // the batch has results.
            if(relationshipList==null||relationshipList.isEmpty()){
                // 场景未配置规则时返回空结果
                map.put(CensorResultExportController.do_(""), 0);
                map.put(CensorResultExportController.do_(""), 0);
                map.put(CensorResultExportController.do_(""), 0);
                map.put(CensorResultExportController.do_(""), new ArrayList<>());
                return map;
            }else{
                Map<Long, UsehubTaskDetailPo> docIdAndTaskDetailMap = new HashMap<>();
                // 选中文档类型下的规则项ID
                List<Long> doctypeList = new ArrayList<>();
                // Collects the rule item ids linked to the chosen document type and keeps only
                // results for those ids. Example: links (docType 5 to item 11) and (docType 6 to
                // item 12) with docTypeId "5" keep only results whose ruleItemId is 11.
                if (StringUtils.isNotEmpty(docTypeId)) {//处理选中的文档类型下的规则结果
                    String docTypeIdString = String.valueOf(docTypeId);
                    relationshipList.forEach(relationship -> {
                        // Both sides are compared as strings, so a numeric document type id on the
                        // link still matches the string parameter.
                        if (docTypeIdString.equals(String.valueOf(relationship.getDocTypeId()))) {
                            doctypeList.add(Long.valueOf(relationship.getRuleItemId()));
                        }
                    });
                    // contains on a List scans the collected ids once per result; a document type
                    // with no linked rule items removes every result.
                    poList=poListWithBatchNo.stream().filter(po->doctypeList.contains(po.getRuleItemId())).collect(Collectors.toList());
                }else{
                    // No document type given: every result of the batch is kept.
                    poList=poListWithBatchNo;
                }
            }
        }



        // Also reached when the document type filter above removes every result.
        if (poList.isEmpty()) {
            map.put(CensorResultExportController.do_(""), 0);
            map.put(CensorResultExportController.do_(""), 0);
            map.put(CensorResultExportController.do_(""), 0);
            map.put(CensorResultExportController.do_(""), new ArrayList<>());
            return map;
        }
        // Counts by result code: 1, 2 and 3 each feed their own counter; a result with any other
        // code is still listed but counted in none.
        int successNum = 0;// 结果为1的数量
        int failureNum = 0;// 结果为2的数量
        int executionFailNum = 0;// 结果为3的数量
        // Task details give the batch names appended to each rule item name; a task without
        // details is an error even though rule results exist.
        List<UsehubTaskDetailPo> taskDetailPos = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(Long.valueOf(taskId));
        if (taskDetailPos == null || taskDetailPos.isEmpty()) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        Map<String, String> batchNoAndBatchNameMap = new HashMap<>();
        // Keeps the first batch name seen for each batch number; later details of the same batch
        // do not change it.
        for (UsehubTaskDetailPo detailPo : taskDetailPos) {
            if (!batchNoAndBatchNameMap.containsKey(detailPo.getBatchNo())) {
                batchNoAndBatchNameMap.put(detailPo.getBatchNo(), detailPo.getBatchName());
            }
        }
        List<UsehubTaskRuleResultDto> taskRuleResultDtos = new ArrayList<>();
        for (UsehubTaskRuleResultPo ruleResultPo : poList) {
            // Rewrites the entity's rule item name in place by appending the batch name between
            // two do_ texts before the entity is copied into the DTO. Example: item name N in
            // batch b1 named First becomes N, a text, First, a text.
            ruleResultPo.setRuleItemName(ruleResultPo.getRuleItemName() + CensorResultExportController.do_("") + batchNoAndBatchNameMap.get(ruleResultPo.getBatchNo()) + CensorResultExportController.do_(""));
            int result = ruleResultPo.getResult();
            if(result==3){
                executionFailNum = executionFailNum + 1;
            }else if(result == 1){
                successNum = successNum + 1;
            }else if(result == 2){
                failureNum = failureNum + 1;
            }
            //实体赋值给DTO
            UsehubTaskRuleResultDto u = new UsehubTaskRuleResultDto(ruleResultPo);
            //查询批次下的提取结果
            List<UsehubTaskExtractResultPo> infoByTaskIdAndBatchNo = iUsehubTaskExtractResultMapper.getExtractInfoByTaskIdAndBatchNo(Long.valueOf(taskId), ruleResultPo.getBatchNo());
            //筛选规则关联的提取结果
            List<UsehubTaskExtractResultPo> sortedTaskextractResultPos = filterExtractResults(ruleResultPo.getExtractIds(), infoByTaskIdAndBatchNo, ruleResultPo, taskId, sceneId);

            //设置完成后赋值给DTO
            u.setTaskExtractResultPos(sortedTaskextractResultPos);
            // Each rule result runs its own query of its batch's extraction results and its own
            // filterExtractResults pass, so a batch with many rule results is read once per rule
            // result and each DTO gets its own filtered list.
            taskRuleResultDtos.add(u);
        }

        map.put(CensorResultExportController.do_(""), successNum);
        map.put(CensorResultExportController.do_(""), failureNum);
        map.put(CensorResultExportController.do_(""), executionFailNum);
        map.put(CensorResultExportController.do_(""), taskRuleResultDtos);
        return map;
    }

    /**
     * 根据场景配置查询输入数据的提取项
     *
     * @param sceneId 场景id
     * @return 提取项列表
     */
    @Override
    public List<ExtractInfoItemPo> queryInputData(Long sceneId) {
        // 根据sceneId查询视配置
        SceneConfigDto dto = new SceneConfigDto();
        // Both init calls fill this DTO from sceneId alone; the rule item and extraction item
        // lists read below exist only after them.
        dto.setSceneId(sceneId);

        iSceneConfigExpandBuild.initExtractItemList(dto);
        iSceneConfigExpandBuild.initRuleLibList(dto);

        // 获取规则对应的提取项
        List<RuleItemVo> ruleItemList = dto.getRuleItemList();

        // 保留场景规则项下指定来源的提取项
        Set<Long> ruleIds = ruleItemList.stream().map(RuleItemVo::getId).collect(Collectors.toSet());
        List<SceneExtractItemDto> extractItemList = dto.getExtractItemList();
        // Keeps extraction items whose source equals one fixed do_ value and whose rule item is
        // among the scene's rule items.
        List<ExtractItemInfoDto> inputExtractItemInfoList = extractItemList.stream().filter(item -> Objects.equals(item.getExtractSource(), CensorResultExportController.do_(""))).filter(item -> ruleIds.contains(item.getRuleItemId())).collect(Collectors.toList());
        if (inputExtractItemInfoList.isEmpty()) {
            // No matching items: an empty list is returned without querying item definitions.
            return new ArrayList<>();
        }
        // 查询输入文档的提前项信息
        ExtractInfoItemDto conditionDto = new ExtractInfoItemDto();
        // Item type 2 plus the distinct item keys select the definitions; a key shared by several
        // rule items is asked for once.
        conditionDto.setItemType(2);
        conditionDto.setItemCodeList(inputExtractItemInfoList.stream().map(ExtractItemInfoDto::getExtractItemKey).distinct().collect(Collectors.toList()));
        List<ExtractInfoItemPo> list = extractInfoItemService.getExtractInfoItemList(conditionDto);
        for (ExtractInfoItemPo item : list) {
            // Each returned code is prefixed in place with a fixed do_ text, so callers receive
            // codes that differ from the stored ones.
            item.setItemCode(CensorResultExportController.do_("") + item.getItemCode());
        }
        return list;
    }

    @Override
    public void addOrUpdateBatchInfo(UsehubAddBatchInfoDto batchInfoDto) {
        // An empty id means create: a snowflake id becomes the batch number and one slot row per
        // scene document type is inserted. A given id means rename, done through updateBatchInfo
        // with the task id, batch number and new name.
        Long sceneId = batchInfoDto.getSceneId();
        String taskId = batchInfoDto.getTaskId();
        String batchNo = batchInfoDto.getId();
        String batchName = batchInfoDto.getName();
        if (batchNo == null || "".equals(batchNo)) {
            batchNo = String.valueOf(IdUtils.getSnowFlakeId());
            // 查询场景信息
            List<DocTypeVo> docTypeObjectList = sceneDocTypeRelevancyService.getDocTypeObjectList(sceneId);
            // A scene with no document types cannot hold a batch, so creation fails before
            // anything is inserted.
            if (docTypeObjectList == null || docTypeObjectList.isEmpty()) {
                throw new IDPExcepttion(CensorResultExportController.do_(""));
            }
            // 查询任务信息
            List<UsehubTaskDocPo> taskDocPoList = iUsehubTaskDocMapper.getTaskDocInfo(sceneId, taskId);
            // 任务下还没有文档信息
            if (taskDocPoList == null || taskDocPoList.isEmpty()) {
                // 该任务的所有模板信息都从场景信息里面获取
                for (DocTypeVo docTypeVo : docTypeObjectList) {
                    // First batch of the task: a default batch, with number and name taken from
                    // do_, receives one slot row per document type before the new batch does.
                    UsehubTaskDocPo taskDocPo = new UsehubTaskDocPo();
                    taskDocPo.setSceneId(sceneId);
                    taskDocPo.setTaskId(taskId);
                    taskDocPo.setBatchNo(CensorResultExportController.do_(""));
                    taskDocPo.setBatchName(CensorResultExportController.do_(""));
                    taskDocPo.setTemplateId(docTypeVo.getId());
                    taskDocPo.setTemplateName(docTypeVo.getDocTypeName());

                    iUsehubTaskDocMapper.insert(taskDocPo);
                }
            }

            // 添加批次信息
            for (DocTypeVo docTypeVo : docTypeObjectList) {
                // Slot rows carry a template but no doc id; uploadDocInfo later fills such a row
                // for the same template and batch, and batchUploadDocInfo deletes it once a
                // document is assigned to that template and batch.
                UsehubTaskDocPo taskDocPo = new UsehubTaskDocPo();
                taskDocPo.setSceneId(sceneId);
                taskDocPo.setTaskId(taskId);
                taskDocPo.setBatchNo(batchNo);
                taskDocPo.setBatchName(batchName);
                taskDocPo.setTemplateId(docTypeVo.getId());
                taskDocPo.setTemplateName(docTypeVo.getDocTypeName());

                iUsehubTaskDocMapper.insert(taskDocPo);
            }
            return;
        }else{
            // Rename path: only the stored batch name changes, the batch number stays as given.
            iUsehubTaskDocMapper.updateBatchInfo(taskId,batchNo,batchName);
        }
    }

    @Override
    public boolean ifExitTaskName(String sceneId, String taskName) {
        // Returns true when the scene has no task with this name and false when at least one
        // exists, so true means the name can be used.
        boolean isNo = true;
        List<UsehubTaskPo> infoByScenceIdAndTaskName = iUsehubTaskMapper.getInfoByScenceIdAndTaskName(Long.valueOf(sceneId), taskName);
        if (infoByScenceIdAndTaskName != null && !infoByScenceIdAndTaskName.isEmpty()) {
            isNo = false;
        }
        return isNo;
    }

    @Override
    public Map<String, List<TaskDocDto>> restartCensor(Long taskId, Long sceneId, String batchNo) {
        // Resets the task and rebuilds, from its detail rows, the map of batch number to
        // per-template document lists, the same map type startCensor reads from its DTO.
        Map<String, List<TaskDocDto>> map = new HashMap<>();
        //修改任务状态
        LocalDateTime now = LocalDateTime.now();
        // The task row gets a do_ status and error text and has its createTime reset to now; the
        // same now stamps the deletion flags set below.
        UsehubTaskPo usehubTaskPo = new UsehubTaskPo();
        usehubTaskPo.setId(taskId);
        usehubTaskPo.setTaskStatus(CensorResultExportController.do_(""));
        usehubTaskPo.setCreateTime(now);
        usehubTaskPo.setError(CensorResultExportController.do_(""));
        LambdaUpdateWrapper<UsehubTaskPo> wrapper = new LambdaUpdateWrapper<>();
        wrapper.eq(UsehubTaskPo::getId,usehubTaskPo.getId());
        iUsehubTaskMapper.update(usehubTaskPo,wrapper);
        // Earlier results are cleared only when batchNo is null or equals one of two fixed do_
        // values; any other batch number keeps all rule results, extraction results and execution
        // records.
        if(batchNo ==null || (batchNo.equals(CensorResultExportController.do_("")) || batchNo.equals(CensorResultExportController.do_("")) )){
        //修改批次下的规则执行结果 逻辑删除
        iUserhubTaskRuleResultMapper.updateDeleteInfo(taskId,1,now);
        //修改批次下的规则提取项执行结果 逻辑删除
        iUsehubTaskExtractResultMapper.updateInfo(taskId,1,now);
        //删除规则节点执行记录
        LambdaQueryWrapper<RuleInfoRecordPo> ruleInfoRecordPoLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // like matches business keys containing the task id followed by a do_ text; fillRuleGroup
        // reads records by a key built from the task id, a do_ text and the batch number, so every
        // batch of the task is covered.
        ruleInfoRecordPoLambdaQueryWrapper.like(RuleInfoRecordPo::getBusinessKey, taskId+CensorResultExportController.do_(""));
        ruleInfoRecordService.remove(ruleInfoRecordPoLambdaQueryWrapper);

        //删除规则项执行记录
        LambdaQueryWrapper<RuleItemRecordPo> ruleItemRecordPoLambdaQueryWrapper = new LambdaQueryWrapper<>();
        ruleItemRecordPoLambdaQueryWrapper.like(RuleItemRecordPo::getBusinessKey, taskId+CensorResultExportController.do_(""));
        ruleItemRecordService.remove(ruleItemRecordPoLambdaQueryWrapper);
        }

        // The detail rows are the document set fixed at start; a task without them cannot be
        // rebuilt and the call fails after the resets above.
        List<UsehubTaskDetailPo> usehubTaskDetailPoList = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(taskId);
        if(usehubTaskDetailPoList == null || usehubTaskDetailPoList.isEmpty()){
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        Map<String, List<UsehubTaskDetailPo>> batchNoAndListMap = new HashMap<>();
        for (UsehubTaskDetailPo usehubTaskDetailPo : usehubTaskDetailPoList) {
            // The parameter batchNo is not read after this point; the variable now holds each
            // detail's batch number as the grouping key.
            batchNo = usehubTaskDetailPo.getBatchNo();
            List<UsehubTaskDetailPo> poList;
            if(batchNoAndListMap.containsKey(batchNo)){
                poList = batchNoAndListMap.get(batchNo);
                poList.add(usehubTaskDetailPo);
                batchNoAndListMap.put(batchNo,poList);
            }else{
                poList = new ArrayList<>();
                poList.add(usehubTaskDetailPo);
                batchNoAndListMap.put(batchNo,poList);
            }
        }
        for (Map.Entry<String, List<UsehubTaskDetailPo>> entry : batchNoAndListMap.entrySet()) {
            List<TaskDocDto> taskDocDtoList = new ArrayList<>();
            batchNo = entry.getKey();
            // map2 keeps the template name of the first detail seen for each template id within
            // this batch.
            Map<Long, String> map2 = new HashMap<>();
            Map<Long, List<DocInfoVo>> templateIdAndDocInfoVoList = new HashMap<>();
            List<UsehubTaskDetailPo> value = entry.getValue();
            // Each detail becomes one DocInfoVo with id, name and format under its template id.
            // Example: details (T1,d1), (T1,d2), (T2,d3) give T1 to [d1, d2] and T2 to [d3].
            for (UsehubTaskDetailPo usehubTaskDetailPo : value) {
                if(templateIdAndDocInfoVoList.containsKey(usehubTaskDetailPo.getTemplateId())){
                    List<DocInfoVo> docInfoVoList = templateIdAndDocInfoVoList.get(usehubTaskDetailPo.getTemplateId());
                    DocInfoVo docInfoVo = new DocInfoVo();
                    docInfoVo.setId(usehubTaskDetailPo.getDocId());
                    docInfoVo.setName(usehubTaskDetailPo.getDocName());
                    docInfoVo.setFormat(usehubTaskDetailPo.getFormat());
                    docInfoVoList.add(docInfoVo);
                    templateIdAndDocInfoVoList.put(usehubTaskDetailPo.getTemplateId(),docInfoVoList);
                }else{
                    List<DocInfoVo> docInfoVoList = new ArrayList<>();
                    DocInfoVo docInfoVo = new DocInfoVo();
                    docInfoVo.setId(usehubTaskDetailPo.getDocId());
                    docInfoVo.setName(usehubTaskDetailPo.getDocName());
                    docInfoVo.setFormat(usehubTaskDetailPo.getFormat());
                    docInfoVoList.add(docInfoVo);
                    templateIdAndDocInfoVoList.put(usehubTaskDetailPo.getTemplateId(),docInfoVoList);
                    map2.put(usehubTaskDetailPo.getTemplateId(),usehubTaskDetailPo.getTemplateName());
                }
            }
            // One TaskDocDto per template; the order of templates and of batches follows HashMap
            // iteration, not the order of the detail rows.
            for (Map.Entry<Long, List<DocInfoVo>> docInfoVosEntry : templateIdAndDocInfoVoList.entrySet()) {
                Long templateId = docInfoVosEntry.getKey();
                TaskDocDto docDto= new TaskDocDto();
                docDto.setTemplateId(templateId);
                docDto.setTemplateName(map2.get(templateId));
                docDto.setDocInfoVos(docInfoVosEntry.getValue());
                taskDocDtoList.add(docDto);
            }
            map.put(batchNo,taskDocDtoList);
        }

        return map;
    }

    @Override
    public List<RuleNodeVo> queryRuleNodeResult(UseHubResultDto resultDto) {
        // Needs a rule item id; all nodes of that item are returned, and group nodes carry their
        // rule tree filled with this rule result's extraction values.
        if (resultDto == null || resultDto.getRuleItemId() == null) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        // 查询规则项节点
        LambdaQueryWrapper<RuleNodePo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(RuleNodePo::getRuleItemId, resultDto.getRuleItemId());
        // A rule item with no nodes is an error.
        List<RuleNodePo> ruleNodePos = ruleNodeMapper.selectList(queryWrapper);
        if (CollUtil.isEmpty(ruleNodePos)) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        // 获取当前规则结果
        UsehubTaskRuleResultPo usehubTaskRuleResultPo = iUserhubTaskRuleResultMapper.selectById(resultDto.getId());
        // resultDto.getId() names the rule result whose batch and linked extraction ids drive the
        // filling below; an unknown id is an error.
        if (usehubTaskRuleResultPo == null) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        // Reads the task's extraction results for the rule result's batch; resultDto must carry
        // task and scene ids, because the next call converts both with toString.
        List<UsehubTaskExtractResultPo> infoByTaskIdAndBatchNo = iUsehubTaskExtractResultMapper.getExtractInfoByTaskIdAndBatchNoD(resultDto.getTaskId(), usehubTaskRuleResultPo.getBatchNo());

        // 筛选规则关联的提取结果
        List<UsehubTaskExtractResultPo> sortedTaskextractResultPos = filterExtractResults(usehubTaskRuleResultPo.getExtractIds(), infoByTaskIdAndBatchNo, usehubTaskRuleResultPo, resultDto.getTaskId().toString(), resultDto.getSceneId().toString());

        List<RuleNodeVo> rulesNodeList = new ArrayList<>();
        for (RuleNodePo nodePo : ruleNodePos) {
            if (nodePo != null) {
                // Nodes without a name get a default do_ name chosen by node type 1 to 5; other
                // types keep the empty name. The entity itself is changed.
                if (org.apache.commons.lang3.StringUtils.isEmpty(nodePo.getNodeName())) {
                    if (nodePo.getNodeType() == 1) {
                        nodePo.setNodeName(CensorResultExportController.do_(""));
                    } else if (nodePo.getNodeType() == 2) {
                        nodePo.setNodeName(CensorResultExportController.do_(""));
                    } else if (nodePo.getNodeType() == 3) {
                        nodePo.setNodeName(CensorResultExportController.do_(""));
                    } else if (nodePo.getNodeType() == 4) {
                        nodePo.setNodeName(CensorResultExportController.do_(""));
                    } else if (nodePo.getNodeType() == 5) {
                        nodePo.setNodeName(CensorResultExportController.do_(""));
                    }
                }
                RuleNodeVo ruleNodeVo = new RuleNodeVo();
                // Copies same-named properties from the entity, including any default name just
                // set.
                BeanUtils.copyProperties(nodePo, ruleNodeVo);
                // Only type 2 nodes load a rule group; the group is filled recursively and set on
                // the VO even when the query returned null.
                if (nodePo.getNodeType() == 2) {
                    RuleGroupVo ruleGroupVo = ruleGroupService.queryGroupInfo(nodePo.getId());
                    if (ruleGroupVo != null) {
                        fillRuleGroup(ruleGroupVo, sortedTaskextractResultPos, resultDto);
                    }
                    ruleNodeVo.setRules(ruleGroupVo);
                }
                rulesNodeList.add(ruleNodeVo);
            }
        }
        return rulesNodeList;
    }

    /**
     * 填充规则组中公式参数的提取结果、规则执行结果和判断符，并递归处理子规则组
     *
     * @param ruleGroupVo                规则组
     * @param sortedTaskextractResultPos 规则关联的提取结果
     * @param resultDto                  查询条件
     */
    private void fillRuleGroup(RuleGroupVo ruleGroupVo, List<UsehubTaskExtractResultPo> sortedTaskextractResultPos, UseHubResultDto resultDto) {
        // A null group ends the recursion quietly.
        if (ruleGroupVo == null) {
            return;
        }
        if (CollUtil.isNotEmpty(ruleGroupVo.getRuleInfoList())) {
            for (RuleInfoVo ruleInfo : ruleGroupVo.getRuleInfoList()) {
                // formulaParams is a JSON array string; it is parsed, filled in place and written
                // back as JSON at the end, so the caller sees the filled values in the same field.
                List<FormulaParamDto> formulaParamList = JSONObject.parseArray(ruleInfo.getFormulaParams(), FormulaParamDto.class);
                // Without extraction results the params are written back unchanged, so their
                // result fields stay as stored.
                if (CollUtil.isNotEmpty(sortedTaskextractResultPos)) {
                    for (FormulaParamDto formulaParam : formulaParamList) {
                        if (formulaParam != null) {
                            if (StringUtils.isNotEmpty(formulaParam.getExtractItemKey())) {
                                for (UsehubTaskExtractResultPo extractResultPo : sortedTaskextractResultPos) {
                                    // A param's extractItemKey is matched against each result's
                                    // extractItemId; the first match supplies id, value and
                                    // extract type, and the loop stops there.
                                    if (formulaParam.getExtractItemKey().equals(extractResultPo.getExtractItemId())) {
                                        formulaParam.setExtractItemId(extractResultPo.getExtractItemId());
                                        // When the return type equals a fixed do_ value and
                                        // filterExtractResults set tables, the value is the tables
                                        // serialized as JSON; otherwise it is the display text
                                        // left in result.
                                        if (CensorResultExportController.do_("").equals(extractResultPo.getReturnType()) && extractResultPo.getTables() != null && !extractResultPo.getTables().isEmpty()) {
                                            // 将表格数据序列化为 JSON 字符串
                                            formulaParam.setExtractItemResult(JSON.toJSONString(extractResultPo.getTables()));
                                        } else {
                                            formulaParam.setExtractItemResult(extractResultPo.getResult());
                                        }
                                        formulaParam.setExtractItemExtractType(extractResultPo.getExtractType());
                                        break;
                                    }
                                }
                            } else {
                                // 自定义的值
                                formulaParam.setExtractItemResult(formulaParam.getParamValue());
                                // Params without a key are constants: paramValue is shown as the
                                // result under a fixed do_ name.
                                formulaParam.setExtractItemName(CensorResultExportController.do_(""));
                            }
                        }
                    }
                }
                ruleInfo.setFormulaParams(JSON.toJSONString(formulaParamList));
                //设置规则节点的运行结果
                LambdaQueryWrapper<RuleInfoRecordPo> queryWrapper = new LambdaQueryWrapper<>();
                // The node record is found by business key (task id, a do_ text, resultDto's batch
                // number), rule item, rule info id and delete flag 0; the first row's result is
                // used and nothing is set when none match. The batch number comes from resultDto,
                // not from the rule result loaded by the caller.
                queryWrapper.eq(RuleInfoRecordPo::getBusinessKey, resultDto.getTaskId() + CensorResultExportController.do_("") + resultDto.getBatchNo());
                queryWrapper.eq(RuleInfoRecordPo::getRuleItemId, resultDto.getRuleItemId());
                queryWrapper.eq(RuleInfoRecordPo::getRuleInfoId, ruleInfo.getId());
                queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
                List<RuleInfoRecordPo> records = ruleInfoRecordMapper.selectList(queryWrapper);
                if (CollUtil.isNotEmpty(records)) {
                    ruleInfo.setResult(records.get(0).getResult());
                }
                // 还需要match 公式
                Map<String, List<RuleFormula>> map = ruleFormula.getFunctions();
                // Scans every function group for a function whose name equals the rule's formula
                // code and shows its alias as the judge; both loops stop at the first match, and a
                // code without a match leaves judge unset.
                if (map != null && !map.isEmpty()) {
                    for (Map.Entry<String, List<RuleFormula>> entry : map.entrySet()) {
                        String key = entry.getKey();
                        List<RuleFormula> value = entry.getValue();
                        boolean isMatch = false;
                        for (RuleFormula ruleFormula : value) {
                            if (ruleFormula != null && ruleFormula.getFunctionName().equals(ruleInfo.getFormulaCode())) {
                                isMatch = true;
                                ruleInfo.setJudge(ruleFormula.getAlisa());
                                break;
                            }
                        }
                        if (isMatch) {
                            break;
                        }
                    }
                }
            }
        }
        // Child groups are filled with the same extraction results and query values, so nested
        // rules see the same data as their parent.
        if (CollUtil.isNotEmpty(ruleGroupVo.getRuleGroupList())) {
            for (RuleGroupVo groupVo : ruleGroupVo.getRuleGroupList()) {
                fillRuleGroup(groupVo, sortedTaskextractResultPos, resultDto);
            }
        }
    }

    /**
     * 删除上传的文档信息，并将该文档重新记录为未匹配文档
     *
     * @param taskId     任务id
     * @param templateId 模板id
     * @param docId      文档id
     * @param batchNo    批次号
     */
    @Override
    public void deleteUploadDocInfo(String taskId, String templateId, String docId, String batchNo) {
        // Finds the staging rows for this task, template, document and batch; when none are found
        // nothing changes.
        LambdaQueryWrapper<UsehubTaskDocPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UsehubTaskDocPo::getTaskId, taskId);
        queryWrapper.eq(UsehubTaskDocPo::getTemplateId, templateId);
        queryWrapper.eq(UsehubTaskDocPo::getDocId, docId);
        queryWrapper.eq(UsehubTaskDocPo::getBatchNo, batchNo);
        List<UsehubTaskDocPo> taskDocList = iUsehubTaskDocMapper.selectList(queryWrapper);
        if (taskDocList == null || taskDocList.isEmpty()) {
            return;
        }
        // Each match is turned back into an unmatched row: a new row with the same scene, task,
        // document, name and create time but no template, under a batch number and name from do_,
        // is inserted before the matched row is deleted.
        for (UsehubTaskDocPo taskDoc : taskDocList) {
            //insert new 未匹配 docinfo
            UsehubTaskDocPo newUsehubTaskDocPo = new UsehubTaskDocPo();
            newUsehubTaskDocPo.setSceneId(taskDoc.getSceneId());
            newUsehubTaskDocPo.setTaskId(taskDoc.getTaskId());
            newUsehubTaskDocPo.setDocId(taskDoc.getDocId());
            newUsehubTaskDocPo.setDocName(taskDoc.getDocName());
            newUsehubTaskDocPo.setBatchNo(CensorResultExportController.do_(""));
            newUsehubTaskDocPo.setBatchName(CensorResultExportController.do_(""));
            newUsehubTaskDocPo.setCreateTime(taskDoc.getCreateTime());
            iUsehubTaskDocMapper.insert(newUsehubTaskDocPo);
            //delete doc info
            iUsehubTaskDocMapper.deleteMatchedDoc(taskId, batchNo, Long.valueOf(docId), taskDoc.getTemplateId());
        }
    }

    /**
     * 新增或者修改文档信息
     *
     * @param usehubTaskDocDto 上传的文档信息
     */
    @Override
    public void uploadDocInfo(UsehubTaskDocDto usehubTaskDocDto) {
        // Places uploaded documents into the task's staging rows for one batch; a document's
        // fsType names its template and is used only when it is one of the scene's document type
        // ids.
        Long sceneId = usehubTaskDocDto.getSceneId();
        String taskId = usehubTaskDocDto.getTaskId();
        String batchNo = usehubTaskDocDto.getBatchNo();
        String batchName = usehubTaskDocDto.getBatchName();

        // 查询场景信息
        List<DocTypeVo> docTypeObjectList = sceneDocTypeRelevancyService.getDocTypeObjectList(sceneId);
        if (docTypeObjectList == null || docTypeObjectList.isEmpty()) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        // Build a lookup map
        Map<String, String> fsTypeAndNameMap = new HashMap<>();
        // Keys are document type ids as strings because DocInfoVo.fsType is a string.
        for (DocTypeVo vo : docTypeObjectList) {
            fsTypeAndNameMap.put(String.valueOf(vo.getId()), vo.getDocTypeName());
        }
        //获取上传文档列表
        List<DocInfoVo> insertDocInfoVoList = usehubTaskDocDto.getDocInfoVos();
        if (insertDocInfoVoList == null || insertDocInfoVoList.isEmpty()) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        // 查询任务信息,数据库存在的任务文档信息
        List<UsehubTaskDocPo> taskDocPoList = iUsehubTaskDocMapper.getTaskDocInfo(sceneId, taskId);
        // 任务下还没有文档信息
        if (taskDocPoList == null || taskDocPoList.isEmpty()) {
            // 直接新增
            for (DocInfoVo vo : insertDocInfoVoList) {
                // First upload to the task: each document gets a new row in the batch; the
                // template id and name are set only when fsType is a scene document type,
                // otherwise the row has no template.
                String fsType = vo.getFsType();
                UsehubTaskDocPo taskDocPo = new UsehubTaskDocPo();
                taskDocPo.setSceneId(usehubTaskDocDto.getSceneId());
                taskDocPo.setTaskId(usehubTaskDocDto.getTaskId());
                taskDocPo.setDocId(vo.getId());
                taskDocPo.setDocName(vo.getName());
                taskDocPo.setBatchNo(batchNo);
                taskDocPo.setBatchName(batchName);
                if (fsTypeAndNameMap.containsKey(fsType)) {
                    taskDocPo.setTemplateId(Long.valueOf(fsType));
                    taskDocPo.setTemplateName(fsTypeAndNameMap.get(fsType));
                }
                iUsehubTaskDocMapper.insert(taskDocPo);
            }
            return;
        }

        // 查询任务下已存在的相同文档
        LambdaQueryWrapper<UsehubTaskDocPo> queryWrapper = new LambdaQueryWrapper<>();
        // Documents already staged in this task and scene whose fsType is a scene type are updated
        // through updateTaskDocByDocId; the loop below still processes them as well.
        queryWrapper.eq(UsehubTaskDocPo::getTaskId, taskId);
        queryWrapper.eq(UsehubTaskDocPo::getSceneId, sceneId);
        queryWrapper.in(UsehubTaskDocPo::getDocId, insertDocInfoVoList.stream().map(DocInfoVo::getId).collect(Collectors.toList()));
        List<UsehubTaskDocPo> existDocList = iUsehubTaskDocMapper.selectList(queryWrapper);
        if (existDocList != null && !existDocList.isEmpty()) {
            List<Long> existDocIdList = existDocList.stream().map(UsehubTaskDocPo::getDocId).collect(Collectors.toList());
            for (DocInfoVo vo : insertDocInfoVoList) {
                String fsType = vo.getFsType();
                if (existDocIdList.contains(vo.getId())) {
                    if (fsTypeAndNameMap.containsKey(fsType)) {
                        iUsehubTaskDocMapper.updateTaskDocByDocId(taskId, vo.getId().toString());
                    }
                }
            }
        }


        //模板存在时，若该批次下有模板但没有文档的记录则更新该记录，否则新增
        for (DocInfoVo vo : insertDocInfoVoList) {
            // Per document: no fsType inserts an untemplated row, an fsType outside the scene is
            // only logged, and a scene fsType fills an empty slot of that template and batch or
            // adds a new row.
            String fsType = vo.getFsType();
            //模板为空
            if (StringUtils.isEmpty(fsType)) {
                // 直接新增
                UsehubTaskDocPo taskDocPo = new UsehubTaskDocPo();
                taskDocPo.setSceneId(usehubTaskDocDto.getSceneId());
                taskDocPo.setTaskId(usehubTaskDocDto.getTaskId());
                taskDocPo.setDocId(vo.getId());
                taskDocPo.setDocName(vo.getName());
                taskDocPo.setBatchNo(batchNo);
                taskDocPo.setBatchName(batchName);
                iUsehubTaskDocMapper.insert(taskDocPo);
                continue;
            }
            // 模板不属于当前场景，只记录日志
            if (!fsTypeAndNameMap.containsKey(fsType)) {
                // The log line joins fsType, scene id, task id and document id with do_ texts; the
                // document gets no row.
                log.info(CensorResultExportController.do_("") + vo.getFsType() + CensorResultExportController.do_("") + sceneId + CensorResultExportController.do_("") + taskId + CensorResultExportController.do_("") + vo.getId());
                continue;
            }

            // 查询模板文档信息 在taskDocPoList中，templateId==fsType 批次一样，docId等于null 则认为有模板没有文档的文档信息
            int isNoMatchDocIdAndTemplateId = 0;

            // An empty slot is a row of this template and batch with no doc id, as
            // addOrUpdateBatchInfo creates. Example: fsType "7", batch b1 and a staged row
            // (template 7, b1, no doc) make the document fill that row through
            // updateTaskDocByTaskId.
            for (UsehubTaskDocPo taskDocPo : taskDocPoList) {
                if (taskDocPo.getTemplateId() != null && taskDocPo.getTemplateId().toString().equals(fsType) && taskDocPo.getDocId() == null && taskDocPo.getBatchNo().equals(batchNo)) {
                    isNoMatchDocIdAndTemplateId = 1;
                    break;
                }
            }
            // 存在有模板没有文档的记录，更新该记录
            if (isNoMatchDocIdAndTemplateId != 0) {
                // 更新任务文档表中 docId为null 的docId\批次信息
                iUsehubTaskDocMapper.updateTaskDocByTaskId(taskId, Long.valueOf(vo.getFsType()), batchNo, vo.getId().toString());
            } else {
                // 否则直接新增一条
                UsehubTaskDocPo taskDocPo = new UsehubTaskDocPo();
                // No empty slot for this template and batch: a new row is added with the template
                // id and name set.
                taskDocPo.setSceneId(usehubTaskDocDto.getSceneId());
                taskDocPo.setTaskId(usehubTaskDocDto.getTaskId());
                taskDocPo.setDocId(vo.getId());
                taskDocPo.setDocName(vo.getName());
                taskDocPo.setBatchNo(batchNo);
                taskDocPo.setBatchName(batchName);
                if (fsTypeAndNameMap.containsKey(fsType)) {
                    taskDocPo.setTemplateId(Long.valueOf(fsType));
                    taskDocPo.setTemplateName(fsTypeAndNameMap.get(fsType));
                }
                iUsehubTaskDocMapper.insert(taskDocPo);
            }
        }
    }

    /**
     * 启动校审计算
     *
     * @param usehubTaskDto 任务信息
     * @return 任务id
     */
    @Override
    public String startCensor(UsehubTaskDto usehubTaskDto) {
        // Creates the task from the DTO's batch map and records its documents; no rule or
        // extraction work is started here. sceneId must parse as a long.
        String sceneId = usehubTaskDto.getSceneId();
        String sceneName = usehubTaskDto.getSceneName();
        String taskName = usehubTaskDto.getTaskName();
        UsehubTaskPo usehubTaskPo = new UsehubTaskPo();
        usehubTaskPo.setSceneId(Long.valueOf(sceneId));
        usehubTaskPo.setSceneName(sceneName);
        usehubTaskPo.setTaskName(taskName);
        // The task is inserted first so its generated id can be written on every detail and batch
        // row built below.
        usehubTaskPo.setTaskStatus(CensorResultExportController.do_(""));
        usehubTaskPo.setDeleteFlag(0);
        iUsehubTaskMapper.insert(usehubTaskPo);
        int docNum = 0;
        List<UsehubTaskDetailPo> list = new ArrayList<>();
        List<DocInfoPo> docInfoPoList = new ArrayList<>();
        Map<String, String> batchNoAndBatchNameMap = new HashMap<>();
        Map<String, List<TaskDocDto>> taskDocMap = usehubTaskDto.getTaskDocDtoMap();
        List<UsehubTaskBatchPo> taskBatchList = new ArrayList<>();
        // One batch row per map key, with that batch's entry of beforeStartInputData stored as
        // JSON params when present.
        for (Map.Entry<String, List<TaskDocDto>> entryMap : taskDocMap.entrySet()) {
            String batchNo = entryMap.getKey();
            //批次信息
            UsehubTaskBatchPo usehubTaskBatchPo = new UsehubTaskBatchPo();
            usehubTaskBatchPo.setTaskId(usehubTaskPo.getId());
            usehubTaskBatchPo.setBatchNo(batchNo);
            if (usehubTaskDto.getBeforeStartInputData() != null && usehubTaskDto.getBeforeStartInputData().containsKey(batchNo)) {
                Object beforeStartObj = usehubTaskDto.getBeforeStartInputData().get(batchNo);
                usehubTaskBatchPo.setBatchParams(JSONObject.toJSONString(beforeStartObj));
            }
            taskBatchList.add(usehubTaskBatchPo);
            List<TaskDocDto> taskDocDtoList = entryMap.getValue();
            //每个模板下的文档信息
            for (TaskDocDto docDto : taskDocDtoList) {
                // The batch name is taken from the first template entry of each batch and applied
                // to the detail rows after the loop.
                if (!batchNoAndBatchNameMap.containsKey(batchNo)) {
                    batchNoAndBatchNameMap.put(batchNo, docDto.getBatchName());
                }
                List<DocInfoVo> docDtoList = docDto.getDocInfoVos();
                Integer enabled = docDto.getEnabled();
                // A template with no documents fails the start when enabled is 1 and is otherwise
                // skipped. Example: batch b1 with T1 holding d1, d2 and a disabled empty T2, plus
                // b2 with T1 holding d3, gives docNum 3, three detail rows and two batch rows.
                if (docDtoList == null || docDtoList.isEmpty()) {
                    if (enabled != null && enabled == 1) {
                        throw new IDPExcepttion(CensorResultExportController.do_("") + docDto.getTemplateName() + CensorResultExportController.do_(""));
                    }
                    continue;
                }
                // Each document adds a detail row and a DocInfoPo that records the template chosen
                // for it as the document's fsType.
                for (DocInfoVo infoVo : docDtoList) {
                    docNum = docNum + 1;
                    UsehubTaskDetailPo usehubTaskDetailPo = new UsehubTaskDetailPo();
                    usehubTaskDetailPo.setTaskId(usehubTaskPo.getId());
                    usehubTaskDetailPo.setBatchNo(batchNo);
                    usehubTaskDetailPo.setTemplateId(docDto.getTemplateId());
                    usehubTaskDetailPo.setTemplateName(docDto.getTemplateName());
                    usehubTaskDetailPo.setDocId(infoVo.getId());
                    usehubTaskDetailPo.setDocName(infoVo.getName());
                    usehubTaskDetailPo.setFormat(infoVo.getFormat());
                    usehubTaskDetailPo.setDeleteFlag(0);
                    list.add(usehubTaskDetailPo);
                    DocInfoPo docInfoPo = new DocInfoPo();
                    docInfoPo.setId(infoVo.getId());
                    docInfoPo.setFsType(docDto.getTemplateId());
                    docInfoPoList.add(docInfoPo);

                }
            }
        }


        // Zero documents across all batches is rejected; the task row was inserted before this
        // check.
        if (docNum == 0) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        // docNum is written by a second update because the count is known only after the loop.
        usehubTaskPo.setDocNum(docNum);
        iUsehubTaskMapper.updateById(usehubTaskPo);

        // The DTO is filled from the entity after insert, giving the caller the generated id and
        // the create time, creator and org id the entity then holds.
        usehubTaskDto.setId(String.valueOf(usehubTaskPo.getId()));
        usehubTaskDto.setCensorStartDate(usehubTaskPo.getCreateTime());
        usehubTaskDto.setCreator(usehubTaskPo.getCreator());
        usehubTaskDto.setOrgId(usehubTaskPo.getOrgId());

        // Details are inserted one at a time after each gets its batch name from the map.
        for (UsehubTaskDetailPo usehubTaskDetailPo : list) {
            usehubTaskDetailPo.setBatchName(batchNoAndBatchNameMap.get(usehubTaskDetailPo.getBatchNo()));
            iUsehubTaskDetailMapper.insert(usehubTaskDetailPo);
        }
        usehubTaskBatchService.saveBatch(taskBatchList);


        // Each document's fsType is updated to the template it was placed under in this task.
        if(docInfoPoList != null && !docInfoPoList.isEmpty()){
            //更新文档的模板类型
            for (DocInfoPo docInfoPo : docInfoPoList) {
                docInfoMapper.updateById(docInfoPo);
            }
        }

        //删除暂存的信息
        String saveId =  usehubTaskDto.getSaveId();
        // saveId is the task id the staging rows were written under; those rows are deleted once
        // the real task exists.
        if(StringUtils.isNotEmpty(saveId)){
            LambdaQueryWrapper<UsehubTaskDocPo> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(UsehubTaskDocPo::getTaskId,saveId);
            iUsehubTaskDocMapper.delete(queryWrapper);
        }
        return String.valueOf(usehubTaskPo.getId());
    }

    /**
     * 查询所有的校审任务数量
     *
     * @return 任务数量
     */
    @Override
    public long queryAllCensorTaskCount() {
        // Inherited count with no condition over the task table.
        return count();
    }

    /**
     * 删除任务模板下未匹配的文档信息
     *
     * @param taskId     任务id
     * @param templateId 模板id
     */
    @Override
    public void deleteUnmatchedDocInfo(String taskId, String templateId) {
        // templateId must parse as a long.
        iUsehubTaskDocMapper.deleteUnmatchedDocInfo(taskId, Long.valueOf(templateId));
    }

    /**
     * 查询任务信息
     *
     * @param taskId 任务id
     * @return 任务信息
     */
    @Override
    public UsehubTaskPo queryTaskInfo(Long taskId) {
        // Returns null when no task has this id.
        UsehubTaskPo usehubTaskPo = iUsehubTaskMapper.selectById(taskId);
        return usehubTaskPo;

    }

    /**
     * 查询任务文档详情及关联的风格校审信息
     *
     * @param id      任务id
     * @param docName 文档名称
     * @return 批次文档详情
     */
    @Override
    public List<UsehubTaskBatchDetailDto> queryCensorStyleResultDetailInfo(Long id, String docName) {
        // Reuses censorResultDetailInfo's batch, template and document tree and adds style review
        // data to each document entry.
        List<UsehubTaskBatchDetailDto> taskBatchDetailDto = censorResultDetailInfo(id, docName);
        if (taskBatchDetailDto != null && taskBatchDetailDto.size() > 0) {
            for (UsehubTaskBatchDetailDto batchInfo : taskBatchDetailDto) {
                for (UsehubTaskDetailDto templateInfo : batchInfo.getTaskDetailDtoList()) {
                    for (UsehubTaskDetailDto docInfo : templateInfo.getTaskDetailDtoList()) {
                        // A fresh param map per document holds the task id and document id under
                        // do_ keys; the sub task id is added to it only for the second call.
                        Map<String, String> param = new HashMap<String, String>();
                        param.put(CensorResultExportController.do_(""), String.valueOf(id));
                        param.put(CensorResultExportController.do_(""), String.valueOf(docInfo.getDocId()));
                        // Without the optional style bean the entries keep no style data and the
                        // tree is returned as built.
                        if (styleModuleReview != null) {
                            Map<String, Object> styleInfo = styleModuleReview.getListByParam(param);
                            if(styleInfo!= null) {
                                //初始化风格任务信息
                                docInfo.setSubTaskId(String.valueOf(styleInfo.get(CensorResultExportController.do_("")))); //子任务id
                                // The version id is cast to Long, so the style bean has to return
                                // that value as a Long.
                                docInfo.setDocVerId((Long) styleInfo.get(CensorResultExportController.do_("")));
                                //查询风格任务下的所有版本信息
                                param.put(CensorResultExportController.do_(""), docInfo.getSubTaskId());
                                List<Map<String,Object>> styleTaskVersionList = styleModuleReview.getCorrectListByParam(param);
                                docInfo.setStyleTaskVersionList(styleTaskVersionList);
                            }
                        }
                    }
                }
            }
        }
        return taskBatchDetailDto;
    }

    /**
     * 删除已匹配的文档信息
     *
     * @param taskId     任务id
     * @param templateId 模板id
     * @param docId      文档id
     */
    @Override
    public void deleteMatchedDocInfo(String taskId, String templateId, String docId) {
        // docId must parse as a long.
        iUsehubTaskDocMapper.deleteMatchedDocInfo(taskId, templateId, Long.valueOf(docId));
    }


    /**
     * 将数据根据 templateId 和 docId 分组并提取 docName
     *
     * @param data 输入数据列表
     * @return 组织后的数据结构，key 是 templateId，value 是另一个 Map
     */
    public static Map<Long, Map<Long, String>> getLongMap(List<UsehubTaskDetailPo> data) {
        // Groups rows as template id to (doc id to doc name); a repeated doc id under one template
        // keeps the last name, and a null template id is a valid key. Example: (T1,d1,a),
        // (T1,d2,b), (T2,d1,c) give T1 to {d1 a, d2 b} and T2 to {d1 c}.
        Map<Long, Map<Long, String>> groupedData = new HashMap<>();
        for (UsehubTaskDetailPo po : data) {
            Long templateId = po.getTemplateId();
            Long docId = po.getDocId();
            String docName = po.getDocName();

            // 检查 templateId 是否存在在主 Map 中
            if (groupedData.containsKey(templateId)) {
                // 获取对应的子 Map
                Map<Long, String> docMap = groupedData.get(templateId);
                // 将 docId 和 docName 存入子 Map
                docMap.put(docId, docName);
                // 更新主 Map
                groupedData.put(templateId, docMap);
            } else {
                // 创建新的子 Map
                HashMap<Long, String> docMap = new HashMap<>();
                docMap.put(docId, docName);
                // 存入主 Map
                groupedData.put(templateId, docMap);
            }
        }

        return groupedData;
    }

    /**
     * 保存规则结果的反馈记录，并更新规则结果和提取结果
     *
     * @param uFeedbackRecordDto 反馈记录
     */
    @Override
    public void saveUFeedbackRecord(UFeedbackRecordDto uFeedbackRecordDto) {
        // Requires the rule result id; the feedback row is built from the stored rule result plus
        // the user's result, reason, type, document and comments.
        if (uFeedbackRecordDto.getTaskRuleId() == null) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        UsehubTaskRuleResultPo ruleResultPo = iUserhubTaskRuleResultMapper.selectById(uFeedbackRecordDto.getTaskRuleId());
        if (ruleResultPo == null) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        UsehubTaskRuleResultFeedbackPo taskRuleResultReviewPo = new UsehubTaskRuleResultFeedbackPo();
        taskRuleResultReviewPo.setTaskRuleId(uFeedbackRecordDto.getTaskRuleId());
        taskRuleResultReviewPo.setTaskId(ruleResultPo.getTaskId());
        taskRuleResultReviewPo.setBatchNo(ruleResultPo.getBatchNo());
        taskRuleResultReviewPo.setRuleItemId(ruleResultPo.getRuleItemId());
        // Status is a fixed do_ value; the rule item name is the user's when non-empty, else the
        // stored one.
        taskRuleResultReviewPo.setFeedbackStatus(CensorResultExportController.do_(""));
        if (StringUtils.isNotEmpty(uFeedbackRecordDto.getRuleItemName())) {
            taskRuleResultReviewPo.setRuleItemName(uFeedbackRecordDto.getRuleItemName());
        } else {
            taskRuleResultReviewPo.setRuleItemName(ruleResultPo.getRuleItemName());
        }
        taskRuleResultReviewPo.setFeedbackReason(uFeedbackRecordDto.getFeedbackReason());
        taskRuleResultReviewPo.setFeedbackType(uFeedbackRecordDto.getFeedbackType());
        taskRuleResultReviewPo.setRuleItemLevel(ruleResultPo.getRuleItemLevel());
        taskRuleResultReviewPo.setExtractIds(ruleResultPo.getExtractIds());
        taskRuleResultReviewPo.setResult(uFeedbackRecordDto.getResult());
        taskRuleResultReviewPo.setDocId(uFeedbackRecordDto.getDocId());
        taskRuleResultReviewPo.setDocName(uFeedbackRecordDto.getDocName());
        taskRuleResultReviewPo.setRectifyComments(uFeedbackRecordDto.getRectifyComments());
        // The rule result is read again so the feedback row keeps its result from before the
        // overwrite as resultOld.
        UsehubTaskRuleResultPo taskRuleResultPo = iUserhubTaskRuleResultMapper.selectById(uFeedbackRecordDto.getTaskRuleId());
        if (taskRuleResultPo != null) {
            taskRuleResultReviewPo.setResultOld(taskRuleResultPo.getResult());
        }
        // Inserted before its child rows so its generated id can link them.
        userhubTaskRuleResultReviewMapper.insert(taskRuleResultReviewPo);

        // The rule result then takes the feedback result.
        taskRuleResultPo.setResult(uFeedbackRecordDto.getResult());
        iUserhubTaskRuleResultMapper.updateById(taskRuleResultPo);

        if (uFeedbackRecordDto.getExtractResultReviewList() != null && !uFeedbackRecordDto.getExtractResultReviewList().isEmpty()) {
            List<UsehubTaskExtractResultFeedbackPo> taskExtractResultReviewPoList = uFeedbackRecordDto.getExtractResultReviewList();
            // Each child names the extraction result it corrects by taskExtractId.
            List<Long> reviewIds = taskExtractResultReviewPoList.stream().map(UsehubTaskExtractResultFeedbackPo::getTaskExtractId).collect(Collectors.toList());
            if (reviewIds.isEmpty()) {
                throw new IDPExcepttion(CensorResultExportController.do_(""));
            }
            // Loads all named extraction results in one query.
            List<UsehubTaskExtractResultPo> sourceTaskExtractResultList = iUsehubTaskExtractResultMapper.selectBatchIds(reviewIds);
            // Children are completed from their source result, with the current value kept as
            // resultOld; a child whose source is not found is saved as given.
            taskExtractResultReviewPoList.forEach(feedbackPo -> {
                UsehubTaskExtractResultPo targetPo = sourceTaskExtractResultList.stream().filter(item -> item.getId().equals(feedbackPo.getTaskExtractId())).findFirst().orElse(null);
                if (targetPo != null) {
                    feedbackPo.setTaskRuleReviewId(taskRuleResultReviewPo.getId());
                    feedbackPo.setTaskId(targetPo.getTaskId());
                    feedbackPo.setBatchNo(targetPo.getBatchNo());
                    feedbackPo.setExtractType(targetPo.getExtractType());
                    feedbackPo.setDocId(targetPo.getDocId());
                    feedbackPo.setExtractItemId(targetPo.getExtractItemId());
                    feedbackPo.setExtractItemName(targetPo.getExtractItemName());
                    feedbackPo.setReturnType(targetPo.getReturnType());
                    feedbackPo.setResultOld(targetPo.getResult());
                }
            });
            taskExtractResultFeedbackService.saveBatch(taskExtractResultReviewPoList);
            // Overwrites each source result with its child's value; this runs after the copy step
            // above, which already took the old value from the same objects. Several children
            // naming one source update it once each, leaving the last one's value.
            for (UsehubTaskExtractResultFeedbackPo extractResultFeedbackPo : taskExtractResultReviewPoList) {
                for (UsehubTaskExtractResultPo extractResultPo : sourceTaskExtractResultList) {
                    if (extractResultPo.getId().equals(extractResultFeedbackPo.getTaskExtractId())) {
                        extractResultPo.setResult(extractResultFeedbackPo.getResult());
                        iUsehubTaskExtractResultMapper.updateById(extractResultPo);
                    }
                }
            }

        }
    }

    /**
     * 更新任务执行状态
     *
     * @param id              任务Id
     * @param status          任务状态
     * @param error           任务error信息
     */
    @Override
    public void updateTaskStatus(Long id, String status, String error){
        // Writes status, error and an end time of now through updateTaskInfoById on a partly
        // filled entity.
        UsehubTaskPo usehubTaskPo = new UsehubTaskPo();
        usehubTaskPo.setId(id);
        usehubTaskPo.setTaskStatus(status);
        usehubTaskPo.setError(error);
        usehubTaskPo.setEndTime(LocalDateTime.now());
        iUsehubTaskMapper.updateTaskInfoById(usehubTaskPo);
    }

    /**
     * 根据场景I查询任务数
     * @param sceneIds 查询条件
     * @return 场景Id与任务数映射
     */
    @Override
    public Map<Long,Integer> queryCountBySceneId(List<Long> sceneIds){
        // Each row carries a scene id and a count under do_ keys, read ignoring case. A missing
        // scene id maps to 0, a missing count to 0, and a repeated scene id keeps the last count.
        // Example: rows (3, 5) and (4, no count) give {3: 5, 4: 0}.
        List<Map<String, Object>> resultList = iUsehubTaskMapper.queryCountBySceneId(sceneIds);
        //场景Id和任务数对应的关系
        Map<Long, Integer> sceneIdAndCount = new HashMap<>();
        if (resultList != null) {
            for (Map<String, Object> result : resultList) {
                Long sceneId = 0L;
                Object sceneIdObject = MapUtil.getValueIgnoreCase(result, CensorResultExportController.do_(""));
                if (sceneIdObject != null) {
                    sceneId = Long.valueOf(sceneIdObject.toString());
                }

                Integer count = 0;
                Object countObject = MapUtil.getValueIgnoreCase(result, CensorResultExportController.do_(""));
                if (countObject != null) {
                    count = Integer.valueOf(countObject.toString());
                }
                sceneIdAndCount.put(sceneId, count);
            }
        }
        return sceneIdAndCount;
    }

    /**
     * 查询规则结果的反馈记录及关联的提取结果反馈
     *
     * @param query 查询条件
     * @return 反馈记录列表
     */
    @Override
    public List<UFeedbackRecordDto> queryFeedbackList(UFeedbackRecordDto query) {
        List<UFeedbackRecordDto> feedbackRecordList = new ArrayList<>();
        // Feedback rows of one rule result, newest first; none gives an immutable empty list.
        List<UsehubTaskRuleResultFeedbackPo> taskRuleResultFeedbackList = userhubTaskRuleResultReviewMapper.selectList(new QueryWrapper<UsehubTaskRuleResultFeedbackPo>().lambda().eq(UsehubTaskRuleResultFeedbackPo::getTaskRuleId, query.getTaskRuleId()).orderByDesc(UsehubTaskRuleResultFeedbackPo::getCreateTime));
        if (taskRuleResultFeedbackList.isEmpty()) {
            return Collections.emptyList();
        }
        List<Long> reviewIds = taskRuleResultFeedbackList.stream().map(UsehubTaskRuleResultFeedbackPo::getId).collect(Collectors.toList());
        // All extraction feedback children of those rows in one query, newest first, then split
        // per parent by taskRuleReviewId keeping that order.
        List<UsehubTaskExtractResultFeedbackPo> extractResultFeedbackList = taskExtractResultFeedbackService.list(new QueryWrapper<UsehubTaskExtractResultFeedbackPo>().lambda().in(UsehubTaskExtractResultFeedbackPo::getTaskRuleReviewId, reviewIds).orderByDesc(UsehubTaskExtractResultFeedbackPo::getCreateTime));
        feedbackRecordList = taskRuleResultFeedbackList.stream().map(taskRuleResultReviewPo -> {
            UFeedbackRecordDto feedbackRecordDto = new UFeedbackRecordDto();
            feedbackRecordDto.setId(taskRuleResultReviewPo.getId());
            feedbackRecordDto.setTaskRuleId(taskRuleResultReviewPo.getTaskRuleId());
            feedbackRecordDto.setTaskId(taskRuleResultReviewPo.getTaskId());
            feedbackRecordDto.setBatchNo(taskRuleResultReviewPo.getBatchNo());
            feedbackRecordDto.setRuleItemId(taskRuleResultReviewPo.getRuleItemId());
            feedbackRecordDto.setRuleItemName(taskRuleResultReviewPo.getRuleItemName());
            feedbackRecordDto.setRuleItemLevel(taskRuleResultReviewPo.getRuleItemLevel());
            feedbackRecordDto.setExtractIds(taskRuleResultReviewPo.getExtractIds());
            feedbackRecordDto.setResult(taskRuleResultReviewPo.getResult());
            feedbackRecordDto.setResultOld(taskRuleResultReviewPo.getResultOld());
            feedbackRecordDto.setRectifyComments(taskRuleResultReviewPo.getRectifyComments());
            feedbackRecordDto.setDocId(taskRuleResultReviewPo.getDocId());
            feedbackRecordDto.setDocName(taskRuleResultReviewPo.getDocName());
            feedbackRecordDto.setFeedbackReason(taskRuleResultReviewPo.getFeedbackReason());
            feedbackRecordDto.setFeedbackType(taskRuleResultReviewPo.getFeedbackType());
            feedbackRecordDto.setFeedbackStatus(taskRuleResultReviewPo.getFeedbackStatus());
            feedbackRecordDto.setExtractResultReviewList(extractResultFeedbackList.stream().filter(extractItemReviewPo -> extractItemReviewPo.getTaskRuleReviewId().equals(taskRuleResultReviewPo.getId())).collect(Collectors.toList()));
            feedbackRecordDto.setCreateTime(taskRuleResultReviewPo.getCreateTime());
            feedbackRecordDto.setCreator(taskRuleResultReviewPo.getCreator());
            return feedbackRecordDto;
        }).collect(Collectors.toList());
        return feedbackRecordList;
    }

    /**
     * 按批次和模板整理任务下的文档详情
     *
     * @param taskId  任务id
     * @param docName 文档名称
     * @return 批次文档详情
     */
    @Override
    public List<UsehubTaskBatchDetailDto> censorResultDetailInfo(Long taskId, String docName) {
        // docName is passed through DocUtil.queryString before it reaches the query.
        docName = DocUtil.queryString(docName);
        //根据taskId和文档名称查询任务明细，并按批次分组
        List<UsehubTaskDetailPo> taskDetailPos = iUsehubTaskDetailMapper.getTaskDetailByTaskIdAndDocName(taskId, docName);
        Map<String, List<UsehubTaskDetailPo>> taskDetailPoMap = new HashMap<>();
        List<UsehubTaskDetailPo> detailPoList;
        // Groups details by batch number.
        for (UsehubTaskDetailPo detailPo : taskDetailPos) {
            String batchNo = detailPo.getBatchNo();
            if (taskDetailPoMap.containsKey(batchNo)) {
                detailPoList = taskDetailPoMap.get(batchNo);
                detailPoList.add(detailPo);
                taskDetailPoMap.put(batchNo, detailPoList);
            } else {
                detailPoList = new ArrayList<>();
                detailPoList.add(detailPo);
                taskDetailPoMap.put(batchNo, detailPoList);
            }
        }
        List<UsehubTaskBatchDetailDto> allTaskBatchDetailList = new ArrayList<>();
        //整合一个任务下该文档的所有执行详情
        for (Map.Entry<String, List<UsehubTaskDetailPo>> entry : taskDetailPoMap.entrySet()) {
            // Per batch, documents are grouped under their template id; the batch name ends as
            // that of the batch's last detail.
            String batchNo = entry.getKey();
            List<UsehubTaskDetailPo> detailPoList1 = entry.getValue();
            String batchName = "";
            List<UsehubTaskDetailDto> taskDetailDto = new ArrayList<>();
            //Group by template id
            Map<Long, List<UsehubTaskDetailDto>> templateIdTaskDetailPoMap = new HashMap<>();
            List<UsehubTaskDetailDto> usehubTaskDetailDtoList;
            for (UsehubTaskDetailPo detailPo : detailPoList1) {
                batchName = detailPo.getBatchName();
                Long fsType = detailPo.getTemplateId();
                Long docIdInner = detailPo.getDocId();
                String docNameInner = detailPo.getDocName();
                String format = detailPo.getFormat();
                // Rows with neither template nor document are skipped; a document without a
                // template is grouped under a null key.
                if(fsType == null && docIdInner == null){
                    continue;
                }
                if (templateIdTaskDetailPoMap.containsKey(fsType)) {
                    usehubTaskDetailDtoList = templateIdTaskDetailPoMap.get(fsType);
                    UsehubTaskDetailDto usehubTaskDetailDto = new UsehubTaskDetailDto();
                    // Document entries carry a docFlag from do_ and sit under their template entry
                    // built below.
                    usehubTaskDetailDto.setDocFlag(CensorResultExportController.do_(""));
                    usehubTaskDetailDto.setDocId(docIdInner);
                    usehubTaskDetailDto.setDocName(docNameInner);
                    usehubTaskDetailDto.setFormat(format);
                    usehubTaskDetailDtoList.add(usehubTaskDetailDto);
                    templateIdTaskDetailPoMap.put(fsType, usehubTaskDetailDtoList);
                } else {
                    usehubTaskDetailDtoList = new ArrayList<>();
                    UsehubTaskDetailDto usehubTaskDetailDto = new UsehubTaskDetailDto();
                    usehubTaskDetailDto.setDocFlag(CensorResultExportController.do_(""));
                    usehubTaskDetailDto.setDocId(docIdInner);
                    usehubTaskDetailDto.setDocName(docNameInner);
                    usehubTaskDetailDto.setFormat(format);
                    usehubTaskDetailDtoList.add(usehubTaskDetailDto);
                    templateIdTaskDetailPoMap.put(fsType, usehubTaskDetailDtoList);
                }
            }
            //拼装范本信息
            for (Iterator<Map.Entry<Long, List<UsehubTaskDetailDto>>> it2 = templateIdTaskDetailPoMap.entrySet().iterator(); it2.hasNext(); ) {
                Map.Entry<Long, List<UsehubTaskDetailDto>> item2 = it2.next();
                Long templateId = item2.getKey();
                UsehubTaskDetailDto templateDetail = new UsehubTaskDetailDto();
                templateDetail.setTemplateId(templateId);
                String templateName = "";
                // The template name comes from the first detail in the whole task with that id,
                // not only from this batch.
                for (UsehubTaskDetailPo detailPo : taskDetailPos) {
                    if (Objects.equals(detailPo.getTemplateId(), templateId)) {
                        templateName = detailPo.getTemplateName();
                        break;
                    }
                }
                templateDetail.setTemplateName(templateName);
                templateDetail.setDocFlag(CensorResultExportController.do_(""));
                templateDetail.setTaskDetailDtoList(item2.getValue());
                taskDetailDto.add(templateDetail);
            }
            //赋值范本数据
            UsehubTaskBatchDetailDto taskBatchDetailDto = new UsehubTaskBatchDetailDto();
            taskBatchDetailDto.setBatchNo(batchNo);
            taskBatchDetailDto.setBatchName(batchName);
            taskBatchDetailDto.setTaskDetailDtoList(taskDetailDto);
            allTaskBatchDetailList.add(taskBatchDetailDto);
        }
        // Batches sort by batch number as strings, so "10" comes before "9"; templates within a
        // batch follow HashMap order.
        if(allTaskBatchDetailList.size() > 1){
            allTaskBatchDetailList.sort(Comparator.comparing(UsehubTaskBatchDetailDto::getBatchNo));
        }
        return allTaskBatchDetailList;
    }

    /**
     * 根据任务id删除任务
     *
     * @param id 任务id
     */
    @Override
    public void deleteCensorTask(Long id) {
        //更新任务 逻辑删除
        LocalDateTime now = LocalDateTime.now();
        // Task, details, rule results and extraction results are flagged 1 with one shared
        // timestamp; feedback rows of both kinds are deleted through the mappers by task id; style
        // sub tasks are removed when the style bean exists.
        UsehubTaskPo usehubTaskPo = new UsehubTaskPo();
        usehubTaskPo.setId(id);
        usehubTaskPo.setDeleteFlag(1);
        usehubTaskPo.setDeleteTime(now);
        iUsehubTaskMapper.updateTaskInfoById(usehubTaskPo);
        //删除该任务下的关联任务文件信息  逻辑删除
        iUsehubTaskDetailMapper.updateDeleteInfo(id, 1, now);
        //删除批次下的规则执行结果  逻辑删除
        iUserhubTaskRuleResultMapper.updateDeleteInfo(id, 1, now);
        //删除批次下的规则提取项执行结果 逻辑删除
        iUsehubTaskExtractResultMapper.updateInfo(id, 1, now);

        LambdaQueryWrapper<UsehubTaskExtractResultFeedbackPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UsehubTaskExtractResultFeedbackPo::getTaskId, id);
        userhubTaskExtractResultReviewMapper.delete(queryWrapper);

        //删除反馈结果
        LambdaQueryWrapper<UsehubTaskRuleResultFeedbackPo> queryWrapper2 = new LambdaQueryWrapper<>();
        queryWrapper2.eq(UsehubTaskRuleResultFeedbackPo::getTaskId, id);
        userhubTaskRuleResultReviewMapper.delete(queryWrapper2);

        List<Long> taskIdList = new ArrayList<>();
        taskIdList.add(id);
        //查询该任务下是否有风格子任务信息;如果有，直接删除
        List<String> styleTaskId = new ArrayList<String>();

        // getDocSubtaskList takes a list, so the single task id is wrapped, and any returned sub
        // task ids are deleted in one call.
        if(styleModuleReview != null) {
            styleTaskId = styleModuleReview.getDocSubtaskList(taskIdList);
            if (styleTaskId != null && styleTaskId.size() > 0) {
                styleModuleReview.deleteSubtaskBatch(styleTaskId);
            }
        }
    }


    /**
     * Like uploadDocInfo, but the input entities themselves are inserted after scene and task ids
     * are set, and each carries its own template and batch.
     */
    @Override
    public void batchUploadDocInfo(UseHubBatchUploadDocDto usehubBatchDocDto) {
        Long sceneId = usehubBatchDocDto.getSceneId();
        String taskId = usehubBatchDocDto.getTaskId();

        // 查询场景信息
        List<DocTypeVo> docTypeObjectList = sceneDocTypeRelevancyService.getDocTypeObjectList(sceneId);
        if (docTypeObjectList == null || docTypeObjectList.isEmpty()) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        // Build a lookup map
        Map<String, String> fsTypeAndNameMap = new HashMap<>();
        for (DocTypeVo vo : docTypeObjectList) {
            fsTypeAndNameMap.put(String.valueOf(vo.getId()), vo.getDocTypeName());
        }
        //获取上传文档列表
        List<UsehubTaskDocPo> insertDocInfoList = usehubBatchDocDto.getDocPoList();
        if (insertDocInfoList == null || insertDocInfoList.isEmpty()) {
            throw new IDPExcepttion(CensorResultExportController.do_(""));
        }
        // 查询任务信息,数据库存在的任务文档信息
        List<UsehubTaskDocPo> taskDocPoList = iUsehubTaskDocMapper.getTaskDocInfo(sceneId, taskId);
        // 任务下还没有文档信息
        if (taskDocPoList == null || taskDocPoList.isEmpty()) {
            // 直接新增
            for (UsehubTaskDocPo vo : insertDocInfoList) {
                // A null template id becomes the text null, which is no key of the map, so such a
                // row is inserted with no template and no name.
                String fsType = String.valueOf(vo.getTemplateId());
                vo.setSceneId(sceneId);
                vo.setTaskId(taskId);
                if (fsTypeAndNameMap.containsKey(fsType)) {
                    vo.setTemplateId(Long.valueOf(fsType));
                    vo.setTemplateName(fsTypeAndNameMap.get(fsType));
                }
                iUsehubTaskDocMapper.insert(vo);
            }
            return;
        }


        // 查询任务下已存在的相同文档
        LambdaQueryWrapper<UsehubTaskDocPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UsehubTaskDocPo::getTaskId, taskId);
        queryWrapper.eq(UsehubTaskDocPo::getSceneId, sceneId);
        // Finds rows in this task and scene already holding any of the incoming documents.
        queryWrapper.in(UsehubTaskDocPo::getDocId, insertDocInfoList.stream().map(UsehubTaskDocPo::getDocId).collect(Collectors.toList()));
        List<UsehubTaskDocPo> existDocList = iUsehubTaskDocMapper.selectList(queryWrapper);
        if (existDocList != null) {
            for (UsehubTaskDocPo vo : insertDocInfoList) {
                boolean matched = false;
                for (UsehubTaskDocPo existDoc : existDocList) {
                    // The first staged row with the same document is moved to the incoming
                    // template and batch, and that template and batch's empty slot rows are
                    // deleted; the document is then not inserted again.
                    if (!vo.getDocId().equals(existDoc.getDocId())) {
                        continue;
                    }

                    // 更新任务文档的模板和批次信息
                    iUsehubTaskDocMapper.updateTaskDocTypeById(existDoc.getId(), vo.getTemplateId(), "", vo.getBatchNo(), vo.getBatchName());

                    //删除该模板和批次下没有文档的记录
                    LambdaQueryWrapper<UsehubTaskDocPo> deleteQueryWrapper = new LambdaQueryWrapper<>();
                    // Deletes rows of this task, scene, template and batch whose doc id is null.
                    deleteQueryWrapper.eq(UsehubTaskDocPo::getTaskId, taskId);
                    deleteQueryWrapper.eq(UsehubTaskDocPo::getSceneId, sceneId);
                    deleteQueryWrapper.eq(UsehubTaskDocPo::getTemplateId, vo.getTemplateId());
                    deleteQueryWrapper.eq(UsehubTaskDocPo::getBatchNo, vo.getBatchNo());
                    deleteQueryWrapper.and(i -> {
                        // docId为空的记录
                        i.isNull(UsehubTaskDocPo::getDocId);
                    });
                    iUsehubTaskDocMapper.delete(deleteQueryWrapper);
                    matched = true;
                    break;
                }
                // 已存在的文档只做更新，不再新增
                if (matched) {
                    continue;
                }
                // Documents not yet staged in the task are inserted as in the first-upload branch.
                String fsType = String.valueOf(vo.getTemplateId());
                vo.setSceneId(sceneId);
                vo.setTaskId(taskId);
                if (fsTypeAndNameMap.containsKey(fsType)) {
                    vo.setTemplateId(Long.valueOf(fsType));
                    vo.setTemplateName(fsTypeAndNameMap.get(fsType));
                }
                iUsehubTaskDocMapper.insert(vo);
            }
        }
    }

    /**
     * 校审历史任务
     *
     * @param usehubTaskDto
     * @return Page<UsehubTaskPo>
     * @Title: queryCensorTaskList
     * @Description:根据场景id查询校审历史任务分页
     */
    @Override
    public Page<UsehubTaskPo> queryCensorTaskList(UsehubTaskDto usehubTaskDto) {
        // A missing page number or one below 1 becomes 1; a missing size or one below 1 becomes
        // 10.
        if (usehubTaskDto.getCurrent() == null || usehubTaskDto.getCurrent() < 1) {
            usehubTaskDto.setCurrent(1);
        }
        if (usehubTaskDto.getSize() == null || usehubTaskDto.getSize() < 1) {
            usehubTaskDto.setSize(10);
        }
        Page<UsehubTaskPo> p = new Page<>(usehubTaskDto.getCurrent(), usehubTaskDto.getSize());
        Page<UsehubTaskPo> usehubTaskPoPage = iUsehubTaskMapper.queryUsehubTaskList(p, usehubTaskDto);
        List<UsehubTaskPo> usehubTaskPos = usehubTaskPoPage.getRecords();
        if (usehubTaskPos == null || usehubTaskPos.isEmpty()) {
            return usehubTaskPoPage;
        }

        // Each task on the page gets a docNames string built from its detail rows, one detail
        // query per task.
        for (UsehubTaskPo usehubTaskPo : usehubTaskPos) {
            String docNames = "";
            List<UsehubTaskDetailPo> usehubTaskDetailPoList = iUsehubTaskDetailMapper.getUsehubTaskDetailByTaskId(usehubTaskPo.getId());
            if (usehubTaskDetailPoList != null && !usehubTaskDetailPoList.isEmpty()) {
                for (UsehubTaskDetailPo usehubTaskDetailPo : usehubTaskDetailPoList) {
                    // Each document adds its name, a do_ text, its format and another do_ text;
                    // the string is then cut at the last occurrence of the text passed to
                    // lastIndexOf, dropping the tail from there on.
                    docNames += usehubTaskDetailPo.getDocName() + CensorResultExportController.do_("") + usehubTaskDetailPo.getFormat() + CensorResultExportController.do_("");
                }
                if (StringUtils.isNotEmpty(docNames)) {
                    docNames = docNames.substring(0,docNames.lastIndexOf(CensorResultExportController.do_("")));
                }
            }
            usehubTaskPo.setDocNames(docNames);
        }
        //根据任务id查询是否和风格任务是关联的
        List<String> styleTaskId = new ArrayList<String>();
        List<Long> taskIdList = usehubTaskPos.stream().map(UsehubTaskPo::getId).collect(Collectors.toList());
        // Without the style bean, or without linked sub tasks, the page returns here with docNames
        // already filled.
        if(styleModuleReview == null) {
            return usehubTaskPoPage;
        }
        styleTaskId = styleModuleReview.getDocSubtaskList(taskIdList);
        if(styleTaskId == null || styleTaskId.isEmpty()) {
            return usehubTaskPoPage;
        }
        for (UsehubTaskPo usehubTaskPo : usehubTaskPos) {
            // Task ids are compared as strings with the ids getDocSubtaskList returned; matches
            // are marked as having a style review.
            if(styleTaskId.contains(usehubTaskPo.getId().toString())) {
                usehubTaskPo.setHaveStyleReview(true); //关联了风格校审任务
            }
        }


        return usehubTaskPoPage;
    }

    public void censorExecuteDocMatch(String id) {
    }

    @Override
    public void deleteBatchInfo(String taskId, String batchNo) {
        iUsehubTaskDocMapper.deleteBatchInfo(taskId, batchNo);
    }

    /**
     * Removes the scene's details, rule results, extraction results, tasks and staging rows, in
     * that order, through each mapper's deleteBySceneId.
     */
    public void deleteCensorSceneId(Long sceneId) {
        iUsehubTaskDetailMapper.deleteBySceneId(sceneId);
        iUserhubTaskRuleResultMapper.deleteBySceneId(sceneId);
        iUsehubTaskExtractResultMapper.deleteBySceneId(sceneId);
        iUsehubTaskMapper.deleteBySceneId(sceneId);
        iUsehubTaskDocMapper.deleteBySceneId(sceneId);
    }

    @Override
    public void deleteFeedbackDetail(UFeedbackRecordDto fRecord) {
        // Extraction feedback children are deleted before their parent feedback row, both selected
        // by the parent id.
        LambdaQueryWrapper<UsehubTaskExtractResultFeedbackPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(UsehubTaskExtractResultFeedbackPo::getTaskRuleReviewId, fRecord.getId());
        userhubTaskExtractResultReviewMapper.delete(queryWrapper);
        userhubTaskRuleResultReviewMapper.delete(new QueryWrapper<UsehubTaskRuleResultFeedbackPo>().lambda().eq(UsehubTaskRuleResultFeedbackPo::getId, fRecord.getId()));
    }

    /**
     * 解析提取结果的展示值，并筛选出规则关联的提取项
     *
     * @param extractIds      规则关联的提取项id，分隔后的字符串
     * @param extractResults  批次下的提取结果
     * @param ruleResult      规则结果
     * @param taskId          任务id
     * @param sceneId         场景id
     * @return List<UsehubTaskExtractResultPo>
     */
    private List<UsehubTaskExtractResultPo> filterExtractResults(String extractIds, List<UsehubTaskExtractResultPo> extractResults,
                                                                 UsehubTaskRuleResultPo ruleResult, String taskId, String sceneId) {
        // Rewrites every entry of extractResults in place into a display value, then returns those
        // whose extractItemId is in extractIds and, for documents with a template, linked in the
        // scene. Nothing is written back to the database here.
        List<UsehubTaskExtractResultPo> resultList = new ArrayList<>();

        // Null or empty extractIds returns an empty list, though no rewriting happens then either.
        if (extractIds != null && !"".equals(extractIds)) {
            // extractIds is split on a do_ separator into a set of id strings.
            String[] extractIdArray = extractIds.split(CensorResultExportController.do_(""));
            Set<String> extractIdSet = new HashSet<>(Arrays.asList(extractIdArray));

            if (extractResults != null && !extractResults.isEmpty()) {
                for (UsehubTaskExtractResultPo extractResultPo : extractResults) {
                    // TABLE results: a JSON array whose elements are arrays of tables or single
                    // tables. Example: [[t1,t2],t3] yields tables t1, t2, t3. A parse failure is
                    // logged with item name and id and leaves tables unset, so fillRuleGroup then
                    // uses the raw result.
                    if (ReturnTypeEnum.TABLE.getKey().equals(extractResultPo.getReturnType())) {
                        try {
                            List<Table> tableList = new ArrayList<>();
                            JSONArray jsonArray = JSON.parseArray(extractResultPo.getResult());
                            for (Object obj : jsonArray) {
                                if (obj instanceof JSONArray) {
                                    List<Table> collection = JSON.parseArray(obj.toString(), Table.class);
                                    tableList.addAll(collection);
                                }
                                if (obj instanceof JSONObject) {
                                    Table collection = JSON.parseObject(obj.toString(), Table.class);
                                    tableList.add(collection);
                                }
                            }
                            extractResultPo.setTables(tableList);
                        } catch (Exception e) {
                            log.error(CensorResultExportController.do_(""), extractResultPo.getExtractItemName(), extractResultPo.getId());
                        }
                    }
                    // SEAL, SING and WRITEDATE results are a JSON object: without the first do_
                    // key the value becomes empty; with it, a true boolean key picks a text key,
                    // or a fixed text when that text is empty, and otherwise another key's string
                    // is used.
                    if (ReturnTypeEnum.SEAL.getKey().equals(extractResultPo.getReturnType()) || ReturnTypeEnum.SING.getKey().equals(extractResultPo.getReturnType()) || ReturnTypeEnum.WRITEDATE.getKey().equals(extractResultPo.getReturnType())) {
                        JSONObject jsonObject = JSON.parseObject(extractResultPo.getResult());
                        if (jsonObject != null && jsonObject.containsKey(CensorResultExportController.do_(""))) {
                            if (jsonObject.containsKey(CensorResultExportController.do_("")) && jsonObject.getBoolean(CensorResultExportController.do_("")) != null && jsonObject.getBoolean(CensorResultExportController.do_(""))) {
                                if (jsonObject.getString(CensorResultExportController.do_("")) != null && !"".equals(jsonObject.getString(CensorResultExportController.do_("")))) {
                                    extractResultPo.setResult(jsonObject.getString(CensorResultExportController.do_("")));
                                } else {
                                    extractResultPo.setResult(CensorResultExportController.do_(""));
                                }
                            } else {
                                extractResultPo.setResult(jsonObject.getString(CensorResultExportController.do_("")));
                            }
                        } else {
                            extractResultPo.setResult("");
                        }
                    } else if (ReturnTypeEnum.SEALList.getKey().equals(extractResultPo.getReturnType())) {
                        // SEALList: an item with flag and text gives its text, flag without text
                        // gives a fixed text, no flag gives an empty string; the list is stored as
                        // a JSON string array. Example: [(true,"A"), (true,""), (false,"B")] gives
                        // ["A", fixed text, ""]. Blank input becomes a fixed text.
                        if (StringUtils.isNotBlank(extractResultPo.getResult())) {
                            List<SingleSealInfo> sealInfoList = JSON.parseArray(extractResultPo.getResult(), SingleSealInfo.class);
                            ArrayList<String> listSealResult = new ArrayList<>();
                            sealInfoList.forEach(item -> {
                                if (item.isFlag() && StringUtils.isNotBlank(item.getObj_text())) {
                                    listSealResult.add(item.getObj_text());
                                } else if (item.isFlag()) {
                                    listSealResult.add(CensorResultExportController.do_(""));
                                } else {
                                    listSealResult.add("");
                                }
                            });
                            extractResultPo.setResult(JSON.toJSONString(listSealResult));
                        } else {
                            extractResultPo.setResult(CensorResultExportController.do_(""));
                        }
                    } else if (ReturnTypeEnum.WRITEDATELIST.getKey().equals(extractResultPo.getReturnType())) {
                        // WRITEDATELIST keeps each item's text or an empty string, in order, as a
                        // JSON string array; blank input becomes a fixed text.
                        if (StringUtils.isNotBlank(extractResultPo.getResult())) {
                            List<SingleWriteDataInfo> writeDateInfoList = JSON.parseArray(extractResultPo.getResult(), SingleWriteDataInfo.class);
                            ArrayList<String> listWriteResult = new ArrayList<>();
                            writeDateInfoList.forEach(item -> {
                                if (StringUtils.isNotBlank(item.getObj_text())) {
                                    listWriteResult.add(item.getObj_text());
                                } else {
                                    listWriteResult.add("");
                                }
                            });
                            extractResultPo.setResult(JSON.toJSONString(listWriteResult));
                        } else {
                            extractResultPo.setResult(CensorResultExportController.do_(""));
                        }
                    } else if (ReturnTypeEnum.OBJECT.getKey().equals(extractResultPo.getReturnType())) {
                        // OBJECT results whose extract type equals the single do_ value are
                        // replaced by a fixed text.
                        ArrayList<String> extractTypes = new ArrayList<>(Collections.singleton(CensorResultExportController.do_("")));
                        if (extractTypes.contains(extractResultPo.getExtractType())) {
                            extractResultPo.setResult(CensorResultExportController.do_(""));
                        }
                    }


                    // For one extraction item id from do_, result holds a user id that is replaced
                    // by the user's name; a non-numeric value or failed lookup is logged and the
                    // value kept.
                    if (extractResultPo.getExtractItemId().equals(CensorResultExportController.do_(""))) {
                        try {
                            SysUsersVo userInfo = UserUtils.getUserInfoByUserId(Long.valueOf(extractResultPo.getResult()));
                            if (userInfo != null && userInfo.getUserName() != null && !userInfo.getUserName().isEmpty()) {
                                extractResultPo.setResult(userInfo.getUserName());
                            }
                        } catch (Exception e) {
                            log.error(CensorResultExportController.do_(""), e);
                        }
                    }

                    // 只保留规则关联的提取项
                    String extractId = String.valueOf(extractResultPo.getExtractItemId());
                    if (extractIdSet.contains(extractId)) {
                        // For a document, the task detail in that batch gives its template; with a
                        // template the result is kept only when the scene links this rule item,
                        // extraction item and template, and without one it is kept directly.
                        UsehubTaskDetailPo usehubTaskDetailPo = extractResultPo.getDocId() != null ? iUsehubTaskDetailMapper.getDetailByTaskIdAndDocId(Long.valueOf(taskId), extractResultPo.getDocId(), extractResultPo.getBatchNo()) : null;
                        //文档有模板时，需场景中配置了该提取项与模板的关联才添加
                        if (usehubTaskDetailPo != null && usehubTaskDetailPo.getTemplateId() != null) {
                            SceneExtractItemDocTypeRelevancyPo po = new SceneExtractItemDocTypeRelevancyPo();
                            po.setSceneId(Long.parseLong(sceneId));
                            po.setRuleItemId(ruleResult.getRuleItemId());
                            po.setExtractItemId(extractId);
                            po.setDocTypeId(usehubTaskDetailPo.getTemplateId());
                            List<SceneExtractItemDocTypeRelevancyPo> list = sceneExtractItemDocTypeRelevancyService.findAllByCondition(po);
                            if (list != null && list.size() > 0) {
                                resultList.add(extractResultPo);
                            }
                        } else {
                            resultList.add(extractResultPo);
                        }
                    }
                }
            }
        }
        return resultList;

    }

    @Override
    public String ifCensorTaskEnd(String id) {
        // Starts from a default do_ mark; a found task whose status equals one of two do_ values
        // gets the matching mark, and an unknown id keeps the default.
        String resultMark = CensorResultExportController.do_("");
        //根据任务id 查询状态
        UsehubTaskPo usehubTaskPo = iUsehubTaskMapper.getUsehubTaskInfoById(Long.valueOf(id));
        if (usehubTaskPo != null) {
            String taskStatus = usehubTaskPo.getTaskStatus();
            if (CensorResultExportController.do_("").equals(taskStatus)) {
                resultMark = CensorResultExportController.do_("");
            } else if (CensorResultExportController.do_("").equals(taskStatus)) {
                resultMark = CensorResultExportController.do_("");
            }
        }
        return resultMark;
    }


    @Override
    public Map<String, Object> getDocTypeList(Long sceneId, List<DocTypeVo> list, String TaskId) {
        // Builds two entries under do_ keys: the per-batch template view of the task's staging
        // rows, and the file info of documents not placed in a batch with a template. An empty
        // type list gives null for both.
        Map<String, Object> map = new HashMap<>();
        Map<String, List<UsehubTaskDocDto>> allUsehubTaskDocDtoList = new LinkedHashMap<>();
        List<UseHubUploadDocDto> docTypeList = new ArrayList<>();
        List<Object> docInfoList = new ArrayList<>();
        Map<String, String> batchNoAndBatchNameMap = new HashMap<>();
        if (list.isEmpty()) {
            map.put(CensorResultExportController.do_(""), null);
            map.put(CensorResultExportController.do_(""), null);
            return map;
        }
        Map<String, List<UsehubTaskDocPo>> taskDocPoMap = new LinkedHashMap<>();
        //查询任务文档信息
        List<UsehubTaskDocPo> taskDocPoList = new ArrayList<>();
        List<Long> unRelatedDocId = new ArrayList<>();
        // No task id: nothing is staged, so the view is built from the document types alone under
        // a default batch.
        if (TaskId != null && !"".equals(TaskId)) {
            taskDocPoList = iUsehubTaskDocMapper.getTaskDocInfo(sceneId, TaskId);
        }
        if (taskDocPoList != null && !taskDocPoList.isEmpty()) {
            for (UsehubTaskDocPo taskDocPo : taskDocPoList) {
                String batchNo = taskDocPo.getBatchNo();
                String batchName = taskDocPo.getBatchName();
                // A null template id becomes an empty string so the check below treats it as
                // missing.
                String fsType = (taskDocPo.getTemplateId() == null ? "" : taskDocPo.getTemplateId()).toString();

                // Rows with a batch and a template are grouped by batch in first-seen order; all
                // others, including untemplated documents, are listed as unrelated.
                if (batchNo != null && !"".equals(batchNo) && StringUtils.isEmpty(fsType) == false) {
                    List<UsehubTaskDocPo> usehubTaskDocPoList;
                    if (taskDocPoMap.containsKey(batchNo)) {
                        usehubTaskDocPoList = taskDocPoMap.get(batchNo);
                        usehubTaskDocPoList.add(taskDocPo);
                        taskDocPoMap.put(batchNo, usehubTaskDocPoList);
                    } else {
                        usehubTaskDocPoList = new ArrayList<>();
                        usehubTaskDocPoList.add(taskDocPo);
                        taskDocPoMap.put(batchNo, usehubTaskDocPoList);
                    }
                    batchNoAndBatchNameMap.put(batchNo, batchName);
                } else {
                    unRelatedDocId.add(taskDocPo.getDocId());

                }
            }
        }

        //获取未关联的doc信息
        if (!unRelatedDocId.isEmpty()) {
            // Unrelated documents are loaded in one getDocFiles call with the second argument 0.
            List<?> unRelatedDocInfos = docInfoMapper.getDocFiles(unRelatedDocId, 0);
            if (unRelatedDocInfos != null && !unRelatedDocInfos.isEmpty()) {
                docInfoList.addAll(unRelatedDocInfos);
            }
        }
        // Default batch number used only when the task has no grouped rows.
        String unRelectDocBatchNo = CensorResultExportController.do_(""); //批次号
        List<UsehubTaskDocDto> unRelectUsehubTaskDocDtoList = new ArrayList<>();
        for (DocTypeVo vo : list) {
            Long docTypeId = vo.getId();
            String docTypeName = vo.getDocTypeName();
            // For every document type, each batch gets one entry listing its documents of that
            // type, each reloaded through getFileInfo. Example: types T1, T2 and rows (b1,T1,d1),
            // (b1,T2,no doc) give b1 entries T1 with d1 and count 1, and T2 empty with count 0.
            if (!taskDocPoMap.isEmpty()) {
                for (Map.Entry<String, List<UsehubTaskDocPo>> entry : taskDocPoMap.entrySet()) {
                    String batchNo = entry.getKey();
                    List<UsehubTaskDocPo> docPoList = entry.getValue();
                    List<UsehubTaskDocDto> usehubTaskDocDtoList = new ArrayList<>();
                    List<Long> remainDocIdList = new ArrayList<>();
                    List<DocInfoVo> docInfoVoList = new ArrayList<>();
                    Map<Long, String> docIdAndDocNameInfoList = new HashMap<>();
                    for (UsehubTaskDocPo docPo : docPoList) {
                        if (docPo.getDocId() == null) {
                            continue;
                        }
                        if(docPo.getTemplateId() == null) {
                            remainDocIdList.add(docPo.getDocId());
                        }
                        if (docTypeId.equals(docPo.getTemplateId())) {
                            docIdAndDocNameInfoList.put(docPo.getDocId(), docPo.getDocName());
                            DocInfoVo docInfoVo = new DocInfoVo();
                            DocInfoPo docInfoPo = new DocInfoPo(docInfoMapper.getFileInfo(String.valueOf(docPo.getDocId())));
                            docInfoVo.setId(docInfoPo.getId());
                            docInfoVo.setName(docInfoPo.getName());
                            docInfoVo.setFormat(docInfoPo.getFormat());
                            docInfoVo.setFsType(String.valueOf(docInfoPo.getFsType()));
                            docInfoVoList.add(docInfoVo);
                        }

                    }
                    UsehubTaskDocDto usehubTaskDocDto = new UsehubTaskDocDto();
                    usehubTaskDocDto.setTemplateId(docTypeId);
                    usehubTaskDocDto.setTemplateName(docTypeName);
                    usehubTaskDocDto.setBatchNo(batchNo);
                    usehubTaskDocDto.setBatchName(batchNoAndBatchNameMap.get(entry.getKey()));
                    usehubTaskDocDto.setDocInfoVos(docInfoVoList);
                    usehubTaskDocDto.setTaskDocNum(docInfoVoList.size());
                    usehubTaskDocDto.setEnabled(vo.getEnabled());
                    // Entries are appended per batch in the order of the type list.
                    if (allUsehubTaskDocDtoList.containsKey(batchNo)) {
                        usehubTaskDocDtoList = allUsehubTaskDocDtoList.get(batchNo);
                        usehubTaskDocDtoList.add(usehubTaskDocDto);
                        allUsehubTaskDocDtoList.put(batchNo, usehubTaskDocDtoList);
                    } else {
                        usehubTaskDocDtoList.add(usehubTaskDocDto);
                        allUsehubTaskDocDtoList.put(batchNo, usehubTaskDocDtoList);
                    }

                    if (!remainDocIdList.isEmpty()) {
                        List<?> remainDocInfoList = docInfoMapper.getDocFiles(remainDocIdList, 0);
                        if (remainDocInfoList != null && !remainDocInfoList.isEmpty()) {
                            docInfoList.addAll(remainDocInfoList);
                        }
                    }
                }
            } else {
                // Without grouped rows each type gets an empty entry with count 0 in the default
                // batch.
                UsehubTaskDocDto usehubTaskDocDto = new UsehubTaskDocDto();
                usehubTaskDocDto.setTemplateId(docTypeId);
                usehubTaskDocDto.setTemplateName(docTypeName);
                usehubTaskDocDto.setBatchNo(unRelectDocBatchNo);
                usehubTaskDocDto.setTaskDocNum(0);
                usehubTaskDocDto.setEnabled(vo.getEnabled());
                unRelectUsehubTaskDocDtoList.add(usehubTaskDocDto);
            }

        }
        if (!unRelectUsehubTaskDocDtoList.isEmpty()) {
            allUsehubTaskDocDtoList.put(unRelectDocBatchNo, unRelectUsehubTaskDocDtoList);
            // The default batch is named with a fixed do_ text.
            batchNoAndBatchNameMap.put(unRelectDocBatchNo, CensorResultExportController.do_(""));
        }
        // Batches are emitted in LinkedHashMap order, so staged batches keep first-seen order; the
        // default batch appears only when no staged batch exists.
        for (Iterator<Map.Entry<String, List<UsehubTaskDocDto>>> it = allUsehubTaskDocDtoList.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<UsehubTaskDocDto>> item = it.next();
            UseHubUploadDocDto docDto = new UseHubUploadDocDto();
            docDto.setId(item.getKey());
            docDto.setName(batchNoAndBatchNameMap.get(item.getKey()));
            docDto.setUsehubTaskDocDtoList(item.getValue());
            docTypeList.add(docDto);
        }

        map.put(CensorResultExportController.do_(""), docTypeList);
        map.put(CensorResultExportController.do_(""), docInfoList);
        return map;
    }

    /**
     * Copies a new scene name onto the stored task rows of that scene.
     */
    @Override
    public void updateSceneNameInfo(Long sceneId, String sceneName) {
        //修改执行任务历史的场景信息
        iUsehubTaskMapper.updateSceneNameBySceneId(sceneId, sceneName);
    }

}
