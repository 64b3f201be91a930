package com.garnedor.idp.icpac.similaritycompare.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilaritySentence;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;

import java.util.List;

/**
 * <p> 相似的句子接口 </p>
 *
 */
public interface ISimilaritySentenceService extends IService<SimilaritySentence> {

    /**
     * 根据句子id获取所属记录
     *
     * @param sentenceId sentenceId
     * @return SimilarityTask
     */
    SimilarityTask getTaskBySentenceId(String sentenceId);

    /**
     * 获取相似句检索中相似句编号相同的句子
     *
     * @param sentenceGroupId sentenceGroupId
     * @return List<SimilaritySentence>
     */
    List<SimilaritySentence> getSentencesOfSameTask(String sentenceGroupId);
}
