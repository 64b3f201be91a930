/*
 * Carries task data between use-hub service steps: merge-file records, task info, task documents,
 * and a map of merge-file values keyed by a Long id.
 */
package com.garnedor.idp.usehub.service.dto;

import com.garnedor.idp.scene.api.dto.TaskDocDto;
import com.garnedor.idp.scene.api.dto.TaskInfoDto;
import com.garnedor.usehub.po.UsehubTaskMergeFilePo;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UseHubTaskInfoDto {
    /**
     * Merge-file records that belong to the task.
     */
    List<UsehubTaskMergeFilePo> usehubTaskMergeFilePoList;
    List<TaskInfoDto> taskInfoList;
    List<TaskDocDto> docDtoList;
    /**
     * The values are untyped, so readers must know what they put here.
     */
    Map<Long, Object> mergeFileMap;
}
