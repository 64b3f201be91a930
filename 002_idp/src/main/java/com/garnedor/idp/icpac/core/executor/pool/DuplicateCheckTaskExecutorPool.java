/*
 * Runs duplicate-check tasks asynchronously on one process-wide, fixed-size thread pool that is
 * built once in the static initializer. Callers pass a Runnable to executor and get a
 * CompletableFuture back. The pool size comes from the CPU count, and a JVM shutdown hook stops
 * the pool with shutdownNow, which interrupts running tasks.
 */
package com.garnedor.idp.icpac.core.executor.pool;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 重复检测任务线程池
 *
 */
public class DuplicateCheckTaskExecutorPool {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTaskExecutorPool.class);


    private static final int DEFAULT_THREAD_POOL_SIZE = 2;
    private static final double DEFAULT_PROCESS_RATE = 0.4;

    private static final ThreadPoolExecutor EXECUTOR;
    static {
        //获取当前系统核数
        int processors = Runtime.getRuntime().availableProcessors();
        //根据系统核数创建线程池大小
        int threadPoolSize = (int) Math.floor(processors * DEFAULT_PROCESS_RATE);
        //如果核数少于3则配置默认线程池大小
        if (threadPoolSize == 0) {
            // Example: 1 or 2 processors give floor(0.4) or floor(0.8), which is 0, so the pool
            // falls back to 2 threads. 4 processors give floor(1.6), which is 1 thread.
            threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        }

        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows.
        // Tasks are rejected only after shutdown, and then CallerRunsPolicy discards them instead
        // of running them.
        EXECUTOR = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 60L, TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(),
                new DefaultThreadFactory(),
                new ThreadPoolExecutor.CallerRunsPolicy());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            log.info("开始关闭审查任务线程池");
            if (!EXECUTOR.isShutdown()) {
                EXECUTOR.shutdownNow();
            }
            log.info("审查任务线程池关闭结束");
        }));
    }

    /**
     * 获取线程处理任务
     *
     * @param task 任务
     * @return CompletableFuture<?>
     */
    public static CompletableFuture<?> executor(Runnable task) {
        // The returned future completes exceptionally if the task throws.
        return CompletableFuture.runAsync(task,EXECUTOR);
    }
}
