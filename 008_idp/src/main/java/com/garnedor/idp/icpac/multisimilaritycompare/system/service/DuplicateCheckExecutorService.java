package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;

/**
 * All three operations take the same DuplicateCheckDocQuery, so a caller can switch between them
 * without changing the argument.
 */
public interface DuplicateCheckExecutorService {

    /**
     * 异步查重操作
     *
     * @param checkQuery 参数
     * @throws Exception 异常
     */
    void asyncCheckDuplicate(DuplicateCheckDocQuery checkQuery) throws Exception;

    /**
     * 同步查重操作
     *
     * @param checkQuery 参数
     * @throws Exception 异常
     */
    void syncCheckDuplicate(DuplicateCheckDocQuery checkQuery) throws Exception;

    /**
     * 通知查重服务开始查重
     *
     * @param checkQuery 参数
     * @throws Exception 异常
     */
    void notifyCheckServer(DuplicateCheckDocQuery checkQuery) throws Exception;
}
