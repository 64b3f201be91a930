/*
 * Keeps a static lookup of check processes: register appends each process to an ordered list,
 * except a DefaultDuplicateCheckDocProcess, which is held apart and returned by get when no listed
 * process supports the request.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.process;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.impl.DefaultDuplicateCheckDocProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 查重注册器.
 */
public class DuplicateCheckProcessRegister {

    /**
     * 具体的实现流程.
     */
    private static final List<DuplicateCheckDocProcess> PROCESS_COLLECTION = new ArrayList<>();

    /**
     * 默认实现.
     */
    private static DuplicateCheckDocProcess DEFAULT_DUPLICATE_CHECK_DOC_PROCESS;

    /**
     * 注册.
     *
     * @param process 处理类
     */
    protected static void register(DuplicateCheckDocProcess process) {
        if (process instanceof DefaultDuplicateCheckDocProcess) {
            // A later default instance replaces an earlier one.
            DEFAULT_DUPLICATE_CHECK_DOC_PROCESS = process;
        } else {
            PROCESS_COLLECTION.add(process);
        }
    }

    /**
     * 获取合适的处理类
     *
     * @param info 数据信息
     * @return 处理类
     */
    public static DuplicateCheckDocProcess get(DuplicateCheckInfo info) {
        // The first match in registration order wins; with no match and no default registered,
        // null is returned.
        for (DuplicateCheckDocProcess duplicateCheckDocProcess : PROCESS_COLLECTION) {
            if (duplicateCheckDocProcess.support(info)) {
                return duplicateCheckDocProcess;
            }
        }
        return DEFAULT_DUPLICATE_CHECK_DOC_PROCESS;
    }
}
