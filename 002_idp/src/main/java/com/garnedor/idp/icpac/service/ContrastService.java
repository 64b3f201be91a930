/*
 * Declares the service that compares an uploaded document's sentences with similar ones, driven by
 * a ContrastQuery. It offers paged and unpaged reads, a similarity summary, the results for one
 * result id, and report output.
 */
package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.ContrastQuery;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 数据比对表 服务类
 * </p>
 */
public interface ContrastService {

    List<DuplicateCheckSentenceDto> getSentenceNoPage(ContrastQuery contrastQuery);

    List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(ContrastQuery contrastQuery);

    /**
     * Two forms of the same export: this one writes to the servlet response, and the next returns
     * the bytes. Both may throw any exception.
     */
    void getStream(HttpServletResponse response, ContrastQuery contrastQuery) throws Exception;
    byte[] getStream(ContrastQuery contrastQuery) throws Exception;
    /**
     * Report for one task id, returned as bytes here or written to the response by the overload
     * below; I/O failures surface as IOException.
     */
    byte[] downloadCheckDuplicateReport(String taskId) throws IOException;

    void downloadCheckDuplicateReport(HttpServletResponse response, String taskId) throws IOException;

    DuplicateCheckSimilarityInfo getSimilarityInfo(ContrastQuery contrastQuery);

    List<DuplicateCheckSentenceDto> getAllSentence(ContrastQuery contrastQuery);

    /**
     * 获取分页的句子的相似度
     *
     * @param contrastQuery 查询条件
     */
    Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(ContrastQuery contrastQuery);

    List<DuplicateCheckResultDto> getSimilarityDoc(String resultId);

    /**
     * Both sentence pages use a wildcard of DuplicateCheckSentence subtypes, so callers can read
     * elements as DuplicateCheckSentence but cannot add elements to the page's record list.
     */
    Page<? extends DuplicateCheckSentence> getSentence(ContrastQuery contrastQuery);

    Page<? extends DuplicateCheckSentence> getCompareSentence(ContrastQuery contrastQuery);
}
