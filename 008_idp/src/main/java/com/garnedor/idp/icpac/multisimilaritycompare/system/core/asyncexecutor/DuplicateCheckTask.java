/*
 * Runs one duplicate-check operation on a pool thread and reports its outcome. The constructor
 * looks up the document process for the info once. run dispatches on the operation kind to check,
 * delete or ignore through that process. It passes a DuplicateCheckResult carrying the info to the
 * optional handler, with either the check response or the caught error. The upload's input stream
 * is closed at the end in every case.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.asyncexecutor;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.DuplicateCheckDocProcess;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.DuplicateCheckProcessRegister;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * </p>
 * 检查查重任务
 */
public class DuplicateCheckTask implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTask.class);

    // 当前的查重信息
    private final DuplicateCheckInfo checkInfo;

    // 结果处理器
    private final DuplicateCheckResultHandler resultHandler;

    // 检查执行器，这里会在创建的时候就立即去获取注册的文档内容检查器
    private final DuplicateCheckDocProcess process;

    /**
     * A null info is rejected here; a null handler is allowed, and then outcomes are only logged.
     */
    public DuplicateCheckTask(DuplicateCheckInfo checkInfo, DuplicateCheckResultHandler resultHandler) {
        if (checkInfo == null) {
            throw new NullPointerException("给定的查重信息为空，无法进行下一步查重");
        }
        this.checkInfo = checkInfo;
        this.resultHandler = resultHandler;
        this.process = DuplicateCheckProcessRegister.get(checkInfo);
    }

    @Override
    public void run() {
        log.info("查询任务执行开始，当前的操作为：" + this.checkInfo.getOperationEnum());
        DuplicateCheckResult checkResult = new DuplicateCheckResult();
        checkResult.setInfo(checkInfo);
        try {
            // Only CHECK fills the execution result. DELETE and IGNORE leave it unset, so the
            // handler sees just the info, and any other operation does nothing.
            switch (checkInfo.getOperationEnum()) {
                case CHECK -> {
                    DuplicateCheckResponse response = process.checkRepeat(this.checkInfo);
                    checkResult.setExecutionResult(response);
                }
                case DELETE -> this.process.deleteRemoteDoc(this.checkInfo);
                case IGNORE -> this.process.addIgnoreSentence(this.checkInfo);
                default -> {
                }
            }
            if (resultHandler != null){
                try {
                    // If the handler throws here, the wrapped exception reaches the outer catch,
                    // which records it as the error and calls the handler a second time.
                    resultHandler.handleResult(checkResult);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (Exception e) {
            log.error("审查出现问题，审查信息为", e);
            checkResult.setError(e);
            if (resultHandler != null){
                try {
                    resultHandler.handleResult(checkResult);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        } finally {
            // This runs after both success and failure; a close error is dropped so it cannot hide
            // the task's own outcome.
            if (this.checkInfo.getFile() != null){
                try {
                    this.checkInfo.getFile().getInputStream().close();
                } catch (IOException ignore) {}
            }
            log.info("查询任务执行完毕");
        }
    }
}
