/*
 * A Lombok bean with the same fields as IntelReviewFile except its own record id.
 */
package com.garnedor.idp.robot.dto;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 审阅任务的文件列表行
 */
@Data
public class IntelReviewFileDTO {

    private String taskId;

    private String fileId;

    private String fileName;

    private LocalDateTime uploadTime;

    private String versionId;
}
