/*
 * Runs a batch duplicate check over the inherited infoList. For each DuplicateCheckInfo it calls
 * the info's document executor, records the response or the error in a DuplicateCheckResult, and
 * passes that result to the info's optional result handler. Each info's file stream is closed
 * after its turn, and the task returns null.
 */
package com.garnedor.idp.icpac.core.asyncexecutor.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.executor.DuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateCheckCheckTask extends AbstractDuplicateCheckTask {

    private final static Logger log = LoggerFactory.getLogger(DuplicateCheckCheckTask.class);
    @Override
    public Object call() throws Exception {
        // Infos are processed one after another in list order. A RuntimeException escaping the
        // handler in the error branch ends the loop and skips the remaining infos.
        for (DuplicateCheckInfo checkInfo : infoList) {

            //获取执行器实现
            DuplicateCheckDocumentExecutor checkDocExecutor = checkInfo.getCheckDocExecutor();

            DuplicateCheckResultHandler resultHandler = checkInfo.getResultHandler();

            log.info("当前的操作是查重操作");

            //封装返回参数
            DuplicateCheckResult checkResult = new DuplicateCheckResult();
            checkResult.setInfo(checkInfo);

            try {
                DuplicateCheckResponse response = checkDocExecutor.checkRepeat(checkInfo);
                checkResult.setExecutionResult(response);
                //执行完成后，如果有结果处理器
                if (resultHandler != null) {
                    try {
                        resultHandler.handleResult(checkResult);
                    } catch (Exception e) {
                        // This wrapped exception is caught by the outer catch below, so a failing
                        // handler is called a second time with the error set while the earlier
                        // execution result stays on the result.
                        throw new RuntimeException(e);
                    }
                }
            } catch (Exception e) {
                log.error("审查出现问题，审查信息为", e);
                //存在错误的状态处理
                checkResult.setError(e);
                if (resultHandler != null) {
                    try {
                        resultHandler.handleResult(checkResult);
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                }
            }finally {
                //结束后，如果文章不为空，就进行流的关闭
                if(checkInfo.getFile() != null){
                    try {
                        // Close failures are swallowed so that the remaining infos in the loop
                        // still run.
                        checkInfo.getFile().getInputStream().close();
                    } catch (IOException ignore) {
                    }
                }
                log.info("查询任务执行完毕");
            }
        }
        return null;
    }
}
