/*
 * Operations that one duplicate-check strategy offers on a candidate document: text checks with or
 * without vectorization, text vectorization, image vectorization and image comparison, ignoring or
 * un-ignoring sentences, and deleting the remote copy. DuplicateCheckerFactory asks each
 * registered checker's support in turn and hands the document to the first one that accepts it.
 */
package com.garnedor.idp.icpac.core.duplicate;

import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckImgResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationResultResponse;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

public interface DuplicateChecker {

  DuplicateCheckResultResponse checkRepeat(final DuplicateCheckCandidateDocument checkInfo) throws Exception;

  DuplicateCheckResultResponse checkRepeatNoVectorization(DuplicateCheckCandidateDocument checkInfo) throws Exception;

  DuplicateCheckVectorizationResultResponse vectorization(DuplicateCheckCandidateDocument checkInfo)
      throws Exception;

  DuplicateCheckIgnoreResponse addIgnoreSentence(DuplicateCheckCandidateDocument info);

  String deleteRemoteDoc(DuplicateCheckCandidateDocument checkInfo);

  /**
   * Must return true only for documents this checker should handle, since the factory stops at the
   * first match.
   */
  boolean support(DuplicateCheckCandidateDocument candidateDocument);

  DuplicateCheckIgnoreResponse cancelIgnoreSentence(DuplicateCheckCandidateDocument checkInfo);

  void vectorizationImage(DuplicateCheckCandidateDocument checkInfo);

  DuplicateCheckImgResponse checkRepeatImg(DuplicateCheckCandidateDocument checkInfo);

}
