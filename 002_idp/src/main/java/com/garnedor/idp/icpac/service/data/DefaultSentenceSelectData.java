/*
 * Turns a SentenceDataQuery into duplicate-check sentence or similar-sentence queries and hands
 * each to the matching service, returning that service's page unchanged. Three of the four reads
 * first resolve a result id through getResultId, which looks up the stored result linking the
 * uploaded document to one similar library document; getSentenceWithMaxSimiSentence skips that
 * step. Each method copies current and size, so PageQueryVo paging passes straight through. No
 * state is kept between calls besides the three injected services.
 */
package com.garnedor.idp.icpac.service.data;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarSentenceQuery;
import com.garnedor.idp.icpac.entity.query.SentenceDataQuery;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;
import com.garnedor.idp.icpac.service.DuplicateCheckSimilarSentenceService;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class DefaultSentenceSelectData implements SentenceSelectData {
    /**
     * Used only by getResultId, to find the result row for a pair of documents.
     */
    @Resource
    private DuplicateCheckResultService resultService;
    @Resource
    private DuplicateCheckSentenceService sentenceService;
    @Resource
    private DuplicateCheckSimilarSentenceService similarSentenceService;

    @Override
    public Page<DuplicateCheckSentenceDto> getSentence(SentenceDataQuery sentenceDataQuery) {
        // This is empty when no similar document id was given, so the sentence query then carries
        // an empty result id alongside the document id.
        String resultId = getResultId(sentenceDataQuery);

        DuplicateCheckSentenceQuery duplicateCheckSentenceQuery = new DuplicateCheckSentenceQuery();
        duplicateCheckSentenceQuery.setDocId(sentenceDataQuery.getDocumentId());
        duplicateCheckSentenceQuery.setResultId(resultId);
        duplicateCheckSentenceQuery.setSimilarity(sentenceDataQuery.getSimilarity());
        duplicateCheckSentenceQuery.setCurrent(sentenceDataQuery.getCurrent());
        duplicateCheckSentenceQuery.setSize(sentenceDataQuery.getSize());
        return sentenceService.getSentenceList(duplicateCheckSentenceQuery);
    }

    /**
     * Works like getSentence, but also passes the topN count and the list of document ids, and
     * calls the top-N variant of the sentence service.
     */
    @Override
    public Page<DuplicateCheckSentenceDto> getSimilaritySentenceWithTopn(SentenceDataQuery sentenceDataQuery) {
        String resultId = getResultId(sentenceDataQuery);

        DuplicateCheckSentenceQuery duplicateCheckSentenceQuery = new DuplicateCheckSentenceQuery();
        duplicateCheckSentenceQuery.setDocId(sentenceDataQuery.getDocumentId());
        duplicateCheckSentenceQuery.setResultId(resultId);
        duplicateCheckSentenceQuery.setSimilarity(sentenceDataQuery.getSimilarity());
        duplicateCheckSentenceQuery.setCurrent(sentenceDataQuery.getCurrent());
        duplicateCheckSentenceQuery.setSize(sentenceDataQuery.getSize());
        duplicateCheckSentenceQuery.setTopN(sentenceDataQuery.getTopN());
        duplicateCheckSentenceQuery.setDocIds(sentenceDataQuery.getDocumentIds());
        return sentenceService.getSentenceListWithTopn(duplicateCheckSentenceQuery);
    }

    /**
     * Reads by document id and page flag only; the similar document, result id and similarity in
     * the query are ignored here.
     */
    @Override
    public Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(SentenceDataQuery sentenceDataQuery) {
        DuplicateCheckSentenceQuery duplicateCheckSentenceQuery = new DuplicateCheckSentenceQuery();
        duplicateCheckSentenceQuery.setDocId(sentenceDataQuery.getDocumentId());
        duplicateCheckSentenceQuery.setPageFlag(sentenceDataQuery.isPageFlag());
        duplicateCheckSentenceQuery.setCurrent(sentenceDataQuery.getCurrent());
        duplicateCheckSentenceQuery.setSize(sentenceDataQuery.getSize());
        return sentenceService.getSentenceWithMaxSimiSentence(duplicateCheckSentenceQuery);
    }

    /**
     * Lists the sentences similar to one sentence id within the resolved result, filtered by
     * similarity. The document id is used only to resolve the result and is not copied into the
     * query.
     */
    @Override
    public Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(SentenceDataQuery sentenceDataQuery) {
        String resultId = getResultId(sentenceDataQuery);

        DuplicateCheckSimilarSentenceQuery duplicateCheckSimilarSentenceQuery = new DuplicateCheckSimilarSentenceQuery();
        duplicateCheckSimilarSentenceQuery.setPageFlag(sentenceDataQuery.isPageFlag());
        duplicateCheckSimilarSentenceQuery.setResultId(resultId);
        duplicateCheckSimilarSentenceQuery.setSentenceId(sentenceDataQuery.getSentenceId());
        duplicateCheckSimilarSentenceQuery.setSimilarity(sentenceDataQuery.getSimilarity());
        duplicateCheckSimilarSentenceQuery.setSize(sentenceDataQuery.getSize());
        duplicateCheckSimilarSentenceQuery.setCurrent(sentenceDataQuery.getCurrent());
        return similarSentenceService.getSimilaritySentence(duplicateCheckSimilarSentenceQuery);
    }

    /**
     * Returns an empty string when similarDocId is null or empty. Otherwise it lists the results
     * whose upload document is documentId and whose similar document is similarDocId. It throws a
     * RuntimeException naming both ids when none are found or more than two are found, and
     * otherwise returns the id of the first result in list order. Example: documentId A and
     * similarDocId B with one matching result whose id is R gives R.
     */
    private String getResultId(SentenceDataQuery sentenceDataQuery) {
        String resultId = "";
        if (StringUtils.isNotEmpty(sentenceDataQuery.getSimilarDocId())) {
            DuplicateCheckResultQuery duplicateCheckResultQuery = new DuplicateCheckResultQuery();
            duplicateCheckResultQuery.setUploadDocIds(Collections.singletonList(sentenceDataQuery.getDocumentId()));
            duplicateCheckResultQuery.setSimilarDocIds(Collections.singletonList(sentenceDataQuery.getSimilarDocId()));
            List<DuplicateCheckResultDto> resultDtoList = resultService.list(duplicateCheckResultQuery);
            if (CollectionUtils.isEmpty(resultDtoList) || resultDtoList.size() > 2) {
                throw new RuntimeException(String.format("查询相似文档结果错误，上传的文档id为：%s，库中的文档id为：%s",
                        sentenceDataQuery.getDocumentId(), sentenceDataQuery.getSimilarDocId()));
            }
            resultId = resultDtoList.get(0).getId();
        }
        return resultId;
    }
}
