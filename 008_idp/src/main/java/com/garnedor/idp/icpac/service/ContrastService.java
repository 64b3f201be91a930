/*
 * Contract for comparing a checked document against similar content. It covers paged and unpaged
 * sentence lookups, similar-sentence lookups, a similar-document list, a similarity summary, a
 * contrast result, a word catalog, and output written to a response or produced for a report. Most
 * methods take the same ContrastQuery, so one query object can drive several of these calls.
 */
package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.ContrastQuery;
import com.garnedor.idp.icpac.utils.entity.word.WordCatalog;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface ContrastService {
    /**
     * Returns a plain List, whereas getSentence takes the same query type and returns a Page.
     */
    List<DuplicateCheckSentenceDto> getSentenceNoPage(ContrastQuery query);

    List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(ContrastQuery query);

    /**
     * Writes its output through the servlet response instead of returning a value, and may throw
     * any Exception.
     */
    void getStream(HttpServletResponse response, ContrastQuery query) throws Exception;

    /**
     * Takes only a slice id and returns nothing, so its effect lies outside the return value. It
     * declares IOException.
     */
    void downloadCheckDuplicateReport(String sliceId) throws IOException;

    DuplicateCheckSimilarityInfo getSimilarityInfo(ContrastQuery query);

    List<DuplicateCheckSentenceDto> getAllSentence(ContrastQuery query);

    /**
     * The only method here that wraps its result, a String, in ApiResponse.
     */
    ApiResponse<String> getContrastResult(ContrastQuery query);

    /**
     * Paged form of the lookup that getSimilaritySentenceNoPage returns as a List.
     */
    Page<? extends DuplicateCheckSimilarSentence> getSimilaritySentence(ContrastQuery query);

    /**
     * Takes a bare id instead of a ContrastQuery.
     */
    List<DuplicateCheckResultDto> getSimilarityDoc(String id);

    Page<? extends DuplicateCheckSentence> getSentence(ContrastQuery query);

    /**
     * Builds WordCatalog entries from an id and may throw any Exception.
     */
    List<WordCatalog> getWordCatalogDto(String id) throws Exception;

    /**
     * Same query and return types as getSentence.
     */
    Page<? extends DuplicateCheckSentence> getCompareSentence(ContrastQuery query);
}
