/*
 * Declares a rule-run contract: run one rule base against named parameters to get record rows,
 * save those rows, and convert them to item rows. The default method chains these three steps for
 * each id in an array of rule-base ids and collects all converted rows into one list.
 */
package com.garnedor.idp.rules.serviceinterface;

import com.garnedor.idp.rules.po.RuleInfoRecordPo;
import com.garnedor.idp.rules.po.RuleItemRecordPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rebuild类规则引擎执行Service
 */
public interface RuleExecuteInterface {

    /**
     * 保存规则引擎的执行记录
     */
    void saveExecuteRecord(List<RuleInfoRecordPo> ruleInfoRecords);

    /**
     * ruleBase:执行指标大类
     * 获取指标执行详情
     */
    List<RuleInfoRecordPo> executeRuleBase(int ruleBaseId, Map<String, Object> objectParams);

    /**
     * 对比结果转换
     */
    List<RuleItemRecordPo> transformInfosToItems(List<RuleInfoRecordPo> ruleInfoRecordPoList);

    /**
     * ruleBase:执行指标大类（循环对比）
     * 获取指标执行情况
     */
    default List<RuleItemRecordPo> executeRuleBase(int[] ruleBaseIds, Map<String, Object> objectParams) {
        // A null id array yields an empty list without calling any other method; an empty array
        // reaches the same result through the loop.
        if (ruleBaseIds == null) {
            return new ArrayList<>();
        }
        List<RuleItemRecordPo> ruleItemRecordPoList = new ArrayList<>();
        //规则引擎执行
        for (int ruleBaseId : ruleBaseIds) {
            // For each id the rows are saved before conversion, and results accumulate in array
            // order, so a repeated id runs and saves again.
            List<RuleInfoRecordPo> ruleInfoRecordPoList = executeRuleBase(ruleBaseId, objectParams);
            //保存执行记录
            saveExecuteRecord(ruleInfoRecordPoList);
            //转换为指标项记录
            ruleItemRecordPoList.addAll(transformInfosToItems(ruleInfoRecordPoList));
        }
        return ruleItemRecordPoList;
    }


}
