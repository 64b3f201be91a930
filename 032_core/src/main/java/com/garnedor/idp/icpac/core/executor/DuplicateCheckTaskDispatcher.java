/*
 * Hands each candidate document in a duplicate-check context to an executor chosen by its
 * operation, and runs those executors on the context's thread pool. It then starts a
 * DuplicateCheckTaskFinalizer for the whole run. A candidate whose executor cannot be created or
 * submitted gets an error result and is completed on the spot. The context's execute model decides
 * whether dispatch returns after the finalizer finishes or at once.
 */
package com.garnedor.idp.icpac.core.executor;

import com.garnedor.idp.icpac.core.enmus.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.executor.task.DuplicateCheckTaskExecutor;
import com.garnedor.idp.icpac.core.executor.task.impl.DuplicateCheckTaskFactory;
import com.garnedor.idp.icpac.core.progress.DuplicateCheckProgress;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckContext;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateCheckTaskDispatcher {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTaskDispatcher.class);

    private final DuplicateCheckContext context;

    public DuplicateCheckTaskDispatcher (DuplicateCheckContext context) {
        if (context == null) {
            throw new NullPointerException("给定的查重信息为空，无法进行下一步查重");
        }
        this.context = context;
    }

    public void dispatch () {
        ThreadPoolExecutor taskExecutors = context.getTaskThreadPool();
        List<DuplicateCheckCandidateDocument> candidateDocumentList = context.getAllCandidateDocumentList();
        for (DuplicateCheckCandidateDocument candidateDocument : candidateDocumentList) {
            // Covers both steps: the factory throws for a null or unmatched operation, and
            // runAsync throws at once if the pool's execute throws, for instance when it rejects
            // the job.
            try {
                DuplicateCheckTaskExecutor taskExecutor = DuplicateCheckTaskFactory.getTask(candidateDocument);
                // 将这个查重文件交给执行器执行
                CompletableFuture.runAsync(taskExecutor, taskExecutors);
            } catch (Exception e) {
                DuplicateCheckProgress.setFail(candidateDocument.getDocumentId());
                log.error(candidateDocument.getOperationModel() + "执行出错", e);
                // 说明分配任务异常。设置当前候选文件的完成、剩余任务的减少
                DuplicateCheckTaskResult taskResult = new DuplicateCheckTaskResult();
                if (e instanceof NullPointerException) {
                    taskResult.setError(new RuntimeException("空指针异常"));
                } else {
                    taskResult.setError(e);
                }
                candidateDocument.setCheckTaskResult(taskResult);
                // Completes the candidate the same way the executor's own run would, so this
                // document is not left pending.
                candidateDocument.completeTask();
                // -1 marks this document as failed, in contrast to the 100 that a successful check
                // sets.
                DuplicateCheckProgress.setProgress(candidateDocument.getDocumentId(), -1);
            }
        }

        DuplicateCheckExecuteModelEnum modelEnum = context.getExecutorModelEnum();
        // SYNC runs the finalizer on this thread, so dispatch blocks until it ends; any other
        // model runs it on the common ForkJoinPool and returns right away.
        DuplicateCheckTaskFinalizer taskExecutor = new DuplicateCheckTaskFinalizer(context);

        // 查重方案类型
        if (modelEnum == DuplicateCheckExecuteModelEnum.SYNC) {
            // 如果是同步任务，则整个流程设计为同步。直接等待查重完毕。
            taskExecutor.run();
        } else {
            // 如果是异步任务，则整个流程设计为异步
            CompletableFuture.runAsync(taskExecutor);
        }

    }

}
