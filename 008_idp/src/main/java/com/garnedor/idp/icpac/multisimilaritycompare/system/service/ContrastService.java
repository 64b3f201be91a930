/*
 * Declares the operations behind the comparison view. They list sentences and similar sentences
 * either paged or in full, report per-document similarity, build a Word catalog, and stream or
 * download output. Most take a ContrastQuery. Paged variants return Page of wildcard entity
 * subtypes, while the NoPage and All variants return DTO lists.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.entity.word.WordCatalog;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.ContrastQuery;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface ContrastService {
    List<DuplicateCheckSentenceDto> getSentenceNoPage(ContrastQuery contrastQuery);

    List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(ContrastQuery contrastQuery);

    /**
     * Produces its output by writing to the servlet response rather than by returning it, and it
     * can throw any Exception.
     */
    void getStream(HttpServletResponse response, ContrastQuery contrastQuery) throws Exception;

    /**
     * Takes only a project id and returns nothing, so whatever it produces goes through a channel
     * it is not handed here. I/O failures surface as IOException.
     */
    void downloadCheckDuplicateReport(String projectId) throws IOException;

    DuplicateCheckSimilarityInfo getSimilarityInfo(ContrastQuery query);

    List<DuplicateCheckSentenceDto> getAllSentence(ContrastQuery contrastQuery);

    /**
     * Wraps a String in ApiResponse instead of returning it bare, so callers read the payload and
     * status from that envelope.
     */
    ApiResponse<String> getContrastResult(ContrastQuery query);

    /**
     * The wildcard lets an implementation return a Page of DuplicateCheckSimilarSentence or any
     * subtype of it, such as its DTO. Callers can read the records but cannot add elements to
     * them.
     */
    Page<? extends DuplicateCheckSimilarSentence> getSimilaritySentence(ContrastQuery contrastQuery);

    List<DuplicateCheckResultDto> getSimilarityDoc(String projectId);

    Page<? extends DuplicateCheckSentence> getSentence(ContrastQuery contrastQuery);

    /**
     * Declared to throw Exception, so every caller must handle or rethrow a checked failure.
     */
    List<WordCatalog> getWordCatalogDto(String docId) throws Exception;

    Page<? extends DuplicateCheckSentence> getCompareSentence(ContrastQuery contrastQuery);
}
