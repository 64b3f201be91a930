/*
 * Fallback duplicate-check executor: support claims every request, but getCandidateSentence never
 * yields candidate sentences, so any check that reaches it ends in an exception.
 */
package com.garnedor.idp.icpac.core.executor.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.executor.AbstractDuplicateCheckDocumentExecutor;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DefaultDuplicateCheckDocumentExecutor extends AbstractDuplicateCheckDocumentExecutor {

    @Override
    public boolean support(DuplicateCheckInfo info) {
        // 默认实现，接受任意类型
        return true;
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {
        // 默认实现不提供候选句子，直接拒绝
        throw new UnsupportedEncodingException("不支持的操作");
    }

}
