package com.garnedor.idp.icpac.service;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;

import java.util.List;

/**
 * 原文：在修改后需要更新相似度<p>
 * 多比对库，因此没有实现Listener<p>
 *
 */
public interface DuplicateCheckSimilarityUpdaterService {

    /**
     * 在targetSentences的相似段落如果存在重复段落将其删除
     * @param targetSentences
     * @param source
     */
    void updateSimilarity(List<DuplicateCheckSentenceDto> targetSentences, DuplicateCheckDocDto source);

    /**
     * 计算段落改变后的相似语义段落
     * @param sentenceList
     * @return
     */
    List<DuplicateCheckSentenceDto> calcSimilarityAfterChange(List<DuplicateCheckDocDto> sentenceList);



}
