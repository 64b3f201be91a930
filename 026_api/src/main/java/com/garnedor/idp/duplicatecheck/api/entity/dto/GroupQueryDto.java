/*
 * Identifies one group by id, with the document ids to compare and the ids to skip.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 同组文件查询
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GroupQueryDto {

    private String groupId;
    private List<String> docIds;
    private List<String> ignoreDocIds;
}
