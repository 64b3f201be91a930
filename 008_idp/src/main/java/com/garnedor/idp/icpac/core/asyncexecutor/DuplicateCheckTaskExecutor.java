/*
 * Keeps one process-wide pool, built once when the class loads, that takes duplicate-check tasks;
 * a JVM shutdown hook stops it.
 */
package com.garnedor.idp.icpac.core.asyncexecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 查重任务的执行器。
 * 提供了具体的线程池实现。
 * </p>
 *
 **/
public class DuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTaskExecutor.class);

    private static final int DEFAULT_THREAD_POOL_SIZE = 2;

    private static final double DEFAULT_PROCESS_RATE = 0.3;

    /**
     * Ten core threads, ten maximum threads and an unbounded queue mean the pool never grows past
     * ten and extra tasks wait in the queue. No thread ever exceeds the core count, so the
     * keep-alive never applies.
     */
    private static final ThreadPoolExecutor EXECUTOR;

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        int threadPoolSize = (int) Math.floor(processors * DEFAULT_PROCESS_RATE);
        if (threadPoolSize == 0) {
            threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        }
        //暂时写死。
        EXECUTOR = new ThreadPoolExecutor(10,
                10,
                60,
                TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(),
                new DefaultThreadFactory(),
                new ThreadPoolExecutor.CallerRunsPolicy());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            log.info("开始关闭审查任务线程池");
            if (!EXECUTOR.isShutdown()) {
                // shutdownNow interrupts running tasks and drops queued ones; after this,
                // CallerRunsPolicy discards new submissions.
                EXECUTOR.shutdownNow();
            }
            log.info("审查任务线程池关闭结束");
        }));
    }

    /**
     * 交给线程池进行查重
     * @param task 查重任务
     */
    public static void executor(Runnable task) {
        // submit wraps the task in a Future that is not returned, so an exception escaping run
        // stays in that Future instead of reaching the thread.
        EXECUTOR.submit(task);
    }
}
