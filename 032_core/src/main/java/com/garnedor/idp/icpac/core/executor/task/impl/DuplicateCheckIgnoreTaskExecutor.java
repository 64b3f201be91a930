/*
 * Runs the ignore operation for one candidate document by calling the checker's addIgnoreSentence
 * and wrapping its response as the task result. Errors are left to the base class's run, which
 * records them on the document.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.executor.task.AbstractDuplicateCheckTaskExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateCheckIgnoreTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckIgnoreTaskExecutor.class);

    @Override
    public DuplicateCheckTaskResult runCheckTask() {
        DuplicateCheckTaskResult checkResult = new DuplicateCheckTaskResult();

        DuplicateCheckIgnoreResponse response = duplicateChecker.addIgnoreSentence(candidateDocument);
        checkResult.setExecutionResult(response);
        return checkResult;
    }

}
