/*
 * Runs document-extraction records on a two-thread scheduled pool. At startup Spring injects
 * DocExtractService, and staticInit copies it into a static field so the static methods can reach
 * it. If the docExtractOn property equals the value it is compared with, staticInit then schedules
 * every stored record whose executWay is 0. Each run saves the record with results 2, calls
 * docExtractHandle, sets 0 on success or 1 on IOException, then stamps createTime and saves again.
 * addDocExtractTaskThreadPool schedules one given record the same way without reading the
 * database, and handleDocExtractTask runs one record once on the caller's thread.
 */
package com.garnedor.idp.dm.server.schedule;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.util.TimeConverterUtil;
import com.garnedor.idp.interf.DocExtractService;
import com.garnedor.idp.po.DocExtractPo;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.stereotype.Component;

@Component
@DependsOnDatabaseInitialization
public class MultipleScheduledTasks {
    // 文档抽取总开关
    @Value("${docbase.docextratOn}")
    private String docExtractOn;
    // docExtractService  单例
    private static DocExtractService staticDocExtractService;
    /**
     * Spring fills this field. staticInit copies it to staticDocExtractService, so every static
     * method here depends on staticInit having run first.
     */
    @Autowired
    private DocExtractService docExtractService;
    // 创建一个有两个线程的线程池
    private static final ScheduledExecutorService scheduledExecutor
            = Executors.newScheduledThreadPool(2); // 指定线程池大小

    /**
     * 任务线程池 启动任务调用方法
     */
    public static boolean handleDocExtractTask(Long id) throws IOException {
        // Loads the record fresh by id. Status is saved before and after docExtractHandle, so the
        // row shows 2 while extraction is running.
        DocExtractPo docExtractPo = staticDocExtractService.getById(id);
        // 处理中2
        docExtractPo.setResults(2);
        staticDocExtractService.updateById(docExtractPo);
        // An IOException here goes to the caller, and the record stays at 2 because the success
        // update below is skipped.
        staticDocExtractService.docExtractHandle(docExtractPo);
        // 处理结果是 正常
        docExtractPo.setResults(0);
        staticDocExtractService.updateById(docExtractPo);
        return true;
    }

    @PostConstruct
    public void staticInit() {
        // Set before the pool starts, because each scheduled task reads this static reference when
        // it runs.
        staticDocExtractService = this.docExtractService;
        // 文档抽取 开启，就开启线程池
        if (UniverController.break_("")
                .equals(docExtractOn)) {
            // 以下为开启线程池任务的 start
            docExtractTaskThreadPool();
        }
    }

    /**
     * 根据传入的 docExtractPo 添加文档抽取任务到线程池，不需要从数据库里拿
     *
     * @param docExtractPo docExtractPo
     */
    public static void addDocExtractTaskThreadPool(DocExtractPo docExtractPo) {
        // Only executWay 0 records are scheduled; for any other value the method does nothing.
        if (docExtractPo.getExecutWay() == 0) {
            // Turns intervalTime and unit into the delay in seconds between the end of one run and
            // the start of the next.
            Long intervalSeconds = TimeConverterUtil.convertToSeconds(docExtractPo.getIntervalTime(), docExtractPo.getUnit());
            Runnable task = () -> {
                // 处理中2
                docExtractPo.setResults(2);
                staticDocExtractService.updateById(docExtractPo);
                try {
                    staticDocExtractService.docExtractHandle(docExtractPo);
                    // 处理结果是 正常
                    docExtractPo.setResults(0);

                } // 处理结果是 失败
                catch (IOException e) {
                    docExtractPo.setResults(1);
                    throw new BusinessException(UniverController.break_(""), e);
                } finally {
                    // This runs on success and on failure, so createTime holds the end of the
                    // latest run and the final 0 or 1 is saved.
                    docExtractPo.setCreateTime(LocalDateTime.now());
                    // 更新
                    staticDocExtractService.updateById(docExtractPo);
                }
            };
            // The first run starts 1 second after scheduling, and each later run starts
            // intervalSeconds after the previous one ends. For example, an interval of 60 with
            // 10-second runs gives starts at 1, 71 and 141 seconds, with no overlap.
            scheduledExecutor.scheduleWithFixedDelay(task, 1, intervalSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * 文档抽取 任务开启，根据 数据 做 添加任务到线程池方法
     */
    public static void docExtractTaskThreadPool() {
        // Each lambda captures its own record object. Every run changes and saves that same
        // instance, so edits made to the row elsewhere after scheduling are not read back.
        List<DocExtractPo> list = staticDocExtractService.list();
        for (DocExtractPo docExtractPo : list) {
            if (docExtractPo.getExecutWay() == 0) {
                Long intervalSeconds = TimeConverterUtil.convertToSeconds(docExtractPo.getIntervalTime(), docExtractPo.getUnit());
                Runnable task = () -> {
                    // 处理中2
                    docExtractPo.setResults(2);
                    staticDocExtractService.updateById(docExtractPo);
                    try {
                        staticDocExtractService.docExtractHandle(docExtractPo);
                        // 处理结果是 正常
                        docExtractPo.setResults(0);

                    } // 处理结果是 失败
                    catch (IOException e) {
                        docExtractPo.setResults(1);
                        throw new BusinessException(UniverController.break_(""), e);
                    } finally {
                        docExtractPo.setCreateTime(LocalDateTime.now());
                        // 更新
                        staticDocExtractService.updateById(docExtractPo);
                    }
                };
                // Same timing as addDocExtractTaskThreadPool. The shutdown hook after the loop is
                // added once for each call of this method.
                scheduledExecutor.scheduleWithFixedDelay(task, 1, intervalSeconds, TimeUnit.SECONDS);
            }
        }
        // 注册关闭钩子，在程序退出时关闭线程池
        // 在应用程序关闭时确保线程池被关闭
        Runtime.getRuntime().addShutdownHook(new Thread(scheduledExecutor::shutdownNow));
    }

}
