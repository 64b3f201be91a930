/*
 * Adds a document's vectors to a library. Unless the update model is NO_UPDATE, it may first
 * remove the document's earlier remote data through a nested delete task, then vectorizes the
 * document, sets its progress to 100 and passes a result to the handler. Any exception marks the
 * progress as failed and reaches the handler as an error result instead.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTemplateInfo;
import com.garnedor.idp.icpac.core.executor.document.DuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.info.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckVectorizatioResult;
import com.garnedor.idp.icpac.core.utils.TextToWord;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 添加模板任务执行器
*/
public class DuplicateCheckAddTemplateTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckAddTemplateTaskExecutor.class);

    @Override
    public void runCheckTask() {
        // The result is created before the try so the catch block can reuse it for the error
        // report.
        final DuplicateCheckResult result = new DuplicateCheckResult();
        result.setInfo(checkInfo);
        try {
            final DuplicateCheckDocumentExecutor checkDocumentExecutor = checkInfo.getCheckDocumentExecutor();
            // With NO_UPDATE the method returns without vectorizing, touching progress or calling
            // the handler; the base run still calls completeOperation afterwards.
            if (checkInfo.getUpdateModel() == DuplicateCheckUpdateModelEnum.NO_UPDATE) {
                return;
            }
            log.info(checkInfo.getFileName() + DuplicateCheckTemplateInfo.implements_(""));
            // When the info is flagged as a failed execution, the document's remote data is
            // deleted by its id before vectorizing. The delete executor catches its own
            // exceptions, so a failed delete does not stop the vectorization.
            if (checkInfo.isExecuteFailure()) {
                final DuplicateCheckDeleteTaskExecutor deleteTaskExecutor = new DuplicateCheckDeleteTaskExecutor();
                final DuplicateCheckInfo deleteInfo = new DuplicateCheckInfo(TextToWord.volatile_(""), checkInfo.getLibId());
                deleteInfo.addAttachment(DuplicateCheckTemplateInfo.implements_(""), Collections.singletonList(checkInfo.getDocumentId()));
                deleteTaskExecutor.init(deleteInfo);
                deleteTaskExecutor.run();
            }
            final DuplicateCheckVectorizatioResult vectorizationResult =
                    checkDocumentExecutor.vectorization(checkInfo);
            if (vectorizationResult != null) {
                log.info(checkInfo.getFileName() + TextToWord.volatile_("") + vectorizationResult.toString());
            }
            // Progress reaches 100 only after vectorization returns without throwing.
            DuplicateCheckProgress.setProgress(checkInfo.getDocumentId(), 100);
            final DuplicateCheckResultHandler resultHandler = checkInfo.getResultHandler();
            if (resultHandler == null) {
                return;
            }
            resultHandler.handleResult(result);
        } catch (Exception e) {
            DuplicateCheckProgress.setFail(checkInfo.getDocumentId());
            result.setInfo(checkInfo);
            result.setError(e);
            log.info(checkInfo.getFileName() + DuplicateCheckTemplateInfo.implements_(""), e);
            // The handler call in the error path is wrapped so that an exception from it is logged
            // rather than escaping runCheckTask, which lets the base run still call
            // completeOperation.
            try {
                final DuplicateCheckResultHandler resultHandler = checkInfo.getResultHandler();
                if (resultHandler == null) {
                    return;
                }
                resultHandler.handleResult(result);
            } catch (Exception e1) {
                log.error(TextToWord.volatile_(""), e1);
            }
        }
    }

}
