/*
 * Runs the cancel-ignore operation for one candidate document by calling the checker's
 * cancelIgnoreSentence and wrapping its response as the task result. Errors are left to the base
 * class's run, which records them on the document.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.executor.task.AbstractDuplicateCheckTaskExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateCheckCancelIgnoreTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckCancelIgnoreTaskExecutor.class);

    @Override
    public DuplicateCheckTaskResult runCheckTask() {
        DuplicateCheckTaskResult checkResult = new DuplicateCheckTaskResult();

        DuplicateCheckIgnoreResponse response = duplicateChecker.cancelIgnoreSentence(candidateDocument);
        checkResult.setExecutionResult(response);
        return checkResult;
    }

}
