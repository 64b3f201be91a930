/*
 * Service over DuplicateCheckResult that adds a filtered list, results grouped per document, DTO
 * batch save, bulk delete by document ids, and a per-document similarity lookup.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckResultQuery;

import java.util.List;
import java.util.Map;

public interface DuplicateCheckResultService extends IService<DuplicateCheckResult> {
    List<DuplicateCheckResultDto> list(DuplicateCheckResultQuery resultQuery);

    /**
     * Returns a map of results per document rather than a flat list, one entry for each document.
     */
    Map<String, List<DuplicateCheckResultDto>> listByDocIdsForMap(List<String> docIds);

    /**
     * Overloads the inherited IService batch save with a DTO list and returns void instead of the
     * boolean success flag.
     */
    void saveBatch(List<DuplicateCheckResultDto> resultDtos);

    void deleteByDocIds(List<String> docIds);

    List<DuplicateCheckResultDto> getSimilarityDoc(String docId);
}
