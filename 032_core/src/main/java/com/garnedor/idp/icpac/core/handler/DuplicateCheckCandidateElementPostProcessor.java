package com.garnedor.idp.icpac.core.handler;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateElement;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

/**
 * <p>
 * 元素结果后置处理器
 * 父节点后置处理器会处理所有子节点
 * 子节点后置处理器不包含父节点的后置处理
 * </p>
 */
public interface DuplicateCheckCandidateElementPostProcessor extends DuplicateCheckObjectClone<DuplicateCheckCandidateElementPostProcessor> {

    /**
     *
     * @param candidateDocument 全文输入
     * @param candidateElement 子节点
     * @return 处理完的子节点
     */
    DuplicateCheckCandidateElement post(
            DuplicateCheckCandidateDocument candidateDocument,
            DuplicateCheckCandidateElement candidateElement);
}
