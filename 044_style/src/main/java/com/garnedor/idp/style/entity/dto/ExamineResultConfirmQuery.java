/*
 * Groups the sub-task, document, examine result and examine point ids into one query object with
 * Lombok accessors.
 */
package com.garnedor.idp.style.entity.dto;

import lombok.Data;

/**
 * All four ids are nullable Strings, and nothing here requires any of them.
 */
@Data
public class ExamineResultConfirmQuery {
    /**
     * 子任务id
     */
    private String subTaskId;

    /**
     * 文档id
     */
    private String docId;

    /**
     * 审查结果id
     */
    private String examineResultId;

    /**
     * 审查点id
     */
    private String examinePointId;
}
