package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 文档相似度检测表 服务类
 * </p>
 *
 */
public interface DuplicateCheckResultService extends IService<DuplicateCheckResult> {

    /**
     * This function retrieves a list of duplicate check results based on a query.
     * 
     * @param query The "query" parameter is an object of type "DuplicateCheckResultQuery" which
     *     contains the search criteria for the duplicate check results.
     * 
     * @return A list of DuplicateCheckResultDto objects is being returned.
     */
    List<DuplicateCheckResultDto> list(DuplicateCheckResultQuery query);

    /**
     * This function takes a list of document IDs and returns a map of document IDs to their
     * corresponding duplicate check results.
     * 
     * @param docIdList The docIdList parameter is a List of Strings that represents the IDs of
     *     documents for which we want to retrieve duplicate check results.
     * 
     * @return A Map<String, List<DuplicateCheckResultDto>> is being returned, where the keys are the
     *     document IDs and the values are lists of DuplicateCheckResultDto objects representing the
     *     results of the duplicate check for each document.
     */
    Map<String, List<DuplicateCheckResultDto>> listByDocIdsForMap(List<String> docIdList);

    /**
     * This function deletes records based on a list of document IDs.
     * 
     * @param docIdList A list of document IDs to be deleted.
     */
    void deleteByDocumentIds(List<String> docIdList);

    /**
     * This function deletes duplicate audit results based on a list of document IDs.
     * 
     * @param templateDocIdList A list of document IDs whose results need to be deleted.
     */
    void deleteByDocIds(List<String> templateDocIdList);

    /**
     * This function saves a batch of duplicate check results.
     * 
     * @param resultList A list of DuplicateCheckResultDto objects containing information about potential
     *     duplicates in a set of documents.
     */
    void saveBatch(List<DuplicateCheckResultDto> resultList);

    /**
     * This function returns a list of similar documents based on a given document ID.
     * 
     * @param docId The document ID for which the similarity document list is to be retrieved.
     * 
     * @return A list of DuplicateCheckResultDto objects is being returned.
     */
    List<DuplicateCheckResultDto> getSimilarityDoc(String docId);

    /**
     * This function retrieves a list of duplicate check result documents based on a query.
     * 
     * @param query The "query" parameter is an object that contains the criteria of the duplicate
     * check results that need to be retrieved.
     * 
     * @return This method returns a list of `DuplicateCheckResultListDto` objects that match the given query.
     */
    List<DuplicateCheckResultListDto> getCheckResultDocList(DuplicateCheckResultListQuery query);
}
