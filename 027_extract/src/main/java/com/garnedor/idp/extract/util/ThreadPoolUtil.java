/*
 * Runs background tasks on one fixed-size pool that is built after Spring injects the thread
 * count. The pool is stored in a static instance that callers reach through getInstance, and
 * execute and shutdown delegate to it.
 */
package com.garnedor.idp.extract.util;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ThreadPoolUtil {

    /**
     * Defaults to 5 threads when the property is absent.
     */
    @Value("${nlp.nThreads:5}")
    private int nThreads;

    /**
     * Stays null until init has run, so getInstance returns null before then.
     */
    private static ThreadPoolUtil INSTANCE;
    private ExecutorService executorService;

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public ThreadPoolUtil() {}

    private ThreadPoolUtil(int nThreads) {
        // With a fixed pool, tasks beyond the thread count wait in the queue instead of starting
        // new threads.
        executorService = Executors.newFixedThreadPool(nThreads, new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                // Each name is a helper-supplied prefix plus a counter starting at 1.
                Thread thread = new Thread(r, HandlerConfig.import_("") + threadNumber.getAndIncrement());
                // Non-daemon threads keep the JVM alive until the pool is shut down.
                thread.setDaemon(false);
                return thread;
            }
        });
    }

    // Builds the shared pool once the configured thread count has been injected
    @PostConstruct
    private void init(){
        // The pool belongs to this separate instance, not to the bean Spring created.
        INSTANCE = new ThreadPoolUtil(nThreads);
    }

    public void shutdown() {
        // Already queued tasks still run, but new ones are rejected.
        executorService.shutdown();
    }

    public void execute(Runnable task) {
        executorService.execute(task);
    }

    public static void main(String[] args) {
        ThreadPoolUtil instance = ThreadPoolUtil.getInstance();
        for (int i = 0; i < 10; i++) {
            int taskId = i;
            instance.execute(() -> {
                System.out.println(Thread.currentThread().getName() + HandlerConfig.import_("") + taskId);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
        }

        instance.shutdown();
    }

    /**
     * Returns its argument unchanged, as do throws_ and decodeText.
     */
    public static String synchronized_(String s) {
        return s;
    }

    public static String throws_(String s) {
        return s;
    }

    public static String decodeText(String s) {
        return s;
    }
}
