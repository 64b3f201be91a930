/*
 * Bundles the candidate sentences and candidate images for a duplicate check; Lombok generates the
 * accessors, equals, hashCode, toString and both constructors.
 */
package com.garnedor.idp.icpac.core.entity;

import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckCandidateElement {
    List<DuplicateCheckCandidateSentence> candidateSentenceList;
    List<DuplicateCheckCandidateImage> candidateImageList;
}
