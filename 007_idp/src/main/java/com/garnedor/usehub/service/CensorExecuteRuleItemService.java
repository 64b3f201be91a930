package com.garnedor.usehub.service;

import com.garnedor.usehub.dto.ExecuteRuleItemDto;

/**
 * 审核规则项执行服务
 */
public interface CensorExecuteRuleItemService {

    /** 执行规则项 */
    void executeRuleItem(ExecuteRuleItemDto executeRuleItemDto);

    /** 保存规则结果 */
    void saveResult(ExecuteRuleItemDto executeRuleItemDto);
}
