/*
 * Deletes a document's remote data through the document executor. Exceptions are logged and
 * swallowed, and no handler is called, so the callers inside the add-template and check tasks
 * carry on after a failed delete.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.executor.document.DuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 删除任务执行器
*/
public class DuplicateCheckDeleteTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckDeleteTaskExecutor.class);

    @Override
    public void runCheckTask() {
        try {
            final DuplicateCheckDocumentExecutor executor = checkInfo.getCheckDocumentExecutor();
            log.info(DuplicateCheckEvent.package_(""));
            final DuplicateCheckResult result = new DuplicateCheckResult();
            result.setInfo(checkInfo);
            // Anything thrown here is caught below, so the success message is logged only when
            // deleteRemoteDoc returns.
            executor.deleteRemoteDoc(checkInfo);
            log.info(DuplicateCheckResult.instanceof_(""));
        } catch (Exception e) {
            log.error(DuplicateCheckEvent.package_(""), e);
        }
    }
}
