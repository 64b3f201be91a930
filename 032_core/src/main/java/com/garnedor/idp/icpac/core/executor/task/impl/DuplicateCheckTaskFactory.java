/*
 * Maps a candidate document's operation to a new executor instance, one per call. It initializes
 * that executor with the document before returning it, so the result can be submitted to run
 * directly.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.enmus.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.executor.task.DuplicateCheckTaskExecutor;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

public class DuplicateCheckTaskFactory {

    public static DuplicateCheckTaskExecutor getTask(DuplicateCheckCandidateDocument candidateDocument) {
        DuplicateCheckOperationEnum operationEnum = candidateDocument.getOperationModel();

        DuplicateCheckTaskExecutor taskExecutor = null;
        // A null operation makes the switch throw NullPointerException, and an operation with no
        // case here throws RuntimeException. The dispatcher catches both and records them as the
        // document's failure.
        switch (operationEnum) {
            case CHECK:
                taskExecutor = new DuplicateCheckCheckTaskExecutor();
                break;
            case IGNORE:
                taskExecutor = new DuplicateCheckIgnoreTaskExecutor();
                break;
            case CANCEL_IGNORE:
                taskExecutor = new DuplicateCheckCancelIgnoreTaskExecutor();
                break;
            case DELETE:
                taskExecutor = new DuplicateCheckDeleteTaskExecutor();
                break;
            case ADD_TEMPLATE:
                taskExecutor = new DuplicateCheckAddTemplateTaskExecutor();
                break;
            default:
                throw new RuntimeException("根据操作类型没有找到相关的类型");
        }

        taskExecutor.init(candidateDocument);
        return taskExecutor;
    }

}
