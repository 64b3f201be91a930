/*
 * Drives one review task through its stages. init expands the scene configuration, attaches
 * per-batch JSON parameters loaded by task id, and builds one TaskInfoDto per batch, each pairing
 * document types with a single document. executeExtract runs one asynchronous extraction per batch
 * and document on censorExtractExecutor, waits for them, and merges the results per batch number
 * into the config. executeRuleLibs reads those merged results, runs each batch's rule items on
 * censorRuleExecutor, adds records for rule items that cannot run, and hands the collected map to
 * CensorExecuteRuleItemService for saving. executeStyle sends matching documents to the optional
 * style review module, and the before and after methods pass the config to each injected hook. The
 * SceneConfigDto is the shared state: each stage reads what an earlier one wrote, so init must
 * come before extraction, and extraction before rule execution.
 */
package com.garnedor.idp.usehub.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.service.IStyleModuleReview;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.scene.api.dto.ExtractResultDTO;
import com.garnedor.idp.scene.api.dto.SceneConfigDto;
import com.garnedor.idp.scene.api.dto.SceneDocTypeDTO;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.scene.api.dto.TaskDocDto;
import com.garnedor.idp.scene.api.dto.TaskInfoDto;
import com.garnedor.idp.scene.api.extend.SceneConfigExpandBuild;
import com.garnedor.idp.scene.api.po.SceneStyleRuleDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneStyleRuleDocTypeRelevancyService;
import com.garnedor.idp.usehub.config.CensorThreadPoolProperties;
import com.garnedor.idp.usehub.controller.CensorResultExportController;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.usehub.dto.ExecuteExtractDto;
import com.garnedor.usehub.dto.ExecuteRuleItemDto;
import com.garnedor.usehub.dto.ExtractTaskInfoExtend;
import com.garnedor.usehub.hook.ICensorExecuteHook;
import com.garnedor.usehub.po.UsehubTaskBatchPo;
import com.garnedor.usehub.service.CensorExecuteExtractService;
import com.garnedor.usehub.service.CensorExecuteRuleItemService;
import com.garnedor.usehub.service.IUsehubTaskBatchService;
import com.garnedor.usehub.service.SceneExecuteService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 场景执行服务实现类
 * 
 * <p>实现场景执行的核心逻辑,包括初始化、要素提取执行、规则执行和文体审查。
 * 
 * <p><b>核心功能:</b>
 * <ul>
 *   <li>场景初始化和配置加载</li>
 *   <li>要素提取执行</li>
 *   <li>规则项的执行</li>
 *   <li>文体审查执行</li>
 *   <li>在关键节点调用执行钩子</li>
 * </ul>
 * 
 * <p><b>执行流程:</b>
 * <ol>
 *   <li>初始化场景配置 (init)
 *     <ol>
 *       <li>调用iSceneConfigExpandBuild扩展配置</li>
 *       <li>加载批次参数</li>
 *       <li>构建任务列表</li>
 *     </ol>
 *   </li>
 *   <li>执行提取要素 (executeExtract)
 *     <ol>
 *       <li>遍历文档和提取项组合</li>
 *       <li>使用CensorExecuteExtractService执行提取</li>
 *       <li>异步并发执行提取</li>
 *       <li>按批次号聚合提取结果</li>
 *     </ol>
 *   </li>
 *   <li>执行规则 (executeRuleLibs)
 *     <ol>
 *       <li>遍历任务列表和规则项</li>
 *       <li>使用iIRuleService执行规则项</li>
 *       <li>异步并发执行规则审查</li>
 *       <li>通过CensorExecuteRuleItemService保存审查结果</li>
 *     </ol>
 *   </li>
 * </ol>
 * 
 * <p><b>线程池使用:</b>
 * <ul>
 *   <li><b>censorExtractExecutor:</b> 用于要素提取的异步执行</li>
 *   <li><b>censorRuleExecutor:</b> 用于规则执行的异步执行</li>
 * </ul>
 * 
 * <p><b>扩展点:</b>
 * <ul>
 *   <li>可以实现ICensorExecuteHook接口来在关键节点插入自定义逻辑</li>
 *   <li>可以通过iSceneConfigExpandBuild扩展场景配置</li>
 * </ul>
 * 
 * @see SceneExecuteService 场景执行服务接口
 * @see SceneConfigDto 场景配置
 * @see TaskInfoDto 任务信息
 * @see ExtractResultDTO 提取结果
 * @see RuleItemRecordVo 规则执行记录
 * @see com.garnedor.usehub.service.CensorExecuteRuleItemService 规则执行服务
 * @see com.garnedor.usehub.service.CensorExecuteExtractService 抽取执行服务
 */
@Service
public class SceneExecuteServiceImpl implements SceneExecuteService {

    // ========== 依赖注入 ==========
    
    /** 规则执行执行器,用于规则审查的异步并发执行 */
    @Resource(name = "censorRuleExecutor")
    private ExecutorService censorRuleExecutor;

    /** 规则服务,用于执行规则审查 */
    @Autowired
    private IRuleService iIRuleService;

    /** 场景文档类型关联服务,用于查询文档类型与规则库的关联关系 */
    @Autowired
    private SceneStyleRuleDocTypeRelevancyService sceneStyleRuleDocTypeRelevancyService;

    /** 提取执行执行器,用于要素提取的异步并发执行 */
    @Resource(name = "censorExtractExecutor")
    private ExecutorService censorExtractExecutor;

    /** 执行钩子列表,用于在关键节点执行自定义逻辑(可选注入) */
    @Autowired(required = false)
    private List<ICensorExecuteHook> executeHooks;

    /** 审查用批次服务,用于查询批次信息 */
    @Autowired
    private IUsehubTaskBatchService usehubTaskBatchService;

    /** 文体审查模块,用于执行文体审查(可选注入) */
    @Autowired(required = false)
    private IStyleModuleReview styleModuleReview;

    /** 场景配置扩展构建器,用于扩展场景配置 */
    @Autowired
    private SceneConfigExpandBuild iSceneConfigExpandBuild;


    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(SceneExecuteServiceImpl.class);

    /**
     * 审查文档服务
     */
    @Autowired
    private DocInfoService docInfoService;

    /**
     * 执行规则项服务
     */
    @Autowired
    private CensorExecuteRuleItemService iCensorExecuteRuleItemService;

    /**
     * 执行提取内容服务
     */
    @Autowired
    private CensorExecuteExtractService iCensorExecuteExtractService;

    /**
     * 文档服务
     */
    @Autowired
    private DocInfoIoService iDocInfoIoService;


    /**
     * 为无法执行的规则项生成结果记录（结果为3），原因中列出缺少的文档类型
     */
    private void addNoRuleItemRecords(TaskInfoDto taskInfo, String batchNo,
                                      Map<String, Map<RuleItemVo, RuleItemRecordVo>> ruleItemResultMap,
                                      List<SceneExtractItemDto> extractItemList) {
        List<RuleItemVo> noRuleItemList = taskInfo.getNoRuleItemList();
        // When the task has no rule items marked as unable to run (a null or empty list), no
        // records are added for this batch.
        if (CollUtil.isEmpty(noRuleItemList)) {
            return;
        }
        // Collects the doc type ids present in this batch, which are only those for which
        // initTaskInfoList found at least one document; only these count as available when
        // deciding which types are missing.
        Set<Long> docTypeIds = taskInfo.getDocRelMap().keySet().stream()
                .map(SceneDocTypeDTO::getDocTypeId).collect(Collectors.toSet());
        for (RuleItemVo ruleItemVo : noRuleItemList) {
            // For one rule item, keeps only its extract items that need a document whose type is
            // absent from the batch. Example: rule 7 has document-needing items on types 10 and
            // 11, but the batch holds only type 10, so the list becomes the name of type 11.
            // distinct() stops a type from being listed twice when several items point to it.
            List<String> lackDocTypes = extractItemList.stream().filter(
                            extractItemDto -> extractItemDto.getRuleItemId() == ruleItemVo.getId().longValue())
                    .filter(ExtractItemInfoDto::isNeedDoc)
                    .filter(extractItemDto -> !docTypeIds.contains(extractItemDto.getDocTypeId()))
                    .map(extractItemDto -> {
                        // Prefers the readable type name and falls back to the numeric id as text
                        // when the item carries no doc type DTO.
                        if (extractItemDto.getDocTypeDto() != null) {
                            return extractItemDto.getDocTypeDto().getDocTypeName();
                        }
                        return String.valueOf(extractItemDto.getDocTypeId());
                    })
                    .distinct()
                    .collect(Collectors.toList());
            // When nothing is missing, a single reason text is used; otherwise the missing type
            // names are joined with a separator and placed between a leading and a trailing text.
            String cannotExecuteReason = CollUtil.isEmpty(lackDocTypes) ? CensorResultExportController.do_("") :
                    new StringBuilder().insert(0, CensorThreadPoolProperties.try_(""))
                            .append(String.join(CensorResultExportController.do_(""), lackDocTypes))
                            .append(CensorThreadPoolProperties.try_("")).toString();
            RuleItemRecordVo ruleItemRecordVo = new RuleItemRecordVo();
            // The rule item id serves as both the record id and its rule item id.
            ruleItemRecordVo.setId(ruleItemVo.getId());
            ruleItemRecordVo.setRuleItemId(ruleItemVo.getId());
            ruleItemRecordVo.setRuleLibId(ruleItemVo.getRuleLibId());
            // The batch key is a String but the record stores a Long, so a non-numeric batch
            // number throws NumberFormatException here and ends executeRuleLibs.
            ruleItemRecordVo.setBatchNo(Long.valueOf(batchNo));
            ruleItemRecordVo.setResultReason(cannotExecuteReason);
            // Result code 3 is the value this method gives to rule items that could not be
            // executed; executed items take their result from the rule service instead.
            ruleItemRecordVo.setResult(3);
            // computeIfAbsent creates the batch's inner map once. Rule futures of earlier batches
            // may already be writing into the same outer map from executor threads, so the inner
            // map is concurrent as well.
            ruleItemResultMap.computeIfAbsent(batchNo, k -> new ConcurrentHashMap<>()).put(ruleItemVo, ruleItemRecordVo);
        }
    }

    /**
     * 提取要素前的钩子方法
     *
     * @param config 审查配置
     */
    @Override
    public void beforeExtract(SceneConfigDto config) {
        log.info(CensorThreadPoolProperties.try_(""), config.getTaskName());
        // executeHooks is optional and stays null when no hook bean exists, so CollUtil.isNotEmpty
        // covers both null and an empty list and only the first log line runs.
        if (CollUtil.isNotEmpty(executeHooks)) {
            for (ICensorExecuteHook hook : executeHooks) {
                try {
                    // Hooks run in list order on the caller thread and receive the same config
                    // object, so a hook can change it before extraction starts.
                    hook.beforeExtract(config);
                } catch (Exception e) {
                    // An Exception from one hook is logged and does not reach the caller, and the
                    // remaining hooks still run.
                    log.error(CensorResultExportController.do_(""), config.getTaskName(), e);
                }
            }
            // The logged count is the size of the hook list, including hooks that threw.
            log.info(CensorThreadPoolProperties.try_(""), config.getTaskName(), executeHooks.size());
        }
    }

    /**
     * 规则执行前的钩子方法
     *
     * @param config 审查配置
     */
    @Override
    public void beforeExecuteRule(SceneConfigDto config) {
        log.info(CensorThreadPoolProperties.try_(""), config.getTaskName());
        // Same null-or-empty guard as the other hook stages.
        if (CollUtil.isNotEmpty(executeHooks)) {
            for (ICensorExecuteHook hook : executeHooks) {
                try {
                    // Runs after extraction, so hooks can see the extract results that
                    // executeExtract wrote into the config.
                    hook.beforeExecuteRule(config);
                } catch (Exception e) {
                    // A failing hook does not stop the later hooks or the rule stage.
                    log.error(CensorResultExportController.do_(""), config.getTaskName(), e);
                }
            }
            log.info(CensorThreadPoolProperties.try_(""), config.getTaskName(), executeHooks.size());
        }
    }

    /**
     * 执行报告（空实现）
     *
     * @param config 审查配置
     */
    public void executeReport(SceneConfigDto config) {

    }




    /**
     * 初始化场景配置
     * <p>
     * 扩展场景配置，加载批次参数，并初始化任务信息列表
     * </p>
     *
     * @param config 审查配置
     * @return 初始化后的审查配置
     */
    public SceneConfigDto init(SceneConfigDto config) {
        // The expand builder may return a different instance, so the rest of init and the caller
        // use the returned config, not the argument.
        config = iSceneConfigExpandBuild.build(config);
        //查询全部批次参数，转换成以批次号为key，以批次参数为值的map
        LambdaQueryWrapper<UsehubTaskBatchPo> queryWrapper = new LambdaQueryWrapper<>();
        // Restricts the batch rows to this task by task id.
        queryWrapper.eq(UsehubTaskBatchPo::getTaskId, config.getTaskId());
        List<UsehubTaskBatchPo> batchs = usehubTaskBatchService.list(queryWrapper);
        Map<String, JSONObject> batchParams = new HashMap<>();
        // Rows with null parameters are left out, so later lookups by their batch number return
        // null; two rows with the same batch number keep the later row's parsed JSON.
        batchs.forEach(sceneBatch -> {
            if (sceneBatch.getBatchParams() != null) {
                batchParams.put(sceneBatch.getBatchNo(), JSONObject.parseObject(sceneBatch.getBatchParams()));
            }
        });

        // The raw Map cast passes the String-to-JSONObject map to the config setter.
        // initTaskInfoList casts it back, so both sides rely on keys being batch numbers and
        // values being JSONObjects.
        config.setBeforeStartInputData((Map) batchParams);
        // Must run after the parameters are set, because each TaskInfoDto copies its batch's entry
        // from the config.
        initTaskInfoList(config);
        return config;
    }

    /**
     * 提取要素
     * <p>
     * 根据任务信息遍历场景关联的文件类型，执行提取要素任务
     * </p>
     *
     * @param config 审查配置
     */
    @Override
    public void executeExtract(SceneConfigDto config) {
        // Relies on initTaskInfoList having set this list; it sets an empty list when there is
        // nothing to run, which makes this method store an empty result list.
        List<TaskInfoDto> taskInfoList = config.getTaskInfoList();

        List<CompletableFuture<ExtractResultDTO>> futures = new ArrayList<>();
        
        for (TaskInfoDto taskInfo : taskInfoList) {
            String batchNo = taskInfo.getBatchNo();
            
            final TaskInfoDto finalTaskInfo = taskInfo;
            final String finalBatchNo = batchNo;
            
            Map<SceneDocTypeDTO, DocInfoVo> docRelMap = taskInfo.getDocRelMap();
            // A working copy of the batch's extract items. Items are removed once assigned to a
            // document, so each item is sent at most once per batch.
            List<SceneExtractItemDto> temInfo = new ArrayList<>(finalTaskInfo.getExtractItemList());
            
            for (Map.Entry<SceneDocTypeDTO, DocInfoVo> entry : docRelMap.entrySet()) {
                SceneDocTypeDTO classInfo = entry.getKey();
                DocInfoVo docInfoVo = entry.getValue();
                
                // Takes the items bound to this document's type plus every item that needs no
                // document. Because assigned items are removed right after, all items that need no
                // document go to whichever entry the HashMap yields first, and later entries get
                // only their own type's items.
                List<ExtractItemInfoDto> taskInfoList1 = temInfo.stream()
                        .filter(tem -> (tem.getDocTypeId() == classInfo.getDocTypeId()) || !tem.isNeedDoc())
                        .collect(Collectors.toList());
                
                // A document with no matching items starts no extraction task.
                if (taskInfoList1.isEmpty()) {
                    continue;
                }
                temInfo.removeAll(taskInfoList1);
                
                // Deduplicates through a TreeSet ordered on the extract item key. The list sent to
                // the extractor is therefore sorted by key, and of two items sharing a key only
                // the first is kept. Example: keys b, a, b become a, b.
                final List<ExtractItemInfoDto> finalTaskInfoList1 = taskInfoList1.stream()
                        .collect(Collectors.collectingAndThen(
                                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(ExtractItemInfoDto::getExtractItemKey))),
                                ArrayList::new));
                
                final SceneDocTypeDTO finalClassInfo = classInfo;
                final DocInfoVo finalDocInfoVo = docInfoVo;
                
                // The file bytes are read inside the async task, so document reads run on
                // censorExtractExecutor in parallel rather than on the caller thread.
                CompletableFuture<ExtractResultDTO> future = CompletableFuture.supplyAsync(() -> {
                    FileBytesInfo fileBytesInfo = iDocInfoIoService.getFileBytesInfo(finalDocInfoVo.getId());
                    // Gives the extractor the doc type's global parameter configuration, which
                    // initTaskInfoList copied from the scene's doc type list.
                    fileBytesInfo.setGlobalParam(finalClassInfo.getGlobalParamConfig());
                    ExtractTaskInfoExtend extractTaskInfo = new ExtractTaskInfoExtend(finalTaskInfo);
                    // The batch parameters loaded in init travel with each extraction request.
                    extractTaskInfo.setBeforeStartInputData(finalTaskInfo.getBeforeStartInputData());
                    extractTaskInfo.setFileBytesInfo(fileBytesInfo);
                    
                    ExecuteExtractDto executeDto = new ExecuteExtractDto();
                    executeDto.setTaskId(config.getTaskId());
                    // Results are later grouped by ExtractResultDTO.getNo and matched against task
                    // batch numbers. The service's result must therefore carry this number to be
                    // merged into its batch.
                    executeDto.setBatchNo(finalBatchNo);
                    executeDto.setCreator(String.valueOf(config.getCreator()));
                    executeDto.setSceneExtractItemDtoList(finalTaskInfoList1);
                    executeDto.setValueSourceObj(extractTaskInfo);
                    executeDto.setDocId(finalDocInfoVo.getId());
                    executeDto.setFileType(finalClassInfo.getDocTypeId());
                    executeDto.setOrgId(config.getOrgId());
                    
                    return iCensorExecuteExtractService.execute(executeDto);
                }, censorExtractExecutor);
                
                futures.add(future);
            }
        }
        
        // Waits for each extraction in submission order. join wraps a task failure in
        // CompletionException; it is logged, the result becomes null and is filtered out, so one
        // failed document does not drop the other results.
        List<ExtractResultDTO> results = futures.stream()
                .map(future -> {
                    try {
                        return future.join();
                    } catch (Exception e) {
                        log.error(CensorResultExportController.do_(""), config.getTaskName(), e);
                        return null;
                    }
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        
        // Groups by batch number; a result whose number is null makes groupingBy throw
        // NullPointerException.
        Map<String, List<ExtractResultDTO>> resultMap = results.stream()
                .collect(Collectors.groupingBy(ExtractResultDTO::getNo));
        
        List<ExtractResultDTO> extractResultList = new ArrayList<>();
        // Walks the task list again so the merged results follow task order, with at most one
        // entry per batch.
        for (TaskInfoDto taskInfo : taskInfoList) {
            String taskBatchNo = taskInfo.getBatchNo();
            List<ExtractResultDTO> listData = resultMap.get(taskBatchNo);
            // A batch that had no document or whose extractions all failed gets no entry, and
            // executeRuleLibs then skips its rule items.
            if (CollUtil.isEmpty(listData)) {
                log.warn(CensorResultExportController.do_(""), config.getTaskName(), taskBatchNo);
                continue;
            }
            // mergeResult combines the per-document results of one batch into a single result.
            ExtractResultDTO extractResultDTO = new ExtractResultDTO().mergeResult(listData);
            extractResultList.add(extractResultDTO);
        }
        
        // Replaces the config's list; executeRuleLibs looks up each batch's entry here by number.
        config.setExtractResultList(extractResultList);
    }

    /**
     * 初始化任务信息列表
     * <p>
     * 根据场景配置参数（文档类型列表，提取要素列表，规则库列表，文档docId），初始化TaskInfo（程序处理单元）
     * 每个TaskInfo关联了多个文档类型，每个文档类型都会指定具体的文档docId，每个文档都会参加提取要素操作，
     * 然后以TaskInfo为单位，针对具体规则库进行规则审查操作。
     * </p>
     *
     * @param config 审查配置
     */
    @Override
    public void initTaskInfoList(SceneConfigDto config) {
        Map<String, List<TaskDocDto>> taskDocDtoMap = config.getTaskDocDtoMap();
        // A missing task-doc map or a missing doc type list leaves an empty, non-null task list,
        // so the later stages loop over nothing.
        if (taskDocDtoMap == null || taskDocDtoMap.isEmpty()) {
            config.setTaskInfoList(new ArrayList<>());
            return;
        }
        List<SceneDocTypeDTO> docTypeList = config.getDocTypeList();
        if (docTypeList == null || docTypeList.isEmpty()) {
            config.setTaskInfoList(new ArrayList<>());
            return;
        }
        List<TaskInfoDto> taskInfoList = new ArrayList<>();

        // May be null; both uses below check for that before reading a batch's entry.
        Map<String, JSONObject> beforeStartInputData = (Map) config.getBeforeStartInputData();
        // 对每个批次创建任务
        for (Map.Entry<String, List<TaskDocDto>> entry : taskDocDtoMap.entrySet()) {
            TaskInfoDto taskInfo = new TaskInfoDto();
            Map<SceneDocTypeDTO, DocInfoVo> docRelMap = new HashMap<>();
            String batchNo = entry.getKey();
            taskInfo.setBatchNo(batchNo);
            taskInfo.setTaskName(config.getTaskName());
            taskInfo.setTaskId(config.getTaskId());
            taskInfo.setTaskStartTime(config.getCensorStartDate());
            taskInfo.setCreator(config.getCreator());
            if (beforeStartInputData != null && beforeStartInputData.containsKey(batchNo)) {
                // 添加批次参数
                taskInfo.setBeforeStartInputData(beforeStartInputData.get(batchNo));
            }

            List<TaskDocDto> taskDocDtos = entry.getValue();
            for (TaskDocDto taskDocDto : taskDocDtos) {
                // A fresh SceneDocTypeDTO is built from the template id and name instead of
                // reusing the docTypeList entry; only the global parameter config is copied
                // across.
                SceneDocTypeDTO docType = new SceneDocTypeDTO();
                docType.setDocTypeId(taskDocDto.getTemplateId());
                docType.setDocTypeName(taskDocDto.getTemplateName());
                for (SceneDocTypeDTO docTypeDTO : docTypeList) {
                    // Linear search in which the first doc type with the same id supplies the
                    // config; a template without a match keeps no global config.
                    if (docTypeDTO.getDocTypeId() == taskDocDto.getTemplateId().longValue()) {
                        docType.setGlobalParamConfig(docTypeDTO.getGlobalParamConfig());
                        break;
                    }
                }
                // Doc types without documents are left out of docRelMap, and addNoRuleItemRecords
                // later treats such types as missing.
                if (taskDocDto.getDocInfoVos() == null) {
                    continue;
                }
                if (taskDocDto.getDocInfoVos().isEmpty()) {
                    continue;
                }
                // Only the first document of a template is kept, so each doc type key maps to one
                // document per batch.
                docRelMap.put(docType, taskDocDto.getDocInfoVos().get(0));
            }
            taskInfo.setDocRelMap(docRelMap);
            // Passes the scene-wide extract item and rule item lists, so each batch receives the
            // same inputs here.
            taskInfo.setTaskContent(config.getExtractItemList(), config.getRuleItemList());
            // Set again unconditionally, to the batch's parameters or to null when there are none,
            // replacing the conditional assignment above.
            taskInfo.setBeforeStartInputData(beforeStartInputData != null ? beforeStartInputData.get(batchNo) : null);
            taskInfoList.add(taskInfo);
        }
        config.setTaskInfoList(taskInfoList);
    }

    /**
     * 根据任务信息遍历规则项，执行审查规则操作
     * <p>
     * 每个规则项并发执行
     * </p>
     *
     * @param config 审查配置
     */
    @Override
    public void executeRuleLibs(SceneConfigDto config) {
        log.info(CensorResultExportController.do_(""), config.getTaskName());
        // Nanosecond start time for the elapsed-time log at the end.
        long startTime = System.nanoTime();
        List<TaskInfoDto> taskInfoList = config.getTaskInfoList();
        // Outer key is the batch number and inner key the rule item. Concurrent maps are used
        // because rule futures write into them from several executor threads at once.
        ConcurrentHashMap<String, Map<RuleItemVo, RuleItemRecordVo>> ruleItemResultMap = new ConcurrentHashMap<>();
        
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        
        for (TaskInfoDto taskInfo : taskInfoList) {
            final TaskInfoDto finalTaskInfo = taskInfo;
            String batchNo = taskInfo.getBatchNo();
            final String finalBatchNo = batchNo;
            List<RuleItemVo> ruleItemList = taskInfo.getRuleItemList();

            // Records for rule items that cannot run are added on the caller thread before this
            // batch's rule futures are submitted, and they are added even for batches that have no
            // extraction result.
            addNoRuleItemRecords(finalTaskInfo, finalBatchNo, ruleItemResultMap, config.getExtractItemList());

            // Finds this batch's merged extraction result by number and takes the first match;
            // executeExtract must have set the list.
            ExtractResultDTO extractResultDTO = config.getExtractResultList()
                    .stream()
                    .filter(item-> item.getNo().equals(finalBatchNo))
                    .findFirst()
                    .orElse(null);
            
            // Without extraction output, none of the batch's rule items run, so they get no record
            // from the rule service.
            if (extractResultDTO == null) {
                continue;
            }
            
            for (RuleItemVo ruleItemVo : ruleItemList) {
                final RuleItemVo finalRuleItemVo = ruleItemVo;

                // 创建执行DTO
                RuleExecuteItemVo executeItemDto = new RuleExecuteItemVo();
                // Each request carries one rule item id, so each rule item is a separate async
                // task whose records map back to this RuleItemVo.
                executeItemDto.setRuleItemId(new Long[]{ruleItemVo.getId()});
                executeItemDto.setBatchNo(finalBatchNo);
                executeItemDto.setTaskId(config.getTaskId());
                executeItemDto.setCreator(String.valueOf(config.getCreator()));

                Map<String, Object> extractItemMap = new HashMap<>();
                // Picks the scene's extract items that belong to this rule item; the values handed
                // to the rule are keyed by extract item key.
                List<SceneExtractItemDto> ruleExtractItems = config.getExtractItemList()
                        .stream()
                        .filter(extractItemDto -> extractItemDto.getRuleItemId() == finalRuleItemVo.getId().longValue())
                        .collect(Collectors.toList());
                
                for (SceneExtractItemDto item : ruleExtractItems) {
                    // Reads the value from the merged batch result by key, doc type and whether a
                    // document is needed. If two items of the rule share a key, the later item's
                    // value replaces the earlier one in the map.
                    Object value = extractResultDTO.getValue(item.getExtractItemKey(), item.getDocTypeId(), item.isNeedDoc());
                    extractItemMap.put(item.getExtractItemKey(), value);
                }
                executeItemDto.setExtractedData(extractItemMap);
                
                // 异步执行规则
                CompletableFuture<Void> ruleFuture = CompletableFuture.runAsync(() -> {
                    try {
                        // Runs on censorRuleExecutor with the request built above.
                        List<RuleItemRecordVo> ruleItemRecordVoList = iIRuleService.executeRuleItems(executeItemDto);
                        
                        // A null or empty result leaves no record for this rule item, only a
                        // warning.
                        if (CollUtil.isEmpty(ruleItemRecordVoList)) {
                            log.warn(CensorResultExportController.do_(""), config.getTaskName(), finalRuleItemVo.getId());
                            return;
                        }

                        // 保存结果
                        Map<RuleItemVo, RuleItemRecordVo> batchResultMap = ruleItemResultMap.computeIfAbsent(finalBatchNo, k -> new ConcurrentHashMap<>());
                        // Only the first record is kept, matching the single rule item id sent in
                        // the request.
                        batchResultMap.put(finalRuleItemVo, ruleItemRecordVoList.get(0));
                    } catch (Exception e) {
                        // Exceptions are caught inside the task, so its future completes normally
                        // and the failure shows only in this log.
                        log.error(CensorThreadPoolProperties.try_(""), config.getTaskName(), finalRuleItemVo.getId(), e);
                    }
                }, censorRuleExecutor);
                
                futures.add(ruleFuture);
            }
        }
        
        // 等待所有规则执行完成
        long failedCount = futures.stream()
                .map(future -> {
                    try {
                        // Blocks until each rule task ends. Since the task body catches Exception
                        // itself, failedCount counts only failures that escape that catch.
                        future.join();
                        return true;
                    } catch (Exception e) {
                        log.error(CensorThreadPoolProperties.try_(""), config.getTaskName(), e);
                        return false;
                    }
                })
                .filter(success -> !success)
                .count();
        
        if (failedCount > 0) {
            log.warn(CensorThreadPoolProperties.try_(""), config.getTaskName(), failedCount);
        }

        // Maps extract item key to display name for saving; duplicate keys keep the last item's
        // name.
        Map<String, String> extractInfoMap = new HashMap<>();
        config.getExtractItemList().forEach(item -> {
            extractInfoMap.put(item.getExtractItemKey(), item.getExtractItemName());
        });
        ExecuteRuleItemDto executeRuleItemDto = new ExecuteRuleItemDto();
        executeRuleItemDto.setTaskId(config.getTaskId());
        executeRuleItemDto.setSceneId(config.getSceneId());
        executeRuleItemDto.setCreator(config.getCreator());
        executeRuleItemDto.setOrgId(config.getOrgId());
        // The map now holds both the records returned by the rule service and the result-3 records
        // for rule items that could not run.
        executeRuleItemDto.setRuleItemResultMap(ruleItemResultMap);
        executeRuleItemDto.setExtractInfoMap(extractInfoMap);
        executeRuleItemDto.setExtractItemList(config.getExtractItemList());

        // Saving happens once, after all rule futures have been joined, so it sees every record
        // written by them.
        iCensorExecuteRuleItemService.saveResult(executeRuleItemDto);
        config.setRuleItemResultMap(ruleItemResultMap);
        long nanTime = System.nanoTime();
        // Elapsed nanoseconds divided by 1,000,000 gives whole milliseconds; for example,
        // 2,500,000,000 ns logs 2500.
        log.info(CensorResultExportController.do_(""), config.getTaskName(), (nanTime - startTime)/1000000);
    }

    /**
     * 初始化之前的钩子方法
     *
     * @param config 审查配置
     */
    @Override
    public void beforeInit(SceneConfigDto config) {
        log.info(CensorResultExportController.do_(""), config.getTaskName());
        // Same guard as the other hook stages: no hooks means only the first log line runs.
        if (CollUtil.isNotEmpty(executeHooks)) {
            for (ICensorExecuteHook hook : executeHooks) {
                try {
                    // Runs before init, so a hook here sees the config before the expand builder
                    // and the batch parameters are applied.
                    hook.beforeInit(config);
                } catch (Exception e) {
                    log.error(CensorThreadPoolProperties.try_(""), config.getTaskName(), e);
                }
            }
            log.info(CensorResultExportController.do_(""), config.getTaskName(), executeHooks.size());
        }
    }

    /**
     * 执行规则之后的钩子方法
     *
     * @param config 审查配置
     */
    @Override
    public void afterExecuteRule(SceneConfigDto config) {
        log.info(CensorThreadPoolProperties.try_(""), config.getTaskName());
        // Same null-or-empty guard as the other hook stages.
        if (CollUtil.isNotEmpty(executeHooks)) {
            for (ICensorExecuteHook hook : executeHooks) {
                try {
                    // Runs after executeRuleLibs, so the config already holds the rule item result
                    // map.
                    hook.afterExecuteRule(config);
                } catch (Exception e) {
                    log.error(CensorResultExportController.do_(""), config.getTaskName(), e);
                }
            }
            log.info(CensorThreadPoolProperties.try_(""), config.getTaskName(), executeHooks.size());
        }
    }


    /**
     * 执行文体审查
     *
     * @param config 审查配置
     */
    @Override
    public void executeStyle(SceneConfigDto config) {
        log.info(CensorResultExportController.do_(""), config.getTaskName());
        long startTime = System.nanoTime();
        // 1. 查询场景关联的所有启用的文档类型-规则库关系
        SceneStyleRuleDocTypeRelevancyPo relevancyQuery = new SceneStyleRuleDocTypeRelevancyPo();
        relevancyQuery.setSceneId(config.getSceneId());
        relevancyQuery.setEnabled(1); // 只查询启用的关联关系
        // Returns the enabled doc type to rule library relations of this scene.
        List<SceneStyleRuleDocTypeRelevancyPo> relevancies = sceneStyleRuleDocTypeRelevancyService.findAllByParam(relevancyQuery);

        // 2. 构建k=规则库id，v=docIdList
        Map<Long, List<DocInfoVo>> ruleLibDocs = new HashMap<>();
        // No relevancies (null or empty) leave ruleLibDocs empty, so no style review runs.
        if (relevancies != null && relevancies.size() > 0) {
            for (SceneStyleRuleDocTypeRelevancyPo relevancy: relevancies) {
                // Relations missing either the rule library id or the doc type id are ignored.
                if (relevancy.getRuleLibId() == null || relevancy.getDocTypeId() == null) {
                    continue;
                }
                List<DocInfoVo> docIdList = new ArrayList<>();

                // 查找config中docType和docId的对应关系
                Map<String, List<TaskDocDto>> taskDocDtoMap = config.getTaskDocDtoMap();
                // Scans every batch, so one rule library collects matching documents from all
                // batches of the task.
                for (Map.Entry<String, List<TaskDocDto>> entry : taskDocDtoMap.entrySet()) {
                    List<TaskDocDto> taskDocDtos = entry.getValue();
                    for (TaskDocDto taskDoc: taskDocDtos) {
                        if (taskDoc.getDocInfoVos() == null) {
                            continue;
                        }
                        if (taskDoc.getDocInfoVos().isEmpty()) {
                            continue;
                        }
                        // Unlike initTaskInfoList, which keeps only the first document, this loop
                        // considers every document of the matching template.
                        if (taskDoc.getTemplateId().equals(relevancy.getDocTypeId())){
                            // 添加符合格式的文档
                            List<DocInfoVo> docVos = taskDoc.getDocInfoVos();
                            for (DocInfoVo docInfo : docVos) {
                                // Only non-null documents whose format equals one of two accepted
                                // values are sent to style review; other documents of the same
                                // type are skipped.
                                if (docInfo != null
                                        && docInfo.getFormat() != null
                                        && (docInfo.getFormat().equals(CensorThreadPoolProperties.try_("")) || docInfo.getFormat().equals(CensorResultExportController.do_("")))) {
                                    // docType对应的文档
                                    docIdList.add(docInfo);
                                }
                            }
                        }
                    }
                }
                // 添加/合并到map
                if (ruleLibDocs.containsKey(relevancy.getRuleLibId())) {
                    // Relations sharing a rule library add their documents to one list without
                    // deduplication, so a document reached through two relations appears twice.
                    ruleLibDocs.get(relevancy.getRuleLibId()).addAll(docIdList);
                }else {
                    ruleLibDocs.put(relevancy.getRuleLibId(), docIdList);
                }
            }
        }
        // 调用文体审查算法
        for (Map.Entry<Long, List<DocInfoVo>> entry : ruleLibDocs.entrySet()) {
            List<DocInfoVo> docIdList = entry.getValue();
            Long ruleLibId = entry.getKey();
            // Libraries with no matching documents are skipped.
            if (docIdList == null || docIdList.size() <= 0) {
                continue;
            }
            // styleModuleReview is optional; without that bean every library is skipped and the
            // method only logs.
            if (styleModuleReview == null) {
                continue;
            }
            for (DocInfoVo docInfo : docIdList) {
                // A new parameter map per document with six entries: document id, task id, rule
                // library id, document name, creator and organization.
                Map<String, Object> params = new HashMap<>();
                params.put(CensorThreadPoolProperties.try_(""), docInfo.getId());
                params.put(CensorResultExportController.do_(""), config.getTaskId());
                params.put(CensorThreadPoolProperties.try_(""), ruleLibId);
                params.put(CensorResultExportController.do_(""), docInfo.getName());
                params.put(CensorThreadPoolProperties.try_(""), config.getCreator());
                params.put(CensorResultExportController.do_(""), config.getOrgId());

                // Called synchronously, one document at a time on the caller thread, unlike
                // extraction and rule execution.
                styleModuleReview.executeStyle(params);
            }
        }
        long endTime = System.nanoTime();
        // Elapsed milliseconds, computed the same way as in executeRuleLibs.
        log.info(CensorThreadPoolProperties.try_(""), config.getTaskName(), (endTime - startTime)/1000000);
    }
}
