/*
 * Declares the single operation that executes a rule file against a project task, given that
 * task's result records.
 */
package com.garnedor.idp.bidreview.api.service;

import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;

import java.util.List;

/**
 * <p>
 * 任务执行服务
 * </p>
 */
public interface BidProjectTaskExecuteService {

    void executeRuleItem(List<BidProjectTaskResultPo> list, String ruleFile, BidProjectTaskPo bidProjectTask);
    
}
