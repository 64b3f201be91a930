/*
 * Identifies duplicate-check results by project, by uploaded document and its group, and by
 * similar document and its group, all as plain strings with no paging. Lombok generates the
 * accessors, both constructors and field-based equality.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckExcludeLib;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 查重结果
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckResultListQuery {
    private String projectId;
    private String uploadDocumentId;
    private String uploadGroupId;
    private String similarDocumentId;
    private String similarDocumentGroupId;

    @Override
    public String toString() {
        // Starts with a helper string, then appends each field followed by a separator,
        // alternating between the strings from the two helper classes; a null id appears as the
        // text null.
        return new StringBuilder()
                .insert(0, DuplicateCheckExcludeLib.abstract_(""))
                .append(getProjectId()).append(DuplicateCheckChapterQuery.return_(""))
                .append(getUploadDocumentId())
                .append(DuplicateCheckExcludeLib.abstract_(""))
                .append(getUploadGroupId()).append(DuplicateCheckChapterQuery.return_(""))
                .append(getSimilarDocumentId())
                .append(DuplicateCheckExcludeLib.abstract_(""))
                .append(getSimilarDocumentGroupId()).append(DuplicateCheckChapterQuery.return_("")).toString();
    }
}
