package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 新增或修改批次
 */
@Data
public class UsehubAddBatchInfoDto {

    /** 批次号（为空时新增） */
    private String id;

    /** 批次名称 */
    private String name;

    /** 场景id */
    private Long sceneId;

    /** 任务id */
    private String taskId;
}
