/*
 * Contract for paged sentence reads from one SentenceDataQuery, implemented by
 * DefaultSentenceSelectData. Three methods return sentence pages of a document, and one returns
 * the sentences similar to a single given sentence.
 */
package com.garnedor.idp.icpac.service.data;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.entity.query.SentenceDataQuery;

public interface SentenceSelectData {
    Page<DuplicateCheckSentenceDto> getSentence(SentenceDataQuery sentenceDataQuery);
    Page<DuplicateCheckSentenceDto> getSimilaritySentenceWithTopn(SentenceDataQuery sentenceDataQuery);
    Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(SentenceDataQuery sentenceDataQuery);
    Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(SentenceDataQuery sentenceDataQuery);
}
