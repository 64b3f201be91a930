package com.garnedor.idp.icpac.core.handler;

import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

/**
 * <p>
 * 处理每个段落的处理结果
 * 如果需要处理多文档结果时, 请添加对文档结果的处理类
 * </p>
 */
public interface DuplicateCheckResultHandler extends DuplicateCheckObjectClone<DuplicateCheckResultHandler> {

    /**
     * 传入文档
     * @param duplicateCheckCandidateDocument 文档信息
     * @return 完整的返回值
     */
    Object handleResult(
            DuplicateCheckCandidateDocument duplicateCheckCandidateDocument);

}
