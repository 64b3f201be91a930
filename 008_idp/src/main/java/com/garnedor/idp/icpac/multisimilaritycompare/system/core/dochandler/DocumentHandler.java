/*
 * Contract for turning the document in a check request into candidate sentences to compare;
 * implementations may throw on any failure.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;

import java.util.List;

public interface DocumentHandler {

    List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo info) throws Exception;
}
