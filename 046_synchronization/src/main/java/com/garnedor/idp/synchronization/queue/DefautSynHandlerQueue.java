/*
 * Holds pending usage records in a bounded first-in-first-out queue that producers fill and the
 * sync task drains one record at a time. None of these operations wait.
 */
package com.garnedor.idp.synchronization.queue;

import com.garnedor.idp.synchronization.dto.UsageDataDto;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 默认数据同步队列
 *
 */
public class DefautSynHandlerQueue implements SynHandlerQueue{

    /**
     * The capacity is fixed, so add throws IllegalStateException once 1024 records are waiting.
     */
    private ArrayBlockingQueue<UsageDataDto> queue = new ArrayBlockingQueue<>(1024);

    /**
     * 添加数据到队列
     *
     * @param synHandler 同步队列数据
     */
    @Override
    public void addSynHandler(UsageDataDto synHandler) {
        queue.add(synHandler);
    }

    /**
     * 获取队列数据
     *
     * @return 同步队列数据
     */
    @Override
    public UsageDataDto getSynHandler() {
        // Returns null immediately when the queue is empty instead of waiting for a record.
        return queue.poll();
    }

    /**
     * 判断有没有队列数据
     *
     * @return true 有 false 没有
     */
    @Override
    public boolean hasSynHandler() {
        return queue.size() > 0;
    }

    /**
     * 清理队列数据
     */
    @Override
    public void clearSynHandler() {
        queue.clear();
    }

    /**
     * 获取队列数据的个数
     *
     * @return  队列数量
     *
     */
    @Override
    public int getSynHandlerSize() {
        return queue.size();
    }
}
