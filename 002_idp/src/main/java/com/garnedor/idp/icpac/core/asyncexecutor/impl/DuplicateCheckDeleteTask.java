/*
 * Handles the delete operation. For each item given to init, in list order and on the calling
 * thread, it asks that item's own document executor to delete the remote document.
 */
package com.garnedor.idp.icpac.core.asyncexecutor.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.executor.DuplicateCheckDocumentExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>删除任务</p>
 */
public class DuplicateCheckDeleteTask extends AbstractDuplicateCheckTask {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckDeleteTask.class);

    @Override
    public Object call() {
        // An exception from any deletion ends the loop and leaves call, so later items are not
        // deleted. DuplicateCheckTaskGroup then logs the exception.
        for (DuplicateCheckInfo checkInfo : infoList) {
            DuplicateCheckDocumentExecutor checkDocExecutor = checkInfo.getCheckDocExecutor();
            log.info("当前执行的是删除任务");
            DuplicateCheckResult checkResult = new DuplicateCheckResult();
            checkResult.setInfo(checkInfo);
            // 执行删除操作
            checkDocExecutor.deleteRemoteDoc(checkInfo);
        }
        return null;
    }
}
