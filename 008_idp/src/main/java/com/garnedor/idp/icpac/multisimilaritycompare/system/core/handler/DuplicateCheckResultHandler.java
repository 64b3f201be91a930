package com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckResult;

/**
 * 查重结果处理器.
 */
public interface DuplicateCheckResultHandler {

    /**
     * 处理结果数据.
     *
     * @param result 结果数据
     */
    void handleResult(DuplicateCheckResult result) throws Exception;
}
