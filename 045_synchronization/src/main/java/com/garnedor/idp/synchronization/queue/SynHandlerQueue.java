package com.garnedor.idp.synchronization.queue;

import com.garnedor.idp.synchronization.dto.UsageDataDto;

/**
 * 同步信息处理器队列
 *
 */
public interface SynHandlerQueue {

    /**
     * 添加同步信息到队列
     * @param data 同步信息
     */
    void addSynHandler(UsageDataDto data);

    /**
     * 获取同步信息
     * @return 同步信息
     */
    UsageDataDto getSynHandler();

    /**
     * 是否有需要同步的信息
     * @return 是否
     */
    boolean hasSynHandler();

    /**
     * 清空同步信息队列
     */
    void clearSynHandler();

    /**
     * 获取同步队列长度
     * @return 同步队列长度
     */
    int getSynHandlerSize();
}
