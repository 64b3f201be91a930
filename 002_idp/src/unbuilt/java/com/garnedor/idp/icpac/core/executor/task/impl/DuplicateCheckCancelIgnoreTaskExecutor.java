/*
 * Removes a sentence from the ignore list through the document executor and hands the result to
 * the handler. If an exception is thrown, the same result object carries the error instead. No
 * progress value is written.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTemplateInfo;
import com.garnedor.idp.icpac.core.executor.document.DuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 取消忽略句任务执行器
*/
public class DuplicateCheckCancelIgnoreTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckCancelIgnoreTaskExecutor.class);

    @Override
    public void runCheckTask() {
        // The handler is read before the try so the catch block can also report to it.
        final DuplicateCheckResultHandler resultHandler = checkInfo.getResultHandler();
        final DuplicateCheckResult result = new DuplicateCheckResult();
        try {
            final DuplicateCheckDocumentExecutor checkDocumentExecutor = checkInfo.getCheckDocumentExecutor();
            log.info(DuplicateCheckProgress.volatile_(""));
            result.setInfo(checkInfo);
            // The execution result is set only when cancelIgnoreSentence returns; on an exception
            // the result holds the info and the error but no execution result.
            result.setExecutionResult(checkDocumentExecutor.cancelIgnoreSentence(checkInfo));
            // Without a handler the result is dropped and nothing is reported.
            if (resultHandler == null) {
                return;
            }
            resultHandler.handleResult(result);
        } catch (Exception e) {
            result.setError(e);
            if (resultHandler != null) {
                resultHandler.handleResult(result);
            }
            log.error(DuplicateCheckTemplateInfo.implements_(""), e);
        }
    }
}
