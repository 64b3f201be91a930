/*
 * Service contract for result rows built on MyBatis-Plus IService. It adds listing, grouping into
 * a map, a batch save of DTOs, deletion by document ids and a similar-document lookup by document
 * id.
 */
package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;

import java.util.List;
import java.util.Map;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface DuplicateCheckResultService extends IService<DuplicateCheckResult> {

    List<DuplicateCheckResultDto> list(DuplicateCheckResultQuery query);

    /**
     * Takes a list of document ids and returns result DTO lists keyed by String, one list per key.
     */
    Map<String, List<DuplicateCheckResultDto>> listByDocIdsForMap(List<String> docId);

    /**
     * Declares a void, DTO-typed saveBatch beside the boolean saveBatch inherited from IService.
     * Because generics are invariant, passing a List of these DTOs selects this one.
     */
    void saveBatch(List<DuplicateCheckResultDto> duplicateCheckResultDtoList);

    void deleteByDocIds(List<String> docIds);

    List<DuplicateCheckResultDto> getSimilarityDoc(String docId);
}
