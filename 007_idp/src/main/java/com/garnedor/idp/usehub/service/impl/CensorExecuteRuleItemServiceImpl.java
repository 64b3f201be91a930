/*
 * Runs rule items grouped by batch number and stores their outcomes as task rule-result rows. For
 * each batch it updates rows that already exist for the same task, batch and rule item, and
 * inserts the rest. executeRuleItem writes a batch-to-(rule item to record) map onto the
 * ExecuteRuleItemDto. saveResult reads that map back, together with the DTO's extract item list
 * and extract info map, so executeRuleItem must run first on the same DTO. init returns its
 * argument unchanged.
 */
package com.garnedor.idp.usehub.service.impl;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.util.ResultParseUtil;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.usehub.controller.BaiduExtractController;
import com.garnedor.usehub.dto.ExecuteRuleItemDto;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;
import com.garnedor.usehub.service.CensorExecuteRuleItemService;
import com.garnedor.usehub.service.TaskRuleResultService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 审核规则项执行服务实现类
 * </p>
 */
@Service
public class CensorExecuteRuleItemServiceImpl implements CensorExecuteRuleItemService {
    private static final Logger log = LoggerFactory.getLogger(CensorExecuteRuleItemServiceImpl.class);

    @Resource
    private TaskRuleResultService taskRuleResultService;

    @Autowired
    private IRuleService ruleService;

    @Override
    public void executeRuleItem(ExecuteRuleItemDto executeRuleItemDto) {
        // Raw maps: the outer key becomes the batch number and the inner key the rule item that
        // saveResult reads back from getRuleItemResultMap.
        HashMap hashMap = new HashMap<>();
        executeRuleItemDto.getRuleExecuteParams().forEach((k, v) -> {
            HashMap objectHashMap = new HashMap<>();
            v.forEach((k2, v2) -> {
                // Makes one rule-service call per inner entry and keeps only the first record of
                // the returned list; an empty list would throw IndexOutOfBoundsException.
                RuleItemRecordVo executeRuleResult = ruleService.executeRuleItems(v2).get(0);
                objectHashMap.put(k2, executeRuleResult);
            });
            hashMap.put(k, objectHashMap);
        });
        executeRuleItemDto.setRuleItemResultMap(hashMap);
    }

    public ExecuteRuleItemDto init(ExecuteRuleItemDto executeRuleItemDto) {
        return executeRuleItemDto;
    }

    @Override
    public void saveResult(ExecuteRuleItemDto executeRuleItemDto) {
        //用户名称
        String userName = String.valueOf(executeRuleItemDto.getCreator());
        LocalDateTime nowTime = LocalDateTime.now();

        Map<String, Map<RuleItemVo, RuleItemRecordVo>> ruleItemResultMap = executeRuleItemDto.getRuleItemResultMap();
        List<SceneExtractItemDto> extractItemList = executeRuleItemDto.getExtractItemList();
        Map infoMap = executeRuleItemDto.getExtractInfoMap();

        Long taskId = executeRuleItemDto.getTaskId();

        for (Map.Entry<String, Map<RuleItemVo, RuleItemRecordVo>> batchNoMap : ruleItemResultMap.entrySet()) {
            String batchNo = batchNoMap.getKey();

            Map<RuleItemVo, RuleItemRecordVo> value = batchNoMap.getValue();
            // A batch with no rule items is skipped, which also avoids building an IN query from
            // an empty id list.
            if (value.isEmpty()) {
                continue;
            }
            Set<RuleItemVo> ruleItemVos = value.keySet();
            List<Long> ruleItemIdList = ruleItemVos.stream().map(RuleItemVo::getId).collect(Collectors.toList());
            // Loads the existing non-deleted rows for this task, batch and these rule items, keyed
            // by rule item id. If two rows share an id, the merge function keeps the first, so
            // only that one is updated.
            Map<Long, UsehubTaskRuleResultPo> ruleItemResultIdMap = taskRuleResultService.lambdaQuery()
                    .eq(UsehubTaskRuleResultPo::getTaskId, taskId)
                    .eq(UsehubTaskRuleResultPo::getBatchNo, batchNo)
                    .in(UsehubTaskRuleResultPo::getRuleItemId, ruleItemIdList)
                    .eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0)
                    .list()
                    .stream().collect(Collectors.toMap(UsehubTaskRuleResultPo::getRuleItemId, t -> t, (t1, t2) -> t1));

            List<UsehubTaskRuleResultPo> updateList = new ArrayList<>();
            List<UsehubTaskRuleResultPo> saveList = new ArrayList<>();

            for (Map.Entry<RuleItemVo, RuleItemRecordVo> ruleItemMap : value.entrySet()) {
                RuleItemVo ruleItemVo = ruleItemMap.getKey();

                RuleItemRecordVo ruleItemRecord = ruleItemMap.getValue();

                String rectifyComments = ruleItemRecord.getRectifyComments();
                //解析整改意见中引用的抽取值
                if (rectifyComments != null && !rectifyComments.isEmpty()) {
                    rectifyComments = ResultParseUtil.parseStr(rectifyComments, infoMap);
                }
                //获取抽取ids
                String extractIds = extractItemList.stream()
                        .filter(e -> e.getRuleItemId() == ruleItemVo.getId())
                        .map(ExtractItemInfoDto::getExtractItemKey)
                        .collect(Collectors.joining(BaiduExtractController.do_("")));

                UsehubTaskRuleResultPo usehubTaskRuleResultPo = ruleItemResultIdMap.get(ruleItemVo.getId());
                // Updates the existing row in place: it overwrites the outcome fields, sets
                // creator and create time to this run, and resets the review status to 0. Task,
                // batch, rule item id, org and delete flag keep their loaded values.
                if (usehubTaskRuleResultPo != null) {
                    usehubTaskRuleResultPo.setResultReason(ruleItemRecord.getResultReason());
                    usehubTaskRuleResultPo.setRuleItemName(ruleItemVo.getRuleItemName());
                    usehubTaskRuleResultPo.setRuleItemLevel(ruleItemVo.getRuleItemLevel());
                    usehubTaskRuleResultPo.setExtractIds(extractIds);
                    usehubTaskRuleResultPo.setResult(ruleItemRecord.getResult());
                    usehubTaskRuleResultPo.setRectifyComments(rectifyComments);
                    usehubTaskRuleResultPo.setCreator(userName);
                    usehubTaskRuleResultPo.setCreateTime(nowTime);
                    usehubTaskRuleResultPo.setReviewStatus(0);
                    updateList.add(usehubTaskRuleResultPo);
                } else {
                    // A new row sets the identity fields as well, with delete flag 0 and review
                    // status 0.
                    usehubTaskRuleResultPo = new UsehubTaskRuleResultPo();
                    usehubTaskRuleResultPo.setTaskId(taskId);
                    usehubTaskRuleResultPo.setBatchNo(batchNo);
                    usehubTaskRuleResultPo.setResultReason(ruleItemRecord.getResultReason());
                    usehubTaskRuleResultPo.setRuleItemId(ruleItemVo.getId());
                    usehubTaskRuleResultPo.setRuleItemName(ruleItemVo.getRuleItemName());
                    usehubTaskRuleResultPo.setRuleItemLevel(ruleItemVo.getRuleItemLevel());
                    usehubTaskRuleResultPo.setExtractIds(extractIds);
                    usehubTaskRuleResultPo.setResult(ruleItemRecord.getResult());
                    usehubTaskRuleResultPo.setRectifyComments(rectifyComments);
                    usehubTaskRuleResultPo.setCreator(userName);
                    usehubTaskRuleResultPo.setCreateTime(nowTime);
                    usehubTaskRuleResultPo.setDeleteFlag(0);
                    usehubTaskRuleResultPo.setOrgId(String.valueOf(executeRuleItemDto.getOrgId()));
                    usehubTaskRuleResultPo.setReviewStatus(0);
                    saveList.add(usehubTaskRuleResultPo);
                }
            }

            // Updates and inserts are issued once per batch, after all of that batch's rule items
            // are processed; an empty list skips its call.
            if (!updateList.isEmpty()) {
                taskRuleResultService.updateBatchById(updateList);
            }
            if (!saveList.isEmpty()) {
                taskRuleResultService.saveBatch(saveList);
            }
        }
    }
}
