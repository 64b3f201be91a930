/*
 * On bean startup, launches a background thread that calls doSynData in an endless loop. Each call
 * takes at most one record from the injected queue.
 */
package com.garnedor.idp.synchronization.task;

import com.garnedor.idp.synchronization.dto.UsageDataDto;
import com.garnedor.idp.synchronization.queue.SynHandlerQueue;

import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

/**
 * 默认同步数据定时调度策略
 *
 */
public class DefautSynDataTask implements SynDataTask{
    @Resource
    private SynHandlerQueue queue;


    /**
     * 定时任务执行
     */
    @PostConstruct
    public void taskRun() {
        Runnable runnable = () ->{
            while (true) {
                doSynData();
            }
        };
        // 在独立线程中运行，避免阻塞容器初始化
        new Thread(runnable).start();
    }

    /** 执行同步数据策略 */
    @Override
    public void doSynData() {
        // Removes the head record, or gets null when nothing is queued.
        UsageDataDto usageDataDto = queue.getSynHandler();
        if (Objects.isNull(usageDataDto)) {
        }
    }
}
