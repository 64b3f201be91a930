/*
 * Shared run logic for the per-document task executors. init binds a candidate document and a
 * checker obtained for it. run calls the subclass's runCheckTask, stores its result or its error
 * on the document, then marks the document's task complete.
 */
package com.garnedor.idp.icpac.core.executor.task;

import com.garnedor.idp.icpac.core.duplicate.DuplicateChecker;
import com.garnedor.idp.icpac.core.duplicate.DuplicateCheckerFactory;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 〈单个项目执行实现，用于查重、取消忽略。。。等具体的操作〉
 */
public abstract class AbstractDuplicateCheckTaskExecutor implements DuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(AbstractDuplicateCheckTaskExecutor.class);

    protected DuplicateCheckCandidateDocument candidateDocument;

    protected DuplicateChecker duplicateChecker;

    /**
     * Must be called before run; the factory calls it on every executor it builds.
     */
    @Override
    public void init(DuplicateCheckCandidateDocument candidateDocument) {
        this.candidateDocument = candidateDocument;
        this.duplicateChecker = DuplicateCheckerFactory.get(candidateDocument);
    }

    @Override
    public void run() {
        log.info("{} : 开始操作:{}" , candidateDocument.getFileName() , candidateDocument.getOperationModel());
        // Any Exception from runCheckTask becomes an error result instead of propagating, so
        // completeTask below is still reached. A NullPointerException is stored as a
        // RuntimeException with a message of its own.
        try {
            candidateDocument.setCheckTaskResult(runCheckTask());
        } catch (Exception ex) {
            DuplicateCheckTaskResult checkResult = new DuplicateCheckTaskResult();
            if (ex instanceof NullPointerException) {
                checkResult.setError(new RuntimeException("空指针异常"));
            } else {
                checkResult.setError(ex);
            }
            candidateDocument.setCheckTaskResult(checkResult);
            log.error("{}出现错误", getClass(), ex);
        }
        log.info("{} : 结束操作:{}" , candidateDocument.getFileName(), candidateDocument.getOperationModel());
        candidateDocument.completeTask();
    }

    protected abstract DuplicateCheckTaskResult runCheckTask() throws Exception;

}
