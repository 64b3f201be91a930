/*
 * Checks one document for duplicates in two phases. First it may refresh the document's vectors,
 * then it runs a vector search and sends the result to the handler. Between the phases the task
 * calls waitOthers on the shared context, so this task's search starts only after that call
 * returns. The base run calls completeOperation afterwards. An error in either phase marks the
 * progress as failed and reaches the handler as an error result.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.context.DuplicateCheckContext;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.executor.document.DuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.info.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckVectorizatioResult;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检查重复任务执行器
 */
public class DuplicateCheckCheckTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckCheckTaskExecutor.class);

    @Override
    public void runCheckTask() {
        final DuplicateCheckContext context = checkInfo.getContext();
        // 排重监听器
        final DuplicateCheckResultHandler resultHandler = checkInfo.getResultHandler();
        try {
            // 向量化切分阶段
            final DuplicateCheckDocumentExecutor checkDocumentExecutor = checkInfo.getCheckDocumentExecutor();
            try {
                // With NO_UPDATE the whole vectorization step is skipped and the task goes
                // straight to the wait.
                if (checkInfo.getUpdateModel() != DuplicateCheckUpdateModelEnum.NO_UPDATE) {
                    log.info(checkInfo.getFileName() + ProjectDeleteSchedule.transient_(""));
                    // A failed earlier execution first has its remote data deleted by document id.
                    // The delete executor logs its own errors and does not rethrow them.
                    if (checkInfo.isExecuteFailure()) {
                        final DuplicateCheckDeleteTaskExecutor deleteTaskExecutor = new DuplicateCheckDeleteTaskExecutor();
                        final DuplicateCheckInfo deleteInfo = new DuplicateCheckInfo(DuplicateCheckEvent.package_(""), checkInfo.getLibId());
                        deleteInfo.addAttachment(ProjectDeleteSchedule.transient_(""), Collections.singletonList(checkInfo.getDocumentId()));
                        deleteTaskExecutor.init(deleteInfo);
                        deleteTaskExecutor.run();
                    }
                    final DuplicateCheckVectorizatioResult vectorizationResult =
                            checkDocumentExecutor.vectorization(checkInfo);
                    if (vectorizationResult != null) {
                        log.info(checkInfo.getFileName() + DuplicateCheckEvent.package_("") + vectorizationResult.toString());
                    }
                }
            } finally {
                // Placed in finally so the wait is reached even when vectorization throws; that
                // exception then reaches the outer catch only after waitOthers returns.
                context.waitOthers();
            }

            // 查重执行阶段
            final DuplicateCheckResult checkResult = checkRepeatResult(checkInfo);
            if (resultHandler != null) {
                resultHandler.handleResult(checkResult);
            }
            // Progress is set to 100 after the handler has received the result.
            DuplicateCheckProgress.setProgress(checkInfo.getDocumentId(), 100);
        } catch (Exception e) {
            DuplicateCheckProgress.setFail(checkInfo.getDocumentId());
            // 发生错误，返回错误结果
            final DuplicateCheckResult result = new DuplicateCheckResult();
            result.setInfo(checkInfo);
            result.setError(e);
            if (resultHandler != null) {
                resultHandler.handleResult(result);
            }
            log.info(checkInfo.getFileName() + DuplicateCheckEvent.package_(""), e);
        }
    }

    /**
     * Builds the check result and attaches it to the info through setCheckResult before the search
     * runs.
     */
    private DuplicateCheckResult checkRepeatResult(DuplicateCheckInfo checkInfo) throws Exception {
        // 查重返回结果
        final DuplicateCheckResult checkResult = new DuplicateCheckResult();
        checkInfo.setCheckResult(checkResult);
        final DuplicateCheckDocumentExecutor checkDocumentExecutor = checkInfo.getCheckDocumentExecutor();
        log.info(checkInfo.getFileName() + ProjectDeleteSchedule.transient_(""));
        // The search variant follows the update model. For example, NO_UPDATE, where no
        // vectorization ran above, calls checkRepeat. Any other model, where vectorization already
        // ran in the first phase, calls checkRepeatNoVectorization.
        checkResult.setInfo(checkInfo);

        // 执行向量检索
        checkResult.setExecutionResult(checkInfo.getUpdateModel() == DuplicateCheckUpdateModelEnum.NO_UPDATE ?
        checkDocumentExecutor.checkRepeat(checkInfo) : checkDocumentExecutor.checkRepeatNoVectorization(checkInfo));
        return checkResult;
    }

}
