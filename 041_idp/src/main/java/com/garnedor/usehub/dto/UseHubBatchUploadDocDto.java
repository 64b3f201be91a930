package com.garnedor.usehub.dto;

import com.garnedor.usehub.po.UsehubTaskDocPo;
import java.util.List;

import lombok.Data;

/**
 * 批量保存文档匹配信息
 */
@Data
public class UseHubBatchUploadDocDto {

    /** 场景id */
    private Long sceneId;

    /** 任务id */
    private String taskId;

    /** 文档匹配信息 */
    private List<UsehubTaskDocPo> docPoList;
}
