package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 预览规则项重审范围
 */
@Data
public class PreviewRestartScopeDto {

    /** 任务id */
    private String taskId;

    /** 规则项id */
    private Long ruleItemId;
}
