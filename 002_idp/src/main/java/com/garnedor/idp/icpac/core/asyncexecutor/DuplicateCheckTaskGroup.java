/*
 * Runs one batch of duplicate-check work. It merges the items of all given groups by operation
 * type, gives every item one shared context, and starts one task per operation type. Each task
 * comes from DuplicateCheckTaskFactory and is initialised with its items. It then runs through
 * CompletableFuture.supplyAsync on the common fork-join pool, not on DuplicateCheckTaskExecutor's
 * pool. In immediate mode, call blocks until every task finishes. Otherwise it hands the futures
 * to a DuplicatecheckCallTask, which waits in the background and then calls the completion
 * callbacks with the group ids.
 */
package com.garnedor.idp.icpac.core.asyncexecutor;

import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.ObjectUtil;

import com.garnedor.idp.duplicatecheck.api.call.DuplicatecheckOverInterface;
import com.garnedor.idp.icpac.core.asyncexecutor.impl.DuplicateCheckTaskFactory;
import com.garnedor.idp.icpac.core.context.DuplicateCheckContext;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfoGroup;
import com.garnedor.idp.icpac.core.info.DuplicateCheckOperationEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>查重任务组</p>
 */
public class DuplicateCheckTaskGroup implements Callable<Object> {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTaskGroup.class);

    private final List<DuplicateCheckInfoGroup> checkInfoGroupList;

    /**
     * Must not be null when call runs, because waitAllTaskComplete unboxes it. It is also passed
     * on to the check task.
     */
    private Boolean immediate = false;

    /**
     * 查重结束回调接口列表
     */
    private List<DuplicatecheckOverInterface> censorOverInterfaces;

    /**
     * 构造方法
     *
     * @param checkInfoGroupList 查询信息组列表
     */
    public DuplicateCheckTaskGroup(List<DuplicateCheckInfoGroup> checkInfoGroupList) {
        // Rejecting a null or empty list here guarantees that call builds at least one task and
        // one future.
        if (checkInfoGroupList == null || CollectionUtils.isEmpty(checkInfoGroupList)) {
            throw new NullPointerException("给定的查重信息为空，无法进行下一步查重");
        }
        // The list is kept by reference, and call later sets a context on every item in it.
        this.checkInfoGroupList = checkInfoGroupList;
    }

    /**
     * 构造方法
     *
     * @param checkInfoGroupList 查询信息组列表
     * @param immediate          是否立即查询
     */
    public DuplicateCheckTaskGroup(List<DuplicateCheckInfoGroup> checkInfoGroupList, Boolean immediate) {
        if (checkInfoGroupList == null || CollectionUtils.isEmpty(checkInfoGroupList)) {
            throw new NullPointerException("给定的查重信息为空，无法进行下一步查重");
        }
        this.checkInfoGroupList = checkInfoGroupList;
        this.immediate = immediate;
    }

    /**
     * 构造方法
     *
     * @param checkInfoGroupList   查询信息组列表
     * @param immediate            是否立即查询
     * @param censorOverInterfaces 查重结束回调接口列表
     */
    public DuplicateCheckTaskGroup(List<DuplicateCheckInfoGroup> checkInfoGroupList, Boolean immediate, List<DuplicatecheckOverInterface> censorOverInterfaces) {
        if (checkInfoGroupList == null || CollectionUtils.isEmpty(checkInfoGroupList)) {
            throw new NullPointerException("给定的查重信息为空，无法进行下一步查重");
        }
        this.checkInfoGroupList = checkInfoGroupList;
        this.immediate = immediate;
        this.censorOverInterfaces = censorOverInterfaces;
    }

    @Override
    public Object call() {
        // 按操作类型对查询信息进行分组
        Map<DuplicateCheckOperationEnum, List<DuplicateCheckInfo>> groupCollection = new HashMap<>();

        // 配置查询上下文
        DuplicateCheckContext context = new DuplicateCheckContext();
        // The context is initialised with all groups and then attached to every item, so tasks of
        // different operation types share one context.
        context.init(checkInfoGroupList);

        for (DuplicateCheckInfoGroup checkInfoGroup : checkInfoGroupList) {
            DuplicateCheckOperationEnum operationEnum = checkInfoGroup.getOperationEnum();
            // Items of the same operation from different groups land in one list. For example,
            // groups [CHECK a, CHECK b, DELETE c] give two tasks: a CHECK task holding the items
            // of a and b, and a DELETE task holding the items of c.
            List<DuplicateCheckInfo> group = groupCollection.computeIfAbsent(operationEnum, k -> new ArrayList<>());
            List<DuplicateCheckInfo> infoList = checkInfoGroup.getInfoList();
            for (DuplicateCheckInfo checkInfo : infoList) {
                checkInfo.setContext(context);
                group.add(checkInfo);
            }
        }

        // 以每一组操作创建一个任务，这不会串行执行
        List<CompletableFuture<Object>> futureList = new ArrayList<>();
        for (Map.Entry<DuplicateCheckOperationEnum, List<DuplicateCheckInfo>> entry : groupCollection.entrySet()) {
            // An unmatched type throws here and ends call. By then, tasks for entries earlier in
            // the map's iteration order may already be running.
            DuplicateCheckTask checkTask = DuplicateCheckTaskFactory.getTask(entry.getKey(), this.immediate);

            // 初始化审查任务
            checkTask.init(entry.getValue());
            // A task exception is logged and turned into a null result, so the future still
            // completes normally and the later joins do not throw.
            CompletableFuture<Object> future = CompletableFuture.supplyAsync(() -> {
                try {
                    return checkTask.call();
                } catch (Exception e) {
                    log.error("查重任务执行出错", e);
                }
                return null;
            });
            if (ObjectUtil.isNotNull(future)) {
                futureList.add(future);
            }
        }
        // 判断是否立即
        this.waitAllTaskComplete(futureList);
        // Results never come back through this value. They reach the items' result handlers and,
        // in non-immediate mode only, the completion callbacks.
        return null;
    }

    /**
     * 等待所有的查重任务执行结束
     *
     * @param futureList 异步结果列表
     */
    private void waitAllTaskComplete(List<CompletableFuture<Object>> futureList) {
        // Completion callbacks are called only in the else branch, so an immediate run returns
        // without notifying censorOverInterfaces.
        if (this.immediate && !CollectionUtils.isEmpty(futureList)) {
            CompletableFuture.allOf(futureList.toArray(new CompletableFuture[]{})).join();
        } else {
            DuplicatecheckCallTask task = new DuplicatecheckCallTask(this.censorOverInterfaces, futureList, this.checkInfoGroupList);
            // Hutool's ThreadUtil runs this Thread subclass as a plain Runnable on its shared
            // executor, so run executes on a pool thread and start is never called.
            ThreadUtil.execute(task);
        }
    }
}
