/*
 * Selects duplicate-check results by two lists of document ids, one for uploaded documents and one
 * for similar documents, with Lombok-generated accessors, constructors and equality.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroup;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 查重结果
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckResultQuery {
    private List<String> uploadDocIds;
    private List<String> similarDocIds;

    @Override
    public String toString() {
        // Each list prints through its own toString, such as [a, b], and a null list prints as
        // null; helper strings wrap the two lists and separate them.
        return new StringBuilder()
                .insert(0, DuplicateCheckResultListDto.enum_(""))
                .append(getUploadDocIds())
                .append(DuplicateCheckGroup.public_(""))
                .append(getSimilarDocIds()).append(DuplicateCheckResultListDto.enum_("")).toString();
    }
}
