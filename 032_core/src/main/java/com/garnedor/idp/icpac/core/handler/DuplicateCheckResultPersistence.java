package com.garnedor.idp.icpac.core.handler;

/**
 * <p>
 * 查重算法处理结果持久化
 * 此接口对查重结果正确性不会产生影响
 * </p>
 */
public interface DuplicateCheckResultPersistence extends DuplicateCheckObjectClone<DuplicateCheckResultPersistence> {

    /**
     * 持久化
     * @param result 处理结果
     */
    void persist(Object result);
}
