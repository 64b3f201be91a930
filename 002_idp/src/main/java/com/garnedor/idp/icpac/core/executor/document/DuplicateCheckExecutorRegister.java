/*
 * Chooses a duplicate-check executor for a request. Executors add themselves through register. A
 * DefaultDuplicateCheckDocumentExecutor is kept as the fallback, and any other executor is
 * appended to a list that get scans in registration order.
 */
package com.garnedor.idp.icpac.core.executor.document;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.executor.document.impl.DefaultDuplicateCheckDocumentExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 查重接口实现注册器
 * </p>
 *
 */
public class DuplicateCheckExecutorRegister {

    private static final List<DuplicateCheckDocumentExecutor> EXECUTOR_COLLECTION = new ArrayList<>();

    /**
     * Holds the last registered DefaultDuplicateCheckDocumentExecutor; it stays null until one
     * registers.
     */
    private static DuplicateCheckDocumentExecutor DEFAULT_DUPLICATE_CHECK_DOC_EXECUTOR;

    /**
     * 注册接口实现
     *
     * @param executor 查重接口实现
     */
    protected static void register(DuplicateCheckDocumentExecutor executor) {
        // A later default registration replaces the earlier one instead of being added to the
        // list.
        if (executor instanceof DefaultDuplicateCheckDocumentExecutor) {
            DEFAULT_DUPLICATE_CHECK_DOC_EXECUTOR = executor;
        } else {
            EXECUTOR_COLLECTION.add(executor);
        }
    }

    /**
     * 根据参数寻找合适的查重接口实现
     *
     * @param requestParam 参数
     * @return 查重接口实现
     */
    public static DuplicateCheckDocumentExecutor get(DuplicateCheckInfo requestParam) {
        // The first executor whose support returns true wins, so registration order decides
        // between executors that overlap.
        for (DuplicateCheckDocumentExecutor executor : EXECUTOR_COLLECTION) {
            if (executor.support(requestParam)) {
                return executor;
            }
        }
        // Returned when no listed executor supports the request; this can be null if no default
        // has registered.
        return DEFAULT_DUPLICATE_CHECK_DOC_EXECUTOR;
    }
}
