/*
 * Maps an operation type to a new task instance on every call. Only the check task receives the
 * immediate flag.
 */
package com.garnedor.idp.icpac.core.asyncexecutor.impl;

import com.garnedor.idp.icpac.core.asyncexecutor.DuplicateCheckTask;
import com.garnedor.idp.icpac.core.info.DuplicateCheckOperationEnum;

/**
 * <p>查重任务工厂</p>
 */
public class DuplicateCheckTaskFactory {

    /**
     * 获取不同操作的任务
     *
     * @param operationEnum 操作
     * @param immediate     是否立即执行
     * @return 返回对应的任务
     */
    public static DuplicateCheckTask getTask(DuplicateCheckOperationEnum operationEnum, Boolean immediate){
        // A null operation makes this switch throw NullPointerException, and a type without a case
        // throws RuntimeException.
        switch (operationEnum){
            case CHECK: return new DuplicateCheckVerCheckTask(immediate);
            case IGNORE: return new DuplicateCheckIgnoreTask();
            case DELETE: return new DuplicateCheckDeleteTask();
            default: throw new RuntimeException("根据操作类型没有找到相关的类型");
        }
    }
}
