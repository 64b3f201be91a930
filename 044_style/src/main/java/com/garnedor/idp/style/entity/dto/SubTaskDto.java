/*
 * Lombok bean naming a subtask, its task and document, and the rule-library versions it applies.
 */
package com.garnedor.idp.style.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubTaskDto {

    private String subTaskVersionId;
    private String subTaskId;
    private String docId;
    private String taskId;
    /**
     * Holds one version; versionIds below carries several when more apply.
     */
    private Long versionId;
    /**
     * 规则库版本id集合
     */
    private List<Long> versionIds;

}
