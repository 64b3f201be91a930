package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSimilarSentenceQuery;

import java.util.List;

/**
 * <p>
 * 文档相似度检测表 服务类
 * </p>
 *
 */
public interface DuplicateCheckSimilarSentenceService extends IService<DuplicateCheckSimilarSentence> {

    /**
     * This function updates a list of duplicate check similar sentences by their result and
     * sentence IDs.
     * 
     * @param list `list` is a `List` object that contains instances of the
     *     `DuplicateCheckSimilarSentence` class.
     */
    void updateByResultIdAndSentenceId(List<DuplicateCheckSimilarSentence> list);

    /**
     * This function retrieves a page of similarity sentences based on a query object.
     * 
     * @param query A DuplicateCheckSimilarSentenceQuery object that contains the search criteria for
     *     retrieving duplicate audit similar sentences.
     * 
     * @return a Page object containing a list of DuplicateCheckSimilarSentenceDto objects.
     */
    Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(DuplicateCheckSimilarSentenceQuery query);

    /**
     * This function deletes records based on a list of result IDs.
     * 
     * @param resultIdList resultIdList is a list of IDs corresponding to duplicate check results whose
     *     similar sentences need to be deleted.
     */
    void deleteByResultIds(List<String> resultIdList);

    /**
     * This function retrieves a list of DuplicateCheckSimilarSentenceDto objects based on a given
     * query.
     * 
     * @param query The query parameter is an object of type DuplicateCheckSimilarSentenceQuery which
     *     contains the search criteria for retrieving a list of duplicate audit similar sentences.
     * 
     * @return A List of DuplicateCheckSimilarSentenceDto objects is being returned.
     */
    List<DuplicateCheckSimilarSentenceDto> getMaxSimilaritySentence(DuplicateCheckSimilarSentenceQuery query);

    /**
     * This function saves a batch of similar sentences.
     * 
     * @param list A list of DuplicateCheckSimilarSentenceDto objects.
     */
    void saveBatch(List<DuplicateCheckSimilarSentenceDto> list);
}
