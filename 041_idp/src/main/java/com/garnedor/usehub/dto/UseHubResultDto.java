package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 规则项节点结果查询条件
 */
@Data
public class UseHubResultDto {

    /** 规则结果id */
    private Long id;

    /** 任务id */
    private Long taskId;

    /** 场景id */
    private Long sceneId;

    /** 批次号 */
    private String batchNo;

    /** 规则项id */
    private Long ruleItemId;
}
