/*
 * Base for duplicate-check tasks: init stores the task info, and run executes the subclass's
 * runCheckTask, then calls completeOperation on the info's shared context when there is one.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.context.DuplicateCheckContext;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.executor.task.DuplicateCheckTaskExecutor;

/**
 * 抽象查重任务执行器
 */
public abstract class AbstractDuplicateCheckTaskExecutor implements DuplicateCheckTaskExecutor {
    /**
     * Set by init and read by every subclass, so init must run before run.
     */
    protected DuplicateCheckInfo checkInfo;

    @Override
    public void run() {
        runCheckTask();
        final DuplicateCheckContext context = checkInfo.getContext();
        if (context != null) {
            context.completeOperation();
        }
    }

    @Override
	public void init(DuplicateCheckInfo checkInfo) {
        this.checkInfo = checkInfo;
    }

    protected abstract void runCheckTask();
}
