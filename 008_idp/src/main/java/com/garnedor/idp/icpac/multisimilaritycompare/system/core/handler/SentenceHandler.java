package com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;

import java.util.List;

/**
 * 句子的处理.
 */
public interface SentenceHandler {

    /**
     * 将文本数据转换成待检测的句子.
     *
     * @param data      文本数据
     * @param checkInfo 查重信息.
     * @return 待检测的句子
     */
    List<DuplicateCheckCandidateSentence> handleSentence(Object data, DuplicateCheckInfo checkInfo);
}
