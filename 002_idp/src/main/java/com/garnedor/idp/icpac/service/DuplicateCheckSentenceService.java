package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.GroupDuplicateCheckResponseDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.GroupDuplicateRequestDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;

import java.util.List;

/**
 * <p>
 * 文档相似度检测表 服务类
 * </p>
 *
 */
public interface DuplicateCheckSentenceService extends IService<DuplicateCheckSentence> {

    /**
     * The function deletes duplicate check sentences by document IDs and returns a list of IDs.
     * 
     * @param docIdList The list of document IDs whose sentences need to be deleted.
     * 
     * @return A list of IDs related to the deleted sentences.
     */
    List<String> deleteByDocIds(List<String> docIdList);

    /**
     * This function retrieves a paginated list of the top N similarity sentences for a given query.
     * 
     * @param query The query parameter is an object of type DuplicateCheckSentenceQuery which contains
     *     the search criteria for retrieving a list of duplicate audit sentences.
     * 
     * @return The method is returning a Page object containing a list of DuplicateCheckSentenceDto
     *     objects.
     */
    Page<DuplicateCheckSentenceDto> getSentenceListWithTopn(DuplicateCheckSentenceQuery query);

    /**
     * This function retrieves a paginated list of duplicate check sentences based on a given query.
     * 
     * @param query The query parameter is an object that contains the search criteria for retrieving a
     *     list of duplicate audit sentences.
     * 
     * @return A Page object containing a list of DuplicateCheckSentenceDto objects.
     */
    Page<DuplicateCheckSentenceDto> getSentenceList(DuplicateCheckSentenceQuery query);

    /**
     * The function compares the similarity within a group and returns a list of
     * GroupDuplicateCheckResponseDto objects.
     * 
     * @param requestDto The `requestDto` parameter is of type `GroupDuplicateRequestDto` which describes
     *     the group to compare.
     * 
     * @return A list of GroupDuplicateCheckResponseDto objects is being returned.
     */
    List<GroupDuplicateCheckResponseDto> getSimilarityWithGroup(GroupDuplicateRequestDto requestDto);

    /**
     * This function updates the ignore flag of a duplicate check sentence.
     * 
     * @param id id is the unique identifier of the sentence that needs to be updated.
     * @param ignoreFlag The parameter `ignoreFlag` is a string value indicating whether to ignore the
     *     sentence in the duplicate check process.
     * 
     * @return a DuplicateCheckSentence object.
     */
    DuplicateCheckSentence updateIgnoreSentence(String id, String ignoreFlag);

    /**
     * This function saves a batch of DuplicateCheckSentenceDto objects.
     * 
     * @param list list is a List<DuplicateCheckSentenceDto> object containing duplicate audit
     *     sentences.
     */
    void saveBatch(List<DuplicateCheckSentenceDto> list);

    /**
     * This function retrieves a paginated list of duplicate check sentences with the maximum similarity
     * sentence.
     * 
     * @param query The query parameter is an object of type DuplicateCheckSentenceQuery which contains
     *     the search criteria for the duplicate check sentences.
     * 
     * @return A Page object containing a list of DuplicateCheckSentenceDto objects.
     */
    Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(DuplicateCheckSentenceQuery query);

    /**
     * This function retrieves statistical data based on a given query and returns an integer value.
     * 
     * @param query A DuplicateCheckSentenceQuery object that contains the search criteria for retrieving
     *     duplicate check sentence statistics data.
     * 
     * @return The method is returning an integer value, which represents the statistical data of the
     *     DuplicateCheckSentence query.
     */
    int getStatisticsData(DuplicateCheckSentenceQuery query);
}
