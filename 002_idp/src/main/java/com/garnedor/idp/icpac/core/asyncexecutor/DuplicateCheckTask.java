package com.garnedor.idp.icpac.core.asyncexecutor;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * <p>查重任务接口</p>
 */
public interface DuplicateCheckTask extends Callable<Object> {

    /**
     * 初始化
     *
     * @param checkInfoList 查重信息
     */
    void init(List<DuplicateCheckInfo> checkInfoList);
}
