package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 按规则项重新审查
 */
@Data
public class RestartRuleItemDto {

    /** 任务id */
    private String taskId;

    /** 批次号 */
    private String batchNo;

    /** 规则项id */
    private Long ruleItemId;

    /** 重审范围 */
    private String scopeType;

    /** 是否重新提取 */
    private Boolean needRestartExtract;
}
