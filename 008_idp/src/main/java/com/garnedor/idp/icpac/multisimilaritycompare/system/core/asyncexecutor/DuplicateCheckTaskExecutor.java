/*
 * Holds one process-wide thread pool that runs submitted tasks, such as duplicate-check tasks, in
 * the background. The static block builds the pool once. A JVM shutdown hook then stops it with
 * shutdownNow, which interrupts running tasks and drops queued ones.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.asyncexecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * </p>
 * 查重任务的执行器
 *
 * 当程序关闭的时候，会调用hook线程关闭线程池，如果有处理请求正在处理，则会导致异常，   这里不做处理，只当丢失数据
 */
public class DuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTaskExecutor.class);

    // 默认的线程池数量
    private static final int DEFAULT_THREAD_POOL_SIZE = 2;

    // 默认的线程池数量占占用系统中CPU数量的比例
    private static final double DEFAULT_PROCESS_RATE = 0.3;

    // 初始化执行器
    private static final ThreadPoolExecutor EXECUTOR;

    static {
        // 初始化线程池
        int processors = Runtime.getRuntime().availableProcessors();
        int threadPoolSize = (int) Math.floor(processors * DEFAULT_PROCESS_RATE);
        if (threadPoolSize == 0){threadPoolSize = DEFAULT_THREAD_POOL_SIZE;}
        // Ten fixed threads share an unbounded queue, so submissions never block. The caller-runs
        // policy comes into play only after shutdown, and there it discards the task.
        EXECUTOR = new ThreadPoolExecutor(10,
                                          10,
                                          60,
                                          TimeUnit.MINUTES,
                                          new LinkedBlockingQueue<>(),
                                          new DefaultThreadFactory(),
                                          new ThreadPoolExecutor.CallerRunsPolicy());
        Runtime.getRuntime().addShutdownHook(
                new Thread(
                        () -> {
                            log.info("开始关闭审查任务线程池");
                            if (!EXECUTOR.isShutdown()) {
                                EXECUTOR.shutdownNow();
                            }
                            log.info("审查任务线程池关闭结束");
                        }
                )
        );
    }

    public static void executor(Runnable task){
        // The Future from submit is dropped, so an exception escaping a task is stored in it and
        // not logged by the pool.
        EXECUTOR.submit(task);
    }
}
