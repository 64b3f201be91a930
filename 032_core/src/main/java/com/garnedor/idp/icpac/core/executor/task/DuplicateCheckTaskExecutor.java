package com.garnedor.idp.icpac.core.executor.task;

import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

/**
 * 〈分配任务用的执行器〉
 */
public interface DuplicateCheckTaskExecutor extends Runnable {

    /**
     * 初始化的时候中的参数方法
     * @param candidateDocument 用于执行的参数
     */
    void init(DuplicateCheckCandidateDocument candidateDocument);

}
