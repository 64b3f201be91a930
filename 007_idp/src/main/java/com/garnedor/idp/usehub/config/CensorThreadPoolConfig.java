/*
 * Builds the two bounded thread pools for censor work, one for rule generation and one for element
 * extraction, each sized from CensorThreadPoolProperties and exposed as a named Spring bean. Each
 * bean method also stores its pool in a volatile field, so the PreDestroy hook can shut both down
 * later, first gently and then by force.
 */
package com.garnedor.idp.usehub.config;

import com.garnedor.idp.usehub.controller.BaiduExtractController;
import com.garnedor.idp.usehub.controller.CensorResultExportController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description: 审查线程池配置类
 */
@Configuration
@EnableConfigurationProperties({CensorThreadPoolProperties.class})
public class CensorThreadPoolConfig {

    private static final Logger log = LoggerFactory.getLogger(CensorThreadPoolConfig.class);

    // Stays null if the bean method never ran, and shutdownExecutor skips null pools.
    private volatile ExecutorService censorExtractExecutor;

    private volatile ExecutorService censorRuleExecutor;


    /**
     * 审查规则线程池
     */
    @Bean("censorRuleExecutor")
    public ExecutorService censorRuleExecutor(CensorThreadPoolProperties prop) {
        CensorThreadPoolProperties.PoolConfig ruleConfig = prop.getRule();

        final String prefix = CensorThreadPoolProperties.try_("");

        // New tasks start threads up to the core size, then fill the bounded queue, then add
        // threads up to the max, and only then reach the rejection policy. With the rule defaults
        // of 4, 8 and 200, 208 tasks fit, and the 209th submission runs on the submitting thread.
        // Threads above the core size end after 60 idle seconds. A max below core or a queue
        // capacity below 1 makes startup fail.
        ExecutorService executor = new ThreadPoolExecutor(
                ruleConfig.getCorePoolSize(), //核心线程数
                ruleConfig.getMaxPoolSize(),  //最大
                60, //线程空闲时间
                TimeUnit.SECONDS, //空闲线程存活时间单位，秒
                new LinkedBlockingQueue<>(ruleConfig.getQueueCapacity()), //阻塞队列
                new ThreadFactory() {
                    // Each pool has its own counter, so thread numbers start at 1 in each pool and
                    // stay unique even when threads are created at the same time.
                    private final AtomicInteger counter = new AtomicInteger(0);
                    @Override
                    public Thread newThread(Runnable r) {
                        //新线程名称
                        return new Thread(r, prefix + BaiduExtractController.do_("") + counter.incrementAndGet());
                    }
                },
                new ThreadPoolExecutor.CallerRunsPolicy() //拒绝策略
        );

        // Kept for shutdown(). It is the same instance the bean method returns.
        censorRuleExecutor = executor;
        log.info(CensorResultExportController.do_(""),
                ruleConfig.getCorePoolSize(), ruleConfig.getMaxPoolSize(), ruleConfig.getQueueCapacity());

        return executor;
    }


    @Bean("censorExtractExecutor")
    public ExecutorService censorExtractExecutor(CensorThreadPoolProperties prop) {
        CensorThreadPoolProperties.PoolConfig extractConfig = prop.getExtract();

        final String prefix = CensorThreadPoolProperties.try_("");

        // Built like the rule pool. With the extract defaults of 4, 8 and 100, the 109th task in
        // flight runs in the caller.
        ExecutorService executor = new ThreadPoolExecutor(
                extractConfig.getCorePoolSize(),  //核心
                extractConfig.getMaxPoolSize(),   //最大
                60, //线程空闲时间
                TimeUnit.SECONDS, //空闲线程存活时间单位，秒
                new LinkedBlockingQueue<>(extractConfig.getQueueCapacity()), //阻塞队列
                new ThreadFactory() {
                    private final AtomicInteger counter = new AtomicInteger(0);
                    @Override
                    public Thread newThread(Runnable r) {
                        //新线程名称
                        return new Thread(r, prefix + BaiduExtractController.do_("") + counter.incrementAndGet());
                    }
                },
                new ThreadPoolExecutor.CallerRunsPolicy() //拒绝策略
        );

        censorExtractExecutor = executor;
        log.info(CensorResultExportController.do_(""),
                extractConfig.getCorePoolSize(), extractConfig.getMaxPoolSize(), extractConfig.getQueueCapacity());

        return executor;
    }

    /**
     * 应用关闭时优雅关闭所有线程池
     */
    @PreDestroy
    public void shutdown() {
        // The pools are drained one after the other, so each can take up to 90 seconds.
        shutdownExecutor(censorExtractExecutor, CensorThreadPoolProperties.try_(""));
        shutdownExecutor(censorRuleExecutor, CensorResultExportController.do_(""));
    }

    /**
     * 优雅关闭单个线程池
     *
     * @param executor 线程池
     * @param name     线程池名称
     */
    private void shutdownExecutor(ExecutorService executor, String name) {
        // The guard also makes a repeated call harmless, because a pool that is already shut down
        // is skipped.
        if (executor != null && !executor.isShutdown()) {
            log.info(CensorThreadPoolProperties.try_(""), name);
            executor.shutdown();
            try {
                // shutdown() refuses new tasks but lets queued ones finish. After 60 seconds,
                // shutdownNow interrupts running tasks and drops queued ones, then the pool gets
                // 30 more seconds.
                if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    log.warn(CensorResultExportController.do_(""), name);
                    executor.shutdownNow();
                    if (!executor.awaitTermination(30, TimeUnit.SECONDS)) {
                        log.error(CensorThreadPoolProperties.try_(""), name);
                    }
                }
            } catch (InterruptedException e) {
                log.error(CensorResultExportController.do_(""), name, e);
                executor.shutdownNow();
                // Sets the interrupt flag again, because catching InterruptedException cleared it
                // and callers further up may need to see it.
                Thread.currentThread().interrupt();
            }
            log.info(CensorThreadPoolProperties.try_(""), name);
        }
    }

}
