/*
 * Creates information-extraction tasks, runs them in the background and stores their per-document
 * and per-item results, alongside paged listing, lookup, status polling and cascading delete of
 * tasks. executeExtractTask inserts the task row and hands off to runExtractTask, which groups the
 * requested entries by document id and runs each document on a pool of up to ten threads. Each
 * document job resolves item ids, either given directly or expanded from item groups, loads the
 * file bytes, calls the base extraction service and turns its records into detail rows. The
 * collected details are then saved as one summary record per document plus the detail rows, and
 * the task row gets its final status and end time.
 */
package com.garnedor.idp.extract.service.impl;

import cn.hutool.core.thread.ThreadUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.ResultParseUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractRecordDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractTaskInfoDto;
import com.garnedor.idp.extract.base.service.IExtractIBaseService;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDocExtract;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTask;
import com.garnedor.idp.extract.domain.po.ExtractTaskDetail;
import com.garnedor.idp.extract.domain.po.ExtractTaskDocRecord;
import com.garnedor.idp.extract.domain.query.ExtractTaskQuery;
import com.garnedor.idp.extract.mapper.ExtractTaskMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractGroupRelService;
import com.garnedor.idp.extract.service.IExtractItemService;
import com.garnedor.idp.extract.service.IExtractTaskDetailService;
import com.garnedor.idp.extract.service.IExtractTaskDocRecordService;
import com.garnedor.idp.extract.service.IExtractTaskService;
import com.garnedor.idp.interf.DocInfoIoService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 信息抽取任务表（单次抽取/多次抽取） 服务实现类
 */
@Service
public class ExtractTaskServiceImpl extends ServiceImpl<ExtractTaskMapper, ExtractTask> implements IExtractTaskService {
    /**
     * Per-document summary records of a task: written in batch by runExtractTask and removed by
     * task id in deleteByIds.
     */
    @Resource
    private IExtractTaskDocRecordService extractTaskDocService;
    /**
     * Detail rows, one per document and extraction item, saved after all document jobs finish and
     * removed together with their task.
     */
    @Resource
    private IExtractTaskDetailService extractTaskDetailService;
    /**
     * Extraction item definitions, looked up by group id and then one by one by id in
     * buildTaskDetails.
     */
    @Resource
    private IExtractItemService extractItemService;
    /**
     * Runs the actual extraction over an item list and a document's file bytes, returning one
     * record per extracted item.
     */
    @Resource
    private IExtractIBaseService extractIBaseService;
    private static final Logger log = LoggerFactory.getLogger(ExtractTaskServiceImpl.class);

    /**
     * Supplies the file bytes and file name for a document id; a null answer fails that document's
     * job.
     */
    @Resource
    private DocInfoIoService docInfoIoService;

    /**
     * Parent-child group relations, used to widen a selected group to its direct child groups.
     */
    @Autowired
    private IExtractGroupRelService groupRelService;
    /**
     * 根据信息抽取任务id查询信息抽取任务信息
     *
     * @return ExtractTask
     */
    @Override
    public ExtractTask getExtractTaskInfo(Long id) {
        // A row counts as live when its deleteFlag is null or any value other than 1; a row
        // flagged 1 is reported as null, the same as a missing row.
        ExtractTask byId = super.getById(id);
        return byId != null && (byId.getDeleteFlag() == null || byId.getDeleteFlag() != 1) ? byId : null;
    }

    /**
     * Builds the detail rows for one document and throws RuntimeException when the file cannot be
     * loaded or no usable item remains; executeDocExtract turns those throws into a failed
     * CaseResult.
     */
    private List<ExtractTaskDetail> buildTaskDetails(Long taskId, Long docId, List<ExtractTaskDocExtract> extractDocs) {
        List<ExtractTaskDetail> resultList = new ArrayList<>();

        // File bytes are fetched before any item lookups, so a missing document fails early
        // without querying items.
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(docId);

        if (fileBytesInfo == null){
            throw new RuntimeException(ExtractItemPromptBuilder.new_(""));
        }

        List<Long> eIds = new ArrayList<>();
        // Explicit item ids win: an entry's group ids are only used when its extractIds list is
        // null or empty. An entry with extractIds [5, 7] and group ids [3] contributes only items
        // 5 and 7.
        extractDocs.forEach(itemId -> {
            if (itemId.getExtractIds() != null && !itemId.getExtractIds().isEmpty())
                eIds.addAll(itemId.getExtractIds());
            else {
                if (itemId.getExtractGroupId() != null) {
                    LambdaQueryWrapper<ExtractGroupRel> queryWrapper0 = new LambdaQueryWrapper<>();
                    // Collects relations whose pid is one of the selected groups. Their cids plus
                    // the selected groups themselves form the group set, so selected [3] with
                    // relations 3→8 and 3→9 gives [8, 9, 3]. Only one level of children is
                    // followed.
                    queryWrapper0.in(ExtractGroupRel::getPid, itemId.getExtractGroupId());
                    List<ExtractGroupRel> selectedGroups = groupRelService.list(queryWrapper0);
                    List<Long> temp = new ArrayList<>();
                    temp.addAll(selectedGroups.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList()));
                    temp.addAll(itemId.getExtractGroupId());
                    temp = temp.stream().distinct().collect(Collectors.toList());
                    LambdaQueryWrapper<ExtractItem> queryWrapper01 = new LambdaQueryWrapper<>();
                    queryWrapper01.in(ExtractItem::getGroupId, temp);
                    List<ExtractItem> list = extractItemService.list(queryWrapper01);
                    if (list != null) {
                        eIds.addAll(list.stream().map(ExtractItem::getId).collect(Collectors.toList()));
                    }
                }
            }
        });
        // Removes duplicate ids so an item reached through two entries or two groups is extracted
        // only once.
        List<Long> distinctIds = eIds.stream().distinct().collect(Collectors.toList());
        List<ExtractItemInfoDto> list = new ArrayList<>();
        for (Long id : distinctIds) {
            // Ids with no matching item, and items with an empty return type, are skipped without
            // error.
            ExtractItem extractItem = extractItemService.getById(id);
            if (extractItem != null) {
                if (StringUtils.isEmpty(extractItem.getReturnType())) {
                    continue;
                }
                ExtractItemInfoDto infoDto = new ExtractItemInfoDto();
                infoDto.setExtractItemKey(extractItem.getCode());
                infoDto.setExtractItemName(extractItem.getName());
                infoDto.setExtractItemDatatype(extractItem.getReturnType());
                infoDto.setNeedDoc(true);
                list.add(infoDto);
            }
        }
        // Every candidate was filtered out, so the document fails instead of running an extraction
        // with nothing to extract.
        if (list.isEmpty()) {
            throw new RuntimeException(ExtractItemPromptBuilder.new_(""));
        }
        ExtractTaskInfoDto extractTaskInfoDto = new ExtractTaskInfoDto();
        extractTaskInfoDto.setTaskId(taskId);
        extractTaskInfoDto.setFileBytesInfo(fileBytesInfo);

        // Only the first entry's otherParam is applied as the global parameter; otherParam values
        // on later entries for the same document are ignored.
        if (extractDocs != null && extractDocs.get(0) != null && StringUtils.isNotEmpty(extractDocs.get(0).getOtherParam())) {
            fileBytesInfo.setGlobalParam(extractDocs.get(0).getOtherParam());
        }

        List<ExtractRecordDto> execute = extractIBaseService.execute(list, extractTaskInfoDto);
        for (ExtractRecordDto indexDto : execute) {
            // The same returned object is also read through ExtractRecord accessors for the result
            // object, location and extract type.
            ExtractRecord record = (ExtractRecord) (Object) indexDto;
            ExtractTaskDetail detail = new ExtractTaskDetail();
            detail.setTaskId(taskId);
            detail.setDocId(docId);
            detail.setDocName(fileBytesInfo.getFileName());

            detail.setExtractItemId(indexDto.getExtractItemKey());
            detail.setExtractItemName(indexDto.getItemName());
            // ResultParseUtil converts the raw result object into the string stored on the detail.
            detail.setResult(ResultParseUtil.parseExtractValue(record.getResultObject()));
            detail.setReturnType(indexDto.getReturnType());
            String extractErrorMsg = indexDto.getExtractErrorMsg();
            if (StringUtils.isNotEmpty(extractErrorMsg)) {
                // Keeps at most the first 500 characters: a 620-character message is cut to
                // characters 0 to 499.
                if (extractErrorMsg.length() > 500) {
                    extractErrorMsg = extractErrorMsg.substring(0, 500);
                }
            }
            detail.setExtractErrorMsg(extractErrorMsg);
            // Location is stored as a JSON string only when present; otherwise the field stays
            // unset.
            if (record.getLocation() != null) {
                detail.setLocation(JSON.toJSONString(record.getLocation()));
            }
            detail.setExtractType(record.getExtractType());
            detail.setDeleteFlag(0);
            detail.setCreateTime(LocalDateTime.now());
            resultList.add(detail);
        }

        // Every requested item gets a row: items whose key is missing from the results get a
        // placeholder with empty result and empty error. With items A, B, C and results for A and
        // C, one placeholder for B is added. The empty error means runExtractTask counts a
        // placeholder as not failed.
        Set<String> resultSet = resultList.stream().map(ExtractTaskDetail::getExtractItemId).collect(Collectors.toSet());
        for (ExtractItemInfoDto index : list) {
            if (resultSet.contains(index.getExtractItemKey())) {
                continue;
            }
            ExtractTaskDetail detail = new ExtractTaskDetail();
            detail.setTaskId(taskId);
            detail.setDocId(docId);
            detail.setDocName(fileBytesInfo.getFileName());
            detail.setExtractItemId(index.getExtractItemKey());
            detail.setExtractItemName(index.getExtractItemName());
            detail.setResult("");
            detail.setReturnType(index.getExtractItemDatatype());
            detail.setExtractErrorMsg("");
            detail.setDeleteFlag(0);
            detail.setCreateTime(LocalDateTime.now());
            resultList.add(detail);
        }

        return resultList;
    }

    /**
     * 查询信息抽取任务表（单次抽取/多次抽取）列表 分页
     *
     * @return Page<ExtractTask>
     */
    @Override
    public Page<ExtractTask> getList(ExtractTaskQuery query) {
        // Only rows with deleteFlag 0 are listed, with a fuzzy match on task name, an exact match
        // on status when given, and newest first.
        Page<ExtractTask> query1 = query.getPage(ExtractTask.class);
        LambdaQueryWrapper<ExtractTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        if (query.getTaskName() != null && !query.getTaskName().isEmpty()) {
            queryWrapper.like(ExtractTask::getTaskName, query.getTaskName());
        }
        if (query.getTaskStatus() != null && !query.getTaskStatus().isEmpty()) {
            queryWrapper.eq(ExtractTask::getTaskStatus, query.getTaskStatus());
        }
        queryWrapper.orderByDesc(ExtractTask::getCreateTime);
        return (Page<ExtractTask>) this.baseMapper.selectPage(query1, queryWrapper);

    }


    /**
     * 创建信息抽取任务并执行
     *
     * @return ExtractTask
     */
    @Override
    public ExtractTask executeExtractTask(ExtractTaskDto extractTaskDto) {
        // Rejects a null or empty entry list with IDPExcepttion. Otherwise the task is inserted
        // and extraction continues on another thread, so the returned task reflects only its
        // initial state; ifExtractTaskEnd reports progress.
        List<ExtractTaskDocExtract> extractList = extractTaskDto.getExtractTaskDocExtractList();
        if (extractList == null || extractList.size() == 0) {
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));

        } else {
            ExtractTask task = new ExtractTask();
            task.setTaskName(extractTaskDto.getTaskName());
            // Counts distinct document ids: entries for docs [4, 4, 9] give a docNum of 2.
            task.setDocNum(extractList.stream().map(ExtractTaskDocExtract::getDocId).distinct().count()); // 根据docId去重统计文档个数
            task.setTaskStatus(ExtractItemPromptBuilder.new_(""));
            task.setInputParam(JSON.toJSONString(extractList));
            // The insert must come before the background job, because runExtractTask stamps
            // task.getId() onto every detail and document record.
            this.baseMapper.insert(task);

            // Per-document failures are already caught inside executeDocExtract; this handler
            // covers anything else thrown by runExtractTask and writes a failure status, the
            // exception message and an end time onto the task.
            ThreadUtil.execute(() -> {
                try {
                    runExtractTask(task, extractList);
                } catch (Exception e) {
                    log.error(ExtractItemPromptBuilder.new_(""), e);
                    task.setTaskStatus(ExtractItemPromptBuilder.new_(""));
                    task.setError(e.getMessage());
                    task.setEndTime(LocalDateTime.now());
                    updateById(task);
                }
            });
            return task;
        }
    }

    /**
     * Outcome of one document job: success carries the detail rows, failure carries a null detail
     * list and an error text.
     */
    private static class CaseResult {
        private final Long docId;
        private final List<ExtractTaskDetail> details;
        private final String error;
        private final boolean success;

        CaseResult(Long docId, List<ExtractTaskDetail> details, String error, boolean success) {
            this.docId = docId;
            this.details = details;
            this.error = error;
            this.success = success;
        }

        public List<ExtractTaskDetail> getDetails() {
            return details;
        }

        public Long getDocId() {
            return docId;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getError() {
            return error;
        }
    }

    /**
     * 删除任务
     *
     * @return boolean
     */
    @Override
    public boolean deleteByIds(ExtractTaskDto dto) {
        // A single id takes precedence over idList when both are given. Document records go first,
        // then details, then the task. The return value reflects only the task removal; with
        // neither id nor idList, nothing is touched and true is returned.
        if (dto != null && dto.getId() != null) {
            Long taskId = dto.getId();

            // 删除文档任务
            List<ExtractTaskDocRecord> lTaskDocs = extractTaskDocService.list(
                    new LambdaQueryWrapper<ExtractTaskDocRecord>().eq(ExtractTaskDocRecord::getTaskId, taskId));

            // The removeByIds call is skipped when the task has no document records.
            if (lTaskDocs != null && !lTaskDocs.isEmpty()){
                extractTaskDocService.removeByIds(lTaskDocs.stream()
                        .map(ExtractTaskDocRecord::getId)
                        .collect(Collectors.toList()));
            }

            List<ExtractTaskDetail> lTaskDetails = extractTaskDetailService.list(
                    new LambdaQueryWrapper<ExtractTaskDetail>().eq(ExtractTaskDetail::getTaskId, taskId));

            if (lTaskDetails != null && !lTaskDetails.isEmpty()){
                extractTaskDetailService.removeByIds(lTaskDetails.stream()
                        .map(ExtractTaskDetail::getId)
                        .collect(Collectors.toList()));
            }

            return this.removeById(taskId);
        } else if (dto != null && dto.getIdList() != null && !dto.getIdList().isEmpty()) {

            // Same cascade as the single-id branch, matching children with an IN condition over
            // every id in the list.
            List<ExtractTaskDocRecord> taskDocRecords = extractTaskDocService.list(new LambdaQueryWrapper<ExtractTaskDocRecord>().in(ExtractTaskDocRecord::getTaskId, dto.getIdList()));

            if (taskDocRecords != null && !taskDocRecords.isEmpty()){
                extractTaskDocService.removeByIds(taskDocRecords.stream()
                        .map(ExtractTaskDocRecord::getId)
                        .collect(Collectors.toList()));
            }

            List<ExtractTaskDetail> taskDetails = extractTaskDetailService.list(new LambdaQueryWrapper<ExtractTaskDetail>().in(ExtractTaskDetail::getTaskId, dto.getIdList()));

            if (taskDetails != null && !taskDetails.isEmpty()){
                extractTaskDetailService.removeByIds(taskDetails.stream()
                        .map(ExtractTaskDetail::getId)
                        .collect(Collectors.toList()));
            }

            return this.removeByIds(dto.getIdList());
        } else {
            return true;
        }

    }

    /**
     * Starts from a default answer and replaces it only when the task exists and its status equals
     * one of two values; an unknown task id keeps the default.
     */
    @Override
    public String ifExtractTaskEnd(String taskId) {
        String isFinish = ExtractItemPromptBuilder.new_("");
        ExtractTask task = super.getById(taskId);
        if (task != null) {
            String status = task.getTaskStatus();
            if (ExtractItemPromptBuilder.new_("").equals(status)) {
                isFinish = ExtractItemPromptBuilder.new_("");
            } else if (ExtractItemPromptBuilder.new_("").equals(status)) {
                isFinish = ExtractItemPromptBuilder.new_("");
            }
        }
        return isFinish;
    }

    /**
     * Isolates one document so that its failure becomes a CaseResult instead of stopping the other
     * documents. The error text is a fixed prefix followed by the exception message.
     */
    private CaseResult executeDocExtract(Long taskId, Long docId, List<ExtractTaskDocExtract> extractDocs) {
        try {
            List<ExtractTaskDetail> details = buildTaskDetails(taskId, docId, extractDocs);
            return new CaseResult(docId, details, null, true);
        } catch (Exception e) {
            String error = new StringBuilder().insert(0, ExtractItemPromptBuilder.new_("")).append(e.getMessage()).toString();
            log.error(ExtractItemPromptBuilder.new_(""), docId, e);
            return new CaseResult(docId, null, error, false);
        }
    }

    @SuppressWarnings("all")
    private void runExtractTask(ExtractTask task, List<ExtractTaskDocExtract> extractDocs) {
        // Entries for the same document share one job. The pool has min(document count, 10)
        // threads: 25 documents get 10 threads, 3 documents get 3.
        Map<Long, List<ExtractTaskDocExtract>> groupedDocs = extractDocs.stream().collect(Collectors.groupingBy(ExtractTaskDocExtract::getDocId));
        ExecutorService executor = Executors.newFixedThreadPool(Math.min(groupedDocs.size(), 10));
        List<Future<CaseResult>> futures = new ArrayList<>();
        for (Map.Entry<Long, List<ExtractTaskDocExtract>> entry : groupedDocs.entrySet()){
            Long docId = entry.getKey();
            Future<CaseResult> future = executor.submit(() -> executeDocExtract(task.getId(), docId, entry.getValue()));
            futures.add(future);
        }

        List<ExtractTaskDetail> allDetails = new ArrayList<>();
        Map<Long, String> failedCases = new HashMap<>();

        // Results are read in submission order, and each get blocks until that document finishes.
        // An exception from get is recorded under a null document key.
        for (Future<CaseResult> future : futures) {
            try {
                CaseResult result = future.get();
                if (result == null){
                    continue;
                }
                if (result.isSuccess()) {
                    if (result.getDetails() != null) {
                        allDetails.addAll(result.getDetails());
                    }
                } else {
                    failedCases.put(result.getDocId(), result.getError());
                }
            } catch (Exception e) {
                log.error(ExtractItemPromptBuilder.new_(""), e);
                failedCases.put(null, ExtractItemPromptBuilder.new_("") + e.getMessage());
            }
        }

        // Every future has completed by this point, so shutdown only releases the pool threads.
        executor.shutdown();

        // 如果只有一个用例并且失败了，整个任务直接失败
        if (futures.size() == 1) {
            if (failedCases.size() > 0) {
                task.setTaskStatus(ExtractItemPromptBuilder.new_(""));
                task.setError(failedCases.values().iterator().next());
                task.setEndTime(LocalDateTime.now());
                updateById(task);
                return;
            } else if (allDetails.size() > 0) {
                if (allDetails.get(0) != null && StringUtils.isNotEmpty(allDetails.get(0).getExtractErrorMsg())) {
                    task.setTaskStatus(ExtractItemPromptBuilder.new_(""));
                    task.setError(allDetails.get(0).getExtractErrorMsg());
                    task.setEndTime(LocalDateTime.now());
                    updateById(task);
                    return;
                }
            }
        }

        // failedCases is used only in the single-document rule above; with more documents, a
        // failed document ends up with no record and no details. Surviving details are grouped
        // back by document id to build one summary record each.
        if (!allDetails.isEmpty()) {
            Map<Long, List<ExtractTaskDetail>> groupedDetails =
                    allDetails.stream().collect(Collectors.groupingBy(ExtractTaskDetail::getDocId));

            List<ExtractTaskDocRecord> taskDocs = new ArrayList<>();
            for (Map.Entry<Long, List<ExtractTaskDetail>> entry : groupedDetails.entrySet()) {
                ExtractTaskDocRecord taskDoc = new ExtractTaskDocRecord();
                taskDoc.setTaskId(task.getId());
                taskDoc.setDocId(entry.getKey());

                List<ExtractTaskDetail> details = entry.getValue();
                if (details != null && !details.isEmpty()) {
                    taskDoc.setDocName(details.get(0).getDocName());
                    // A document is marked failed only when every detail has an error message, and
                    // it takes the first detail's message. Three details with two errors still get
                    // the success status and an empty error.
                    boolean allFailed = details.stream().allMatch(d -> StringUtils.isNotEmpty(d.getExtractErrorMsg()));

                    if (allFailed) {
                        taskDoc.setResultStatus(ExtractItemPromptBuilder.new_(""));
                        taskDoc.setError(details.get(0).getExtractErrorMsg());
                    } else {
                        taskDoc.setResultStatus(ExtractItemPromptBuilder.new_(""));
                        taskDoc.setError("");
                    }
                } else {
                    // Falls back to the name from the first input entry for this document, or to a
                    // fixed name when no entry matches.
                    Optional<ExtractTaskDocExtract> extractDocOpt = extractDocs.stream()
                            .filter(doc -> doc.getDocId().equals(entry.getKey()))
                            .findFirst();

                    if (extractDocOpt.isPresent()) {
                        taskDoc.setDocName(extractDocOpt.get().getDocName());
                    } else {
                        taskDoc.setDocName(ExtractItemPromptBuilder.new_(""));
                    }

                    taskDoc.setResultStatus(ExtractItemPromptBuilder.new_(""));
                    taskDoc.setError(ExtractItemPromptBuilder.new_(""));
                }

                taskDocs.add(taskDoc);
            }

            // Document records are saved before the details, and both are saved only when at least
            // one detail exists, after which the task gets its success status.
            extractTaskDocService.saveBatch(taskDocs);
            extractTaskDetailService.saveBatch(allDetails);
            task.setTaskStatus(ExtractItemPromptBuilder.new_(""));
        } else {
            // No document produced any detail, so the task ends with a failure status and a fixed
            // error text.
            task.setTaskStatus(ExtractItemPromptBuilder.new_(""));
            task.setError(ExtractItemPromptBuilder.new_(""));
        }

        // Every path that reaches here stamps the end time and persists the final status on the
        // task row.
        task.setEndTime(LocalDateTime.now());
        updateById(task);
    }
}
