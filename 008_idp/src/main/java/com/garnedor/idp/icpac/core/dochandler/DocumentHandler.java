package com.garnedor.idp.icpac.core.dochandler;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;

import java.util.List;

/**
 * <p>
 * 文档处理器.
 * 返回处理后的候选句子，等待进行后续查询
 * </p>
 */
public interface DocumentHandler {

    /**
     * 处理文档，根据不同的实现获取候选句子。
     * @param info 需要查重的信息
     * @return 需要查询的句子
     * @throws Exception 处理时出现问题
     */
    List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo info) throws Exception;
}
