/*
 * Waits in the background for a batch's task futures and then notifies every completion callback
 * with the ids of all groups in the batch, in list order.
 */
package com.garnedor.idp.icpac.core.asyncexecutor;

import cn.hutool.core.util.ObjectUtil;

import com.garnedor.idp.duplicatecheck.api.call.DuplicatecheckOverInterface;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfoGroup;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * <p>查重回调任务，用于监控查重任务是否结束，结束后执行回调方法</p>
 */
public class DuplicatecheckCallTask extends Thread {

    private List<DuplicateCheckInfoGroup> checkInfoGroupList;
    private List<DuplicatecheckOverInterface> censorOverInterfaces;
    private List<CompletableFuture<Object>> futureList;

    /**
     * 构造方法
     *
     * @param censorOverInterfaces 回调接口列表
     * @param futureList           异步任务结果列表
     * @param checkInfoGroupList   查询信息分组列表
     */
    public DuplicatecheckCallTask(List<DuplicatecheckOverInterface> censorOverInterfaces, List<CompletableFuture<Object>> futureList, List<DuplicateCheckInfoGroup> checkInfoGroupList) {
        this.censorOverInterfaces = censorOverInterfaces;
        this.futureList = futureList;
        this.checkInfoGroupList = checkInfoGroupList;
    }

    @Override
    public void run() {
        // join would throw CompletionException if a future failed. The futures built by
        // DuplicateCheckTaskGroup catch their task's exception, so they complete normally.
        CompletableFuture.allOf(futureList.toArray(new CompletableFuture[]{})).join();
        // A null callback list means nobody is notified. The id list is rebuilt for each callback.
        if (ObjectUtil.isNotNull(this.censorOverInterfaces)) {
            this.censorOverInterfaces.stream().forEach(overInterface -> {
                overInterface.successCall(this.checkInfoGroupList.stream().map(DuplicateCheckInfoGroup::getGroupId).collect(Collectors.toList()));
            });
        }
    }
}
