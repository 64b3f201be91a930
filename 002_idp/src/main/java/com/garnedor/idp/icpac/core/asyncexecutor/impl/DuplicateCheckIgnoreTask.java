/*
 * Handles the ignore operation. For each item given to init, in list order and on the calling
 * thread, it passes the item to that item's own document executor through addIgnoreSentence.
 */
package com.garnedor.idp.icpac.core.asyncexecutor.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.executor.DuplicateCheckDocumentExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>忽略语句任务</p>
 */
public class DuplicateCheckIgnoreTask extends AbstractDuplicateCheckTask {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckIgnoreTask.class);

    @Override
    public Object call() {
        // An exception for one item ends the loop and leaves call, so the remaining items are
        // skipped.
        for (DuplicateCheckInfo checkInfo : infoList) {
            DuplicateCheckDocumentExecutor checkDocExecutor = checkInfo.getCheckDocExecutor();
            log.info("当前的操作为忽略操作");
            DuplicateCheckResult checkResult = new DuplicateCheckResult();
            checkResult.setInfo(checkInfo);
            checkDocExecutor.addIgnoreSentence(checkInfo);
        }
        return null;
    }
}
