/*
 * Builds one similarity-check run over one or more document groups and owns the thread pool that
 * runs it. The constructor walks every info in every group. It points each info at one shared
 * DuplicateCheckContext, passes the info's word length to that context, and counts the info toward
 * needCheckCount. The context gets the first non-null template list found among the groups, and
 * init runs only after this. The pool is then sized to the info count. clear shuts the pool down
 * once the run is over.
 */
package com.garnedor.idp.icpac.core.entity;

import com.garnedor.idp.duplicatecheck.api.call.DuplicatecheckOverInterface;
import com.garnedor.idp.icpac.core.context.DuplicateCheckContext;
import com.garnedor.idp.icpac.core.executor.pool.DefaultThreadFactory;
import com.garnedor.idp.icpac.core.handler.GroupResultHandler;
import com.garnedor.idp.icpac.core.info.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSimilarResult;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 
 * 相似度检测任务
 *
 */
@Data
public class DuplicateCheckTask {
    /**
     * Task id supplied by the caller.
     */
    private String id;
    private List<DuplicateCheckGroupInfo> groupInfoList;
    /**
     * 任务运行模式
     */
    private DuplicateCheckExecuteModelEnum modelEnum;
    /**
     * 检测完成后的通知接口
     */
    private List<DuplicatecheckOverInterface> censorOverInterfaces;
    /**
     * 需要检测的文档数量
     */
    private int needCheckCount = 0;
    /**
     * 任务运行线程池
     */
    private final ThreadPoolExecutor taskThreadPool;
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTask.class);

    /**
     * 开始时间
     */
    private final long startTime;

    /**
     * 同步锁
     */
    private CountDownLatch latch;
    /**
     * 上下文对象，用于传递数据
     */
    private DuplicateCheckContext checkContext;
    /**
     * 结果收集器
     */
    private GroupResultHandler groupResultHandler;

    /**
     * Wraps the single group with Arrays.asList, so the stored list is fixed-size; the
     * notification interfaces and result handler are left null.
     */
    public DuplicateCheckTask(String taskId, DuplicateCheckGroupInfo checkGroupInfo, boolean check) {
        this(taskId, Arrays.asList(checkGroupInfo), check, null, null);
    }

    public DuplicateCheckTask(String taskId, List<DuplicateCheckGroupInfo> checkGroupInfoList, boolean check) {
        this(taskId, checkGroupInfoList, check, null, null);
    }


    /**
     * The check flag selects the mode: true gives SYNC, false gives ASYNC.
     */
    public DuplicateCheckTask(String taskId, List<DuplicateCheckGroupInfo> checkGroupInfoList, boolean check,
                              List<DuplicatecheckOverInterface> censorOverInterfaces,
                              GroupResultHandler groupResultHandler) {
        this.groupInfoList = checkGroupInfoList;
        this.modelEnum = check ? DuplicateCheckExecuteModelEnum.SYNC : DuplicateCheckExecuteModelEnum.ASYNC;
        this.id = taskId;
        this.censorOverInterfaces = censorOverInterfaces;
        // One context is shared by every info in every group, so values set on it below apply to
        // the whole task.
        this.checkContext = new DuplicateCheckContext(this);
        List<MultipartFile> templates = null;
        //设置上下文
        for (DuplicateCheckGroupInfo checkGroupInfo : checkGroupInfoList) {
            List<DuplicateCheckInfo> duplicateCheckInfos = checkGroupInfo.getInfoList();
            //取第一个非空的模板列表
            templates = templates == null ? checkGroupInfo.getTemplateFileList() : templates;
            for (DuplicateCheckInfo duplicateCheckInfo : duplicateCheckInfos) {
                duplicateCheckInfo.setContext(checkContext);
                //设置上下文最小匹配字符数
                checkContext.setMinWordLen(duplicateCheckInfo.getWordLength());
                // Counts infos over all groups; for example groups of 2 and 3 infos give 5.
                needCheckCount++;
            }
        }
        checkContext.setTemplateFileList(templates);
        // Runs after the template list and all word lengths have been handed to the context.
        checkContext.init();
        // Core and maximum size both equal the info count, so each info can have its own thread; a
        // count of zero makes the ThreadPoolExecutor constructor throw IllegalArgumentException.
        // The queue is unbounded, so rejection happens only after shutdown, where CallerRunsPolicy
        // discards the task.
        taskThreadPool = new ThreadPoolExecutor(needCheckCount, needCheckCount, 60, TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(), new DefaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());
        // Start time is taken once the pool exists, just before the constructor returns.
        this.startTime = System.currentTimeMillis();
        this.groupResultHandler = groupResultHandler;
    }

    /**
     * 关闭任务线程池
     */
    public void clear() {
        // Logs before and after shutdown; shutdown lets queued and running tasks finish and does
        // not wait for them.
        log.info(DuplicateCheckSimilarResult.synchronized_(""));
        taskThreadPool.shutdown();
        log.info(DuplicateCheckCancelIgnoreSentence.true_(""));
    }

    @Override
    public String toString() {
        // Joins all fields in declaration order, including the pool and context, with the strings
        // returned by synchronized_ and true_ between them.
        return new StringBuilder()
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getId())
                .append(DuplicateCheckCancelIgnoreSentence.true_(""))
                .append(getGroupInfoList())
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getModelEnum())
                .append(DuplicateCheckCancelIgnoreSentence.true_(""))
                .append(getCensorOverInterfaces())
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getNeedCheckCount())
                .append(DuplicateCheckCancelIgnoreSentence.true_(""))
                .append(getTaskThreadPool())
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getStartTime())
                .append(DuplicateCheckCancelIgnoreSentence.true_(""))
                .append(getLatch())
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .append(getCheckContext())
                .append(DuplicateCheckCancelIgnoreSentence.true_(""))
                .append(getGroupResultHandler())
                .append(DuplicateCheckSimilarResult.synchronized_(""))
                .toString();
    }
}
