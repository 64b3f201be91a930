/*
 * Keeps a static registry of document executors and picks one for each DuplicateCheckInfo.
 * Executors are added as they are constructed, and get asks the listed ones in registration order
 * before falling back to the default.
 */
package com.garnedor.idp.icpac.core.executor;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.executor.impl.DefaultDuplicateCheckDocumentExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记执行器
 */
public class DuplicateCheckExecutorRegister {

    private static final List<DuplicateCheckDocumentExecutor> EXECUTOR_COLLECTION = new ArrayList<>();
    private static DuplicateCheckDocumentExecutor DEFAULT_DUPLICATE_CHECK_DOC_EXECUTOR;

    /**
     * 登记执行器
     * @param checkDocExecutor 查重执行器
     */
    protected static void register(DuplicateCheckDocumentExecutor checkDocExecutor){
        // A DefaultDuplicateCheckDocumentExecutor is held apart instead of listed, and a later one
        // replaces an earlier one, so it is only reached when no listed executor supports the
        // info.
        if(checkDocExecutor instanceof DefaultDuplicateCheckDocumentExecutor){
            DEFAULT_DUPLICATE_CHECK_DOC_EXECUTOR = checkDocExecutor;
            return;
        }
        EXECUTOR_COLLECTION.add(checkDocExecutor);
    }

    /**
     * 获取执行器
     * @param info 查重业务信息
     */
    public static DuplicateCheckDocumentExecutor get(DuplicateCheckInfo info){
        for (DuplicateCheckDocumentExecutor documentExecutor : EXECUTOR_COLLECTION) {
            if(documentExecutor.support(info)){
                return documentExecutor;
            }
        }
        // Null if no default executor has been registered.
        return DEFAULT_DUPLICATE_CHECK_DOC_EXECUTOR;
    }
}
