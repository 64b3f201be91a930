package com.garnedor.idp.icpac.core.handler;

/**
 * <p>
 *  请注意,
 *  所有需要使用多线程的地方均采用复制prototype模式注入
 * </p>
 */
public interface DuplicateCheckObjectClone<T> {

    /**
     * Must return an independent instance; multithreaded callers each use their own copy.
     */
    T cloneObject();

}
