/*
 * Service over DuplicateCheckSentence that adds DTO batch save, deletion by document, paged and
 * unpaged listing, ignore-status updates, and queries that attach each sentence's best match or
 * similarity document.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckSentenceQuery;

import java.util.List;

public interface DuplicateCheckSentenceService extends IService<DuplicateCheckSentence> {
    void saveBatch(List<DuplicateCheckSentenceDto> sentenceDtoList);

    /**
     * Unlike the other delete methods here, it returns a list of String values after deleting by
     * document ids.
     */
    List<String> deleteByDocIds(List<String> docIds);

    Page<? extends DuplicateCheckSentence> getSentenceList(DuplicateCheckSentenceQuery sentenceQuery);

    List<DuplicateCheckSentenceDto> getSentenceListNoPage(DuplicateCheckSentenceQuery sentenceQuery);

    /**
     * Takes the sentence id and a status as plain Strings, so the allowed status values are not
     * enforced by this signature.
     */
    void updateIgnoreSentence(String id, String sTatus);

    /**
     * Returns each sentence with its most similar sentence in one unpaged list.
     */
    List<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(DuplicateCheckSentenceQuery sentenceQuery);

    /**
     * Paged form of the max-similarity query. It returns a concrete Page of DTOs, where the other
     * paged methods use wildcards.
     */
    Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentencePage(DuplicateCheckSentenceQuery sentenceQuery);

    Page<? extends DuplicateCheckSentence> getSentenceWithSimilarityDoc(DuplicateCheckSentenceQuery sentenceQuery);
}
