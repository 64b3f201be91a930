/*
 * Carries a compare task's ids, file names, status and error message to API callers. It is filled
 * from a CompareTask and says whether the compare has finished.
 */
package com.garnedor.idp.compare.api.dto;

import com.garnedor.idp.compare.entity.po.CompareTask;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 比对任务信息：任务id、两份文件、状态（0 未开始，1 执行中 2 完成，3 失败）与失败原因
 */
@Data
@NoArgsConstructor
public class DocumentCompareTaskDto {

    private Long taskId;

    private Long referenceFileId;

    private String referenceFileName;

    private Long compareFileId;

    private String compareFileName;

    private Integer status;

    private String errorMsg;

    /**
     * Copies fields one by one from the task, which must not be null.
     */
    public DocumentCompareTaskDto(CompareTask task) {
        this.taskId = task.getId();
        this.referenceFileId = task.getReferenceFileId();
        this.referenceFileName = task.getReferenceFileName();
        this.compareFileId = task.getCompareFileId();
        this.compareFileName = task.getCompareFileName();
        this.status = task.getStatus();
        this.errorMsg = task.getErrorMsg();
    }

    /**
     * 比对已完成
     */
    public boolean isSuccess() {
        // Equals on the constant is null-safe: a null status gives false, and only status 2 gives
        // true, so failure (3) is false too.
        return Integer.valueOf(2).equals(status);
    }
}
