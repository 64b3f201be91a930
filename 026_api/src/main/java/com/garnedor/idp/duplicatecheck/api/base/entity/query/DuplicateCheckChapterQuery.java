/*
 * Holds the project ID used to look up duplicate-check chapters.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DuplicateCheckChapterQuery {
    private String projectId;

    public DuplicateCheckChapterQuery(String projectId) {
        this.projectId = projectId;
    }
}
