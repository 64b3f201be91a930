/*
 * Service contract for sentence rows built on MyBatis-Plus IService. It adds batch saving,
 * deletion by document ids, and paged and unpaged listings. It also updates a sentence's filter
 * state and fetches sentences paired with their similar-sentence data.
 */
package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckSentenceQuery;

import java.util.List;

/**
 * <p>
 * 查重干净语句表 服务类
 * </p>
 */
public interface DuplicateCheckSentenceService extends IService<DuplicateCheckSentence> {

    /**
     * A List of DuplicateCheckSentenceDto selects this void overload rather than the boolean
     * saveBatch inherited from IService.
     */
    void saveBatch(List<DuplicateCheckSentenceDto> similarSentenceDtoList);

    /**
     * Unlike the result service's deleteByDocIds, this returns a List of String, which callers can
     * use in follow-up steps.
     */
    List<String> deleteByDocIds(List<String> docIds);

    /**
     * Returns a Page, whereas getSentenceListNoPage takes the same query type and returns every
     * match as a List.
     */
    Page<? extends DuplicateCheckSentence> getSentenceList(DuplicateCheckSentenceQuery query);


    List<DuplicateCheckSentenceDto> getSentenceListNoPage(DuplicateCheckSentenceQuery query);

    /**
     * 更新过滤状态
     * @param id
     * @param type
     */
    void updateIgnoreSentence(String id, String type);

    /**
     * 获取语句及大于阈值的语句相似度信息
     * @param query
     * @return
     */
    List<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(DuplicateCheckSentenceQuery query);


    /**
     * 分页获取语句及大于阈值的语句相似度信息
     * @param query
     * @return
     */
    Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentencePage(DuplicateCheckSentenceQuery query);

    /**
     * 根据文档id获取所有语句（包含多个相似文档相似语句的最大值）
     * @param query
     * @return
     */
    Page<? extends DuplicateCheckSentence> getSentenceWithSimilarityDoc(DuplicateCheckSentenceQuery query);
}
