/*
 * Carries one similarity result between an uploaded document and a similar one, with file name,
 * size and unit added for display.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckResultDto extends DuplicateCheckResult{

    private String fileName;

    private String fileSize;

    private String fileUnit;

    public DuplicateCheckResultDto(String id, String uploadDocId, String similarDocId, Double similarity) {
        super(id, uploadDocId, similarDocId, similarity);
    }

    /**
     * Equality needs only matching uploaded and similar document ids and ignores id, similarity
     * and the file fields, so (r1, A, B, 0.9) and (r2, A, B, 0.5) collapse to one entry in a
     * HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DuplicateCheckResult) {
            DuplicateCheckResult doc = (DuplicateCheckResult) o;
            return Objects.equals(doc.getSimilarDocId(), this.getSimilarDocId()) && Objects.equals(doc.getUploadDocId(), this.getUploadDocId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Summing the two hashes keeps equal pairs hashing alike; swapped ids collide but stay
        // unequal.
        return Objects.hashCode(getSimilarDocId()) + Objects.hashCode(getUploadDocId());
    }

}
