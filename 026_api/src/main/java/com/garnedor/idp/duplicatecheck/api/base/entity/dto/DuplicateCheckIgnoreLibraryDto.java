/*
 * Extends the ignore-library entity with a global ignore flag and a sentence. Because callSuper is
 * false, equals and hashCode use only these two fields, not the inherited ones.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckIgnoreLibrary;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 忽略句子dto
 */
@Data
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckIgnoreLibraryDto extends DuplicateCheckIgnoreLibrary {
    /**
     * The Lombok all-arguments constructor sets only these two fields.
     */
    private String globalIgnoreFlag;
    private String sentence;

    /**
     * Needed alongside the Lombok all-arguments constructor so the class can still be built empty.
     */
    public DuplicateCheckIgnoreLibraryDto(){
        super();
    }

    @Override
    public String toString() {
        // Prints only the two fields declared here.
        return DuplicateCheckDocumentGroupResult.package_("") + getGlobalIgnoreFlag()
                + DuplicateCheckSimilarityInfoQuery.native_("") + getSentence()
                + DuplicateCheckDocumentGroupResult.package_("");
    }

}
