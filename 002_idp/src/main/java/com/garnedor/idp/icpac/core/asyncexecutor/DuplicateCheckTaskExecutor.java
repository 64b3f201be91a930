/*
 * Holds one process-wide thread pool, built once when the class loads, to which callers submit
 * tasks and get a Future back. A JVM shutdown hook stops that pool, which interrupts running tasks
 * and drops queued ones.
 */
package com.garnedor.idp.icpac.core.asyncexecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>查重任务执行器</p>
 */
public class DuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTaskExecutor.class);
    private static final int DEFAULT_THREAD_POOL_SIZE = 2;
    private static final double DEFAULT_PROCESS_RATE = 0.3;
    private static final ThreadPoolExecutor EXECUTOR;

    static {
        int cpuProcessors = Runtime.getRuntime().availableProcessors();
        int threadPoolSize = (int) Math.floor((double) cpuProcessors * DEFAULT_PROCESS_RATE);
        if (threadPoolSize == 0) {
            threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        }
        // Core and maximum are both ten, so the pool never grows. Tasks beyond the ten running
        // ones wait in an unbounded queue.
        EXECUTOR = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), new DefaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            log.info("开始关闭审查任务线程池");
            if (!EXECUTOR.isShutdown()) {
                EXECUTOR.shutdownNow();
            }
            log.info("审查任务线程池关闭结束");
        }));
    }

    /**
     * An exception from the task is not thrown here. It is kept in the returned Future, and get()
     * rethrows it wrapped in ExecutionException.
     */
    public static Future<Object> executor(Callable<Object> task) {
        return EXECUTOR.submit(task);
    }
}
