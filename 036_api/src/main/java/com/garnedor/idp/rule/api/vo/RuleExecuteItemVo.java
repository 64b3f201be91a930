package com.garnedor.idp.rule.api.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

/**
 * 规则项规则执行vo
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RuleExecuteItemVo {
    /**
     * 规则项id
     */
    private Long[] ruleItemId;
    /**
     * 批次号
     */
    private String batchNo;
    /**
     * 规则执行参数
     */
    Map<String,Object> extractedData;
    /**
     *任务id
     */
    private Long taskId;
    /**
     * 创建人
     */
    private String creator;
}
