package com.garnedor.idp.style.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubTaskDto {

    /**
     * The all-args constructor takes fields in declaration order. Four are Strings, so reordering
     * them silently swaps constructor arguments.
     */
    private String subTaskVersionId;
    private String subTaskId;
    private String docId;
    private String taskId;
    private Long versionId;

}
