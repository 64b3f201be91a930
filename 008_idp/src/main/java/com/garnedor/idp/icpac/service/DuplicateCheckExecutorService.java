package com.garnedor.idp.icpac.service;

import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;

/**
 * The async and sync entry points take the same DuplicateCheckDocQuery, and all three methods may
 * throw checked exceptions.
 */
public interface DuplicateCheckExecutorService {

    /**
     * 异步比对入口
     * @param query
     */
    void asyncCheckDuplicate(DuplicateCheckDocQuery query) throws Exception;


    /**
     * 同步比对入口
     * @param query
     */
    void syncCheckDuplicate(DuplicateCheckDocQuery query) throws Exception;


    /**
     * 通知查重服务器
     * @param query
     * @throws Exception
     */
    void notifyCheckServer(DuplicateCheckDocQuery query) throws Exception;
}
