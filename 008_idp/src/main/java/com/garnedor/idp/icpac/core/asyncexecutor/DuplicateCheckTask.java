/*
 * Runs one duplicate-check request on a worker thread. The constructor fixes the request and picks
 * its process from the register. run dispatches on the request's operation, puts the outcome or
 * the error into a result object and passes it to the optional result handler. The uploaded file's
 * input stream is closed at the end, whether the work succeeded or failed.
 */
package com.garnedor.idp.icpac.core.asyncexecutor;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.process.DuplicateCheckDocProcess;
import com.garnedor.idp.icpac.core.process.DuplicateCheckProcessRegister;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 查重任务。
* 该任务主要封装了{@link DuplicateCheckInfo info}和{@link DuplicateCheckResultHandler handler}。
* 根据{@link DuplicateCheckInfo info}中的操作信息进行不同的操作。
**/
public class DuplicateCheckTask implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckTask.class);

    private final DuplicateCheckInfo checkInfo;

    private final DuplicateCheckResultHandler resultHandler;

    private final DuplicateCheckDocProcess process;

    public DuplicateCheckTask(DuplicateCheckInfo checkInfo, DuplicateCheckResultHandler resultHandler) {
        if (checkInfo == null) {
            throw new NullPointerException("给定的查重信息为空，无法进行下一步查重");
        }
        this.checkInfo = checkInfo;
        this.resultHandler = resultHandler;
        // The process is resolved once, at construction, from this info object; run uses it
        // without looking it up again.
        this.process = DuplicateCheckProcessRegister.get(checkInfo);
    }

    @Override
    public void run() {
        log.info("查询任务执行开始，当前的操作为：" + checkInfo.getOperationEnum());
        DuplicateCheckResult checkResult = new DuplicateCheckResult();
        checkResult.setInfo(checkInfo);
        try {
            switch (checkInfo.getOperationEnum()) {
                case CHECK:
                    // Only CHECK fills the execution result. After DELETE, IGNORE or any other
                    // operation, the handler gets a result that holds only the info.
                    DuplicateCheckResponse response = process.checkRepeat(checkInfo);
                    checkResult.setExecutionResult(response);
                    break;
                case DELETE:
                    process.deleteRemoteDoc(checkInfo);
                    break;
                case IGNORE:
                    process.addIgnoreSentence(checkInfo);
                    break;
                default:break;
            }

            if (resultHandler != null) {
                try {
                    resultHandler.handleResult(checkResult);
                } catch (Exception e) {
                    // This wrapped exception is caught by the outer catch below. A handler that
                    // fails on the success path is therefore called a second time, with the error
                    // set.
                    throw new RuntimeException(e);
                }
            }
        } catch (Exception e) {
            log.error("审查出现问题，审查信息为", e);
            checkResult.setError(e);
            if (resultHandler != null) {
                try {
                    // If the handler throws again here, the wrapped exception leaves run after the
                    // finally block runs; there is no further call.
                    resultHandler.handleResult(checkResult);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        } finally {
            if (checkInfo.getFile() != null) {
                try {
                    // A failure while closing is ignored, so the completion log line still runs.
                    checkInfo.getFile().getInputStream().close();
                } catch (IOException e) {
                }
            }
            log.info("查询任务执行完毕");
        }
    }
}
