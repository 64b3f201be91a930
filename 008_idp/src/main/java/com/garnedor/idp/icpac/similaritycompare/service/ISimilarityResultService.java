package com.garnedor.idp.icpac.similaritycompare.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityResult;

import java.util.List;

/**
 * <p> 相似度比较结果接口 </p>
 *
 */
public interface ISimilarityResultService extends IService<SimilarityResult> {

    /**
     * 获取相似度比较结果
     *
     * @param taskId taskId
     * @return List<SimilarityResult>
     */
    List<SimilarityResult> getAllResult(String taskId);
}
