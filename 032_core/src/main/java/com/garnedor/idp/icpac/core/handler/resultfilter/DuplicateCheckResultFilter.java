package com.garnedor.idp.icpac.core.handler.resultfilter;

import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSentenceResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckSimilarResultResponse;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckObjectClone;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

/**
 * <p>
 * 相似度结果过滤, 过滤后, 此相似句不作为查重结果输出
 * 注意,本处理器调用有可能会产生公平性问题,请使用注册表的方式注入
 * </p>
 */
public interface DuplicateCheckResultFilter extends DuplicateCheckObjectClone<DuplicateCheckResultFilter> {

    /**
     *
     * @param candidateSentence 候选句
     * @param similarSentence 候选句的单个相似句
     * @param duplicateCheckCandidateDocument 文档信息
     * @return 是否满足要求
     */
    DuplicateCheckFilterResult filter(
            DuplicateCheckSentenceResultResponse candidateSentence,
            DuplicateCheckSimilarResultResponse similarSentence, DuplicateCheckCandidateDocument duplicateCheckCandidateDocument);
}
