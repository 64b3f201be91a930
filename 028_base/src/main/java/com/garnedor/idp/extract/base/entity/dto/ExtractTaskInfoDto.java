package com.garnedor.idp.extract.base.entity.dto;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 提取任务信息
 *
 */
@Data
public class ExtractTaskInfoDto {

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 创建人id
     */
    private Long creatorId;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 文件信息
     */
    private FileBytesInfo fileBytesInfo;
}
