/*
 * Runs OFD-to-PDF conversions on a dedicated thread pool while capping how many run at once, with
 * separate permit pools and timeouts for normal and large files. Spring creates the component and
 * calls init, which copies overrides from the Environment into static settings and builds the
 * semaphores and executor; the static convert may be called only after that, and destroy shuts the
 * pool down and makes convert refuse further calls. Each convert call picks a pool by file size,
 * waits for a permit, submits the work, blocks for its result and releases the permit in every
 * outcome.
 */
package com.garnedor.idp.docparse.util;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.ofdrw.converter.ConvertHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * OFD 转 PDF 并发管理器
 *
 * 功能：
 * 1. 使用独立线程池处理 OFD 转换
 * 2. 信号量限流
 * 3. 区分大小文件，分别限制并发数与超时
 *
 * 使用方式：
 * OfdPdfConvertManager.convert(ofdFile, pdfFile);
 */
@Component
public class OfdPdfConvertManager {

    private static final Logger log = LoggerFactory.getLogger(OfdPdfConvertManager.class);

    // ==================== 默认配置 ====================

    private static int normalConcurrency = 3;

    private static int largeConcurrency = 1;

    /**
     * Only files strictly larger than 50 * 1024 * 1024 = 52,428,800 bytes count as large, so a
     * file of exactly 50 MiB uses the normal pool.
     */
    private static long largeFileThreshold = 50 * 1024 * 1024;

    /**
     * Each timeout bounds two separate waits in convert: the wait for a permit and the wait for
     * the conversion result.
     */
    private static long normalTimeoutSec = 300;

    private static long largeTimeoutSec = 900;

    // ==================== 核心组件 ====================

    /** 转换任务线程池 */
    private static ExecutorService convertExecutor;

    /** 普通文件信号量 */
    private static Semaphore normalSemaphore;

    /** 大文件信号量 */
    private static Semaphore largeSemaphore;

    /** 是否已初始化 */
    private static volatile boolean initialized = false;

    // ==================== 线程编号 ====================

    private static final AtomicInteger taskSeq = new AtomicInteger(0);

    /**
     * Injected by Spring; init checks for null and then keeps the defaults.
     */
    @Autowired
    private Environment environment;

    // ==================== 初始化 ====================

    /**
     * 应用启动后自动初始化
     */
    @PostConstruct
    public void init() {
        // The flag is static, so a second init call or a second bean instance does not replace the
        // pool and semaphores already in use.
        if (initialized) {
            return;
        }

        // 从 Spring Environment 读取配置
        if (environment != null) {
            // Each property falls back to the current static value, so a missing key keeps the
            // default, such as 3 normal permits.
            normalConcurrency = environment.getProperty(OfdParseUtil.decode(""), Integer.class, normalConcurrency);
            largeConcurrency = environment.getProperty(OfdParseUtil.decode(""), Integer.class, largeConcurrency);
            largeFileThreshold = environment.getProperty(OfdParseUtil.decode(""), Long.class, largeFileThreshold);
            normalTimeoutSec = environment.getProperty(OfdParseUtil.decode(""), Long.class, normalTimeoutSec);
            largeTimeoutSec = environment.getProperty(OfdParseUtil.decode(""), Long.class, largeTimeoutSec);
        }

        // 初始化信号量
        normalSemaphore = new Semaphore(normalConcurrency);
        largeSemaphore = new Semaphore(largeConcurrency);

        // 创建线程池（总线程数 = 普通 + 大文件）
        int totalConcurrency = normalConcurrency + largeConcurrency;
        // Fixed-size pool: with defaults 3 + 1 = 4 threads and a bounded queue of 4 * 2 = 8 tasks.
        // When the rejection policy runs the task inside submit on the calling thread, submit
        // returns only after the conversion ends, so the later get timeout no longer bounds that
        // conversion.
        convertExecutor = new ThreadPoolExecutor(
                totalConcurrency,         // 核心线程数
                totalConcurrency,         // 最大线程数
                0L,                       // 空闲线程存活时间
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(totalConcurrency * 2),  // 任务队列
                r -> {
                    // Daemon threads do not keep the JVM alive at exit; taskSeq gives each new
                    // thread a higher number in its name.
                    Thread t = new Thread(r, OfdParseUtil.decode("") + taskSeq.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                },
                new ThreadPoolExecutor.CallerRunsPolicy()  // 队列满时由调用线程执行
        );

        // Set only after every component exists; as a volatile write it publishes them to any
        // thread that later reads true here.
        initialized = true;
        log.info(OfdParseUtil.decode(""),
                normalConcurrency, largeConcurrency, largeFileThreshold / 1024 / 1024, normalTimeoutSec, largeTimeoutSec);
    }

    /**
     * 执行 OFD 转 PDF（同步阻塞，带超时控制）
     * 根据文件大小自动选择并发策略
     *
     * @param ofdFile OFD 文件
     * @param pdfFile 目标 PDF 文件
     * @throws Exception 转换失败
     */
    public static void convert(File ofdFile, File pdfFile) throws Exception {
        // Fails fast before init has run or after destroy has cleared the flag.
        if (!initialized) {
            throw new IllegalStateException(OfdParseUtil.decode(""));
        }

        if (ofdFile == null || !ofdFile.exists()) {
            throw new IllegalArgumentException(OfdParseUtil.decode(""));
        }

        // 判断是否大文件
        boolean isLargeFile = ofdFile.length() > largeFileThreshold;
        // For example, a 60 MiB file exceeds the default threshold and uses the single large
        // permit with 900 s, while a 10 MiB file uses a normal permit with 300 s.
        Semaphore semaphore = isLargeFile ? largeSemaphore : normalSemaphore;
        long timeoutSec = isLargeFile ? largeTimeoutSec : normalTimeoutSec;

        log.info(OfdParseUtil.decode(""),
                ofdFile.getName(),
                ofdFile.length() / 1024 / 1024,
                isLargeFile ? OfdParseUtil.decode("") : OfdParseUtil.decode(""));

        // 获取信号量
        if (!semaphore.tryAcquire(timeoutSec, TimeUnit.SECONDS)) {
            // Reached when no permit freed up in time; since the result wait comes on top, a
            // normal file can block its caller up to 300 + 300 s by default.
            throw new RuntimeException(OfdParseUtil.decode("")
                    + (isLargeFile ? OfdParseUtil.decode("") : OfdParseUtil.decode(""))
                    + OfdParseUtil.decode(""));
        }

        // The clock starts only once a permit is held, so the logged elapsed time excludes permit
        // waiting.
        long startTime = System.currentTimeMillis();

        // The try opens only after a successful acquire, so the finally releases exactly the
        // permit this call took; a failed tryAcquire throws before it and releases nothing.
        try {
            // 提交转换任务
            Future<?> future = convertExecutor.submit(() -> {
                try {
                    // 执行转换
                    ConvertHelper.toPdf(ofdFile.toPath(), pdfFile.toPath());
                    log.debug(OfdParseUtil.decode(""), ofdFile.getAbsolutePath(), pdfFile.getAbsolutePath());
                } catch (Exception e) {
                    // Checked failures from the converter are wrapped so the Runnable can throw
                    // them; they reach the caller through the ExecutionException branch below.
                    throw new RuntimeException(OfdParseUtil.decode("") + ofdFile.getName(), e);
                }
            });

            // 等待结果（带超时）
            future.get(timeoutSec, TimeUnit.SECONDS);

            long elapsed = System.currentTimeMillis() - startTime;
            log.info(OfdParseUtil.decode(""), ofdFile.getName(), elapsed);

        } catch (TimeoutException e) {
            log.error(OfdParseUtil.decode(""), ofdFile.getName(), timeoutSec);
            throw new RuntimeException(OfdParseUtil.decode("") + timeoutSec + OfdParseUtil.decode("") + ofdFile.getName(), e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            log.error(OfdParseUtil.decode(""), ofdFile.getName(), cause);
            // The wrapper built inside the task is a RuntimeException, so it is rethrown unchanged
            // with the converter's exception as its cause; an Error or other non-runtime cause
            // gets a new wrapper instead.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(OfdParseUtil.decode("") + ofdFile.getName(), cause);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get cleared on throwing, so code further up can
            // still see the interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(OfdParseUtil.decode("") + ofdFile.getName(), e);
        } finally {
            // 释放信号量
            semaphore.release();
            log.debug(OfdParseUtil.decode(""), ofdFile.getName());
        }
    }

    /**
     * 关闭服务（应用关闭时自动调用）
     */
    @PreDestroy
    public void destroy() {
        log.info(OfdParseUtil.decode(""));
        // Cleared first so convert rejects new calls while the pool drains.
        initialized = false;

        if (convertExecutor != null) {
            convertExecutor.shutdown();
            try {
                // 等待正在执行的任务完成（最多30秒）
                if (!convertExecutor.awaitTermination(30L, TimeUnit.SECONDS)) {
                    // After 30 s of waiting, shutdownNow interrupts running conversions and
                    // discards queued ones.
                    log.warn(OfdParseUtil.decode(""));
                    convertExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                convertExecutor.shutdownNow();
            }
        }

        log.info(OfdParseUtil.decode(""));
    }

    /**
     * 获取运行状态（用于监控）
     */
    public static String getQueueStatus() {
        // Before init or after destroy, returns a fixed message without reading the semaphores.
        if (!initialized) {
            return OfdParseUtil.decode("");
        }
        // Reports free and configured permits per pool; with defaults, 1 of 3 normal permits free
        // means two normal conversions currently hold permits.
        return String.format(OfdParseUtil.decode(""),
                normalSemaphore.availablePermits(), normalConcurrency,
                largeSemaphore.availablePermits(), largeConcurrency);
    }
}
