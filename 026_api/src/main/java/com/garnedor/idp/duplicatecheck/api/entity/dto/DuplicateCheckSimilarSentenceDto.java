/*
 * Extends a similar-sentence record with the matched document's id, file size, file unit and
 * creator, with Lombok generating the accessors.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import lombok.Data;

@Data
public class DuplicateCheckSimilarSentenceDto extends DuplicateCheckSimilarSentence {
    private String similarityDocId;
    private String fileSize;
    private String fileUnit;
    private String creator;
}
