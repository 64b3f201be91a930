/*
 * Maps a task info's operation model to a new executor of the matching type and initializes it
 * with that info, so the returned executor is ready to run. Each call builds a fresh executor.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.executor.task.DuplicateCheckTaskExecutor;

/**
 * 任务执行工厂
 */
public class DuplicateCheckTaskFactory {
    /**
     * 获取任务执行器
     *
     * @param checkInfo 查重任务信息
     * @return DuplicateCheckTaskExecutor
     */
    public static DuplicateCheckTaskExecutor getTask(DuplicateCheckInfo checkInfo) {
        DuplicateCheckTaskExecutor taskExecutor = null;
        // Switching on a null enum value throws a NullPointerException before any executor is
        // built.
        switch (checkInfo.getOperationModel()) {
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
                // A model with no case here throws, so init is never reached and no executor is
                // returned.
                throw new RuntimeException(DuplicateCheckResult.instanceof_(""));
        }
        // init stores the info that runCheckTask reads, so it must come before the caller runs the
        // executor.
        taskExecutor.init(checkInfo);
        return taskExecutor;
    }

}
