/*
 * Static registry that picks the processor for a check. Processors add themselves when they are
 * constructed. A lookup returns the first one whose support accepts the info, falling back to the
 * default processor.
 */
package com.garnedor.idp.icpac.core.process;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.process.impl.DefaultDuplicateCheckDocProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 检重处理器注册器
 */
public class DuplicateCheckProcessRegister {

    /**
     * Insertion order decides precedence when several processors support the same info.
     */
    private static final List<DuplicateCheckDocProcess> PROCESS_COLLECTION = new ArrayList<>();

    /**
     * Null until a DefaultDuplicateCheckDocProcess has been constructed; a later default instance
     * replaces the earlier one.
     */
    private static DuplicateCheckDocProcess DEFAULT_DUPLICATE_CHECK_DOC_PROCESS;

    /**
     * 全局注册检重处理器
     *
     * @param process process
     */
    protected static void register(DuplicateCheckDocProcess process) {
        // The default is kept out of the list because its support always returns true, and in the
        // list it would shadow every processor added after it.
        if (process instanceof DefaultDuplicateCheckDocProcess) {
            DEFAULT_DUPLICATE_CHECK_DOC_PROCESS = process;
            return;
        }
        PROCESS_COLLECTION.add(process);
    }

    /**
     * 获取检重处理器，无匹配时返回默认处理器
     *
     * @param info 查重信息
     *
     * @return 检重处理器
     */
    public static DuplicateCheckDocProcess get(DuplicateCheckInfo info) {
        for (DuplicateCheckDocProcess duplicateCheckDocProcess : PROCESS_COLLECTION) {
            if (duplicateCheckDocProcess.support(info)) {
                return duplicateCheckDocProcess;
            }
        }
        // Returns null if no default has been registered yet.
        return DEFAULT_DUPLICATE_CHECK_DOC_PROCESS;
    }

}
