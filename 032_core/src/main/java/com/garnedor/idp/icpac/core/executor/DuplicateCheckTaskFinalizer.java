/*
 * Completes a duplicate-check run once its per-document tasks are done. It waits on the context,
 * merges the group similarity results and hands them to the context's group result handler, then
 * calls each registered completion callback with the context. The context is cleared in a finally
 * block, so clearing happens whether these steps succeed or throw.
 */
package com.garnedor.idp.icpac.core.executor;

import com.garnedor.idp.icpac.core.call.DuplicatecheckOverInterface;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckGroupSimilarityResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckGroupResultHandler;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateGroup;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateCheckTaskFinalizer implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTaskFinalizer.class);

    private final DuplicateCheckContext context;

    public DuplicateCheckTaskFinalizer (DuplicateCheckContext context) {
        if (context == null) {
            throw new RuntimeException("传入的查重上下文为空，没有办法进行查重。。。。");
        }
        this.context = context;
    }

    @Override
    public void run() {
        // The steps run in a fixed order: group results are read only after the wait, and the
        // callbacks see the context before it is cleared.
        try {

            // 等待查重操作执行完毕
            context.waitCompleteByOperation();

            // 组重复度分析
            cacGroupSimilarity();

            // 查重完毕，通知回调。
            List<DuplicatecheckOverInterface> censorOverInterfaces = context.getCensorOverInterfaces();
            if(CollectionUtils.isNotEmpty(censorOverInterfaces)) {
                for (DuplicatecheckOverInterface censorOverInterface : censorOverInterfaces) {
                    // Each callback's exception is swallowed, so one failing callback neither
                    // stops the rest nor skips the cleanup.
                    try {
                        censorOverInterface.call(context);
                    } catch (Exception e) {
                        // 忽略掉
                    }
                }
            }
        } finally {
            // 上下文清理。
            log.info("组查重任务执行完毕，耗时为：{}秒", (System.currentTimeMillis() - context.getStartTime()) / 1000);
            // The elapsed time just logged is whole seconds by integer division, so 2500 ms shows
            // as 2. Clearing comes last, after every other step has used the context.
            context.clear();
        }
    }

    /**
     * Without a handler, group results are not gathered at all. Otherwise the results from every
     * group are flattened into one list, skipping groups whose list is null or empty. The handler
     * receives that list even when it ends up empty.
     */
    private void cacGroupSimilarity() {
        DuplicateCheckGroupResultHandler resultHandler = context.getDuplicateCheckGroupResultHandler();
        if (resultHandler == null) {
            return;
        }
        List<DuplicateCheckCandidateGroup> candidateGroupList = context.getCandidateGroupList();
        List<DuplicateCheckGroupSimilarityResult> groupResultList = new ArrayList<>();
        for (DuplicateCheckCandidateGroup candidateGroup : candidateGroupList) {
            List<DuplicateCheckGroupSimilarityResult> groupResult = candidateGroup.getGroupResult();
            if (CollectionUtils.isNotEmpty(groupResult)) {
                groupResultList.addAll(groupResult);
            }
        }

        resultHandler.handleGroupResult(groupResultList);
    }
}
