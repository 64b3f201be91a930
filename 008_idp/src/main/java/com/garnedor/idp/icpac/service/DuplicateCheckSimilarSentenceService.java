/*
 * Service contract for similar-sentence rows built on MyBatis-Plus IService. It adds a DTO batch
 * save, deletion by result ids, and unpaged and paged lookups that all take the same query type.
 */
package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarSentenceQuery;

import java.util.List;

/**
 * <p>
 * 查重相似语句表 服务类
 * </p>
 */
public interface DuplicateCheckSimilarSentenceService extends IService<DuplicateCheckSimilarSentence> {

    /**
     * A List of these DTOs selects this void overload over the inherited boolean saveBatch.
     */
    void saveBatch(List<DuplicateCheckSimilarSentenceDto> sentences);

    /**
     * Deletion here is keyed by result ids, unlike the document-id deletes in the result and
     * sentence services.
     */
    void deleteByResultIds(List<String> resultIds);

    List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(DuplicateCheckSimilarSentenceQuery query);

    /**
     * Shares its query type and List return with getSimilaritySentenceNoPage; only the
     * implementation separates the two.
     */
    List<DuplicateCheckSimilarSentenceDto> getMaxSimilaritySentence(DuplicateCheckSimilarSentenceQuery query);
    /**
     * 分页获取语句对应相似语句
     * @param query
     * @return
     */
    Page<? extends DuplicateCheckSimilarSentence> getSimilaritySentence(DuplicateCheckSimilarSentenceQuery query);

}
