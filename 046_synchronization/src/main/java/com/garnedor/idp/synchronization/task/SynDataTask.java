package com.garnedor.idp.synchronization.task;

/**
 * 同步数据定时调度策略
 *
 */
public interface SynDataTask {

    /** 执行同步数据策略 */
    void doSynData();

}
