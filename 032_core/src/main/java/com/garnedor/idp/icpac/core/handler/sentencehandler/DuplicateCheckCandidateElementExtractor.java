/*
 * Declares how a DuplicateCheckCandidateDocument is reduced to one DuplicateCheckCandidateElement.
 * The interface also extends DuplicateCheckObjectClone, typed with itself, so every implementation
 * takes on that contract too.
 */
package com.garnedor.idp.icpac.core.handler.sentencehandler;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateElement;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckObjectClone;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

/**
 * 从候选文档中提取公共特征元素的工具。
 *
 */
public interface DuplicateCheckCandidateElementExtractor
        extends DuplicateCheckObjectClone<DuplicateCheckCandidateElementExtractor> {

    DuplicateCheckCandidateElement extractCandidateElement(DuplicateCheckCandidateDocument document);
}
