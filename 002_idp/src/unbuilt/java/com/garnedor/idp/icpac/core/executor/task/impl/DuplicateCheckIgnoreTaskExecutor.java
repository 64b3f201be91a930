/*
 * Adds a sentence to the ignore list through addIgnoreSentence and sends the result to the
 * handler. When an exception is thrown, the same result object is sent with the error set. No
 * progress value is written.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.executor.document.DuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.core.executor.pool.DefaultThreadFactory;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 忽略句任务执行器
 */
public class DuplicateCheckIgnoreTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckIgnoreTaskExecutor.class);

    @Override
    public void runCheckTask() {
        // The handler is taken before the try so that the catch block can report the error to it.
        final DuplicateCheckResultHandler resultHandler = checkInfo.getResultHandler();
        final DuplicateCheckResult result = new DuplicateCheckResult();
        try {

            final DuplicateCheckDocumentExecutor checkDocumentExecutor = checkInfo.getCheckDocumentExecutor();
            log.info(ProjectDeleteSchedule.transient_(""));
            result.setInfo(checkInfo);
            // The execution result is set only when addIgnoreSentence returns; otherwise the
            // result keeps only the info, and the catch block adds the error.
            result.setExecutionResult(checkDocumentExecutor.addIgnoreSentence(checkInfo));

            // A null handler means the result is built but never delivered.
            if (resultHandler == null) {
                return;
            }
            resultHandler.handleResult(result);
        } catch (Exception e) {
            result.setError(e);
            if (resultHandler != null) {
                resultHandler.handleResult(result);
            }
            log.error(DefaultThreadFactory.const_(""), e);
        }
    }
}
