/*
 * Runs the check operation in two phases. First, each item whose update model is not NO_UPDATE is
 * vectorised by its document executor. An item that fails is removed from the list and reported to
 * its result handler with the error. Then every remaining item is checked for repeats: in parallel
 * on the common pool when not immediate, or one by one on the calling thread when immediate. Each
 * response or error goes to the item's result handler, and afterwards the item's file input stream
 * is closed.
 */
package com.garnedor.idp.icpac.core.asyncexecutor.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.executor.DuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.info.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>查重任务</p>
 */
public class DuplicateCheckVerCheckTask extends AbstractDuplicateCheckTask{

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckVerCheckTask.class);

    /**
     * Stays false when the no-argument constructor is used.
     */
    private Boolean immediate = false;

    /**
     * 构造函数
     */
    public DuplicateCheckVerCheckTask(){

    }

    /**
     * 构造函数
     *
     * @param immediate 是否立即执行
     */
    public DuplicateCheckVerCheckTask(Boolean immediate){
        this.immediate = immediate;
    }

    @Override
    public Object call() throws Exception {

        // 进行文档的向量化
        Iterator<DuplicateCheckInfo> infoIter = infoList.iterator();
        while (infoIter.hasNext()){
            DuplicateCheckInfo checkInfo = infoIter.next();
            DuplicateCheckDocumentExecutor checkDocExecutor = checkInfo.getCheckDocExecutor();
            try {
                // 如果没有更新也就没有必要去做文档向量的更新操作
                if (checkInfo.getUpdateModel() != DuplicateCheckUpdateModelEnum.NO_UPDATE) {
                    checkDocExecutor.vectorization(checkInfo);
                }
            }catch (Exception ex){
                log.info("查重任务向量化出现错误", ex);
                // Removing through the iterator keeps a failed item out of the second loop.
                // Calling infoList.remove here would throw ConcurrentModificationException. The
                // removal changes the list handed to init.
                infoIter.remove();
                DuplicateCheckResult checkResult = new DuplicateCheckResult();
                checkResult.setInfo(checkInfo);
                checkResult.setError(ex);
                DuplicateCheckResultHandler resultHandler = checkInfo.getResultHandler();
                // Without a handler, a vectorisation failure is only logged.
                if (resultHandler != null) {

                    // An exception thrown by the handler here escapes call and stops processing of
                    // every later item.
                    resultHandler.handleResult(checkResult);
                }
            }
        }
        // 对向量化成功的查询信息执行查重
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        for (DuplicateCheckInfo duplicateCheckInfo : this.infoList) {
            // When not immediate, each check runs on the common pool, and call waits for all
            // of them to finish before returning.
            if (!this.immediate) {
                futures.add(CompletableFuture.runAsync(() -> {
                    executeCheck(duplicateCheckInfo);
                }));
            } else {
                executeCheck(duplicateCheckInfo);
            }
        }
        // In immediate mode the list is empty, and allOf of nothing completes at once. join throws
        // only if a handler throws inside executeCheck's catch block.
        CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).join();
        return null;
    }

    /**
     * 执行查询
     *
     * @param checkInfo 查询信息
     * @return 返回查询信息
     */
    private Object executeCheck(DuplicateCheckInfo checkInfo) {
        DuplicateCheckDocumentExecutor checkDocExecutor = checkInfo.getCheckDocExecutor();
        DuplicateCheckResultHandler resultHandler = checkInfo.getResultHandler();
        log.info("当前的操作是查重操作");
        DuplicateCheckResult checkResult = new DuplicateCheckResult();
        checkResult.setInfo(checkInfo);

        try {
            // 检查是否存在重复文档
            DuplicateCheckUpdateModelEnum updateModel = checkInfo.getUpdateModel();
            DuplicateCheckResponse response = null;
            // NO_UPDATE items were not vectorised in the first phase, so they use checkRepeat.
            // Every other item was vectorised there, so it uses the variant that skips
            // vectorisation.
            if (updateModel == DuplicateCheckUpdateModelEnum.NO_UPDATE) {
                response = checkDocExecutor.checkRepeat(checkInfo);
            } else {
                // 向量化已在前面完成，这里不再进行更新操作
                response = checkDocExecutor.checkRepeatNoVectorization(checkInfo);
            }
            checkResult.setExecutionResult(response);

            if (resultHandler != null) {
                try {
                    resultHandler.handleResult(checkResult);

                } catch (Exception e) {
                    // A handler failure is wrapped so that the outer catch records it as the
                    // result's error and calls the same handler again.
                    throw new RuntimeException(e);
                }
            }
        } catch (Exception e) {
            log.error("审查出现问题，审查信息为", e);
            checkResult.setError(e);
            if (resultHandler != null) {
                resultHandler.handleResult(checkResult);
            }
            // finally still runs before this early return.
            return null;
        } finally {
            // Runs on success and on failure, so the file stream is closed either way. A failed
            // close is swallowed.
            if (checkInfo.getFile() != null) {
                try {
                    checkInfo.getFile().getInputStream().close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
            log.info("查询任务执行完毕");
        }
        return null;
    }
}
