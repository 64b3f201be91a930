package com.garnedor.idp.icpac.core.handler.highrisk;

import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSentenceResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSimilarResultResponse;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckObjectClone;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

/**
 * <p>
 * 高风险查重要素检测器
 * </p>
 */
public interface DuplicateCheckHighRiskDetector extends DuplicateCheckObjectClone<DuplicateCheckHighRiskDetector> {

    /**
     * 检测是否存在高风险查重语句
     * @param candidateSentence 候选句
     * @param simiSentenceResult 候选句的单个相似句
     * @param info 文档信息
     * @return 高风险检测结果, 可能为null
     */
    DuplicateCheckHighRiskResult detected(DuplicateCheckSentenceResultResponse candidateSentence,
                                                 DuplicateCheckSimilarResultResponse simiSentenceResult,
                                          DuplicateCheckCandidateDocument info);
}
