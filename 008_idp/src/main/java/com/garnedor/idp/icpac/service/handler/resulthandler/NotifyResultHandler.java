/*
 * Records only the outcome of a duplicate-check run. It checks the run result and sets the
 * document's task status and end time, without parsing or storing any sentence results. On every
 * path, including early returns and exceptions, the finally block sets the document's progress to
 * 100.
 */
package com.garnedor.idp.icpac.service.handler.resulthandler;

import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 仅更新文档状态和进度的结果处理类
 * </p>
 *
 */
public class NotifyResultHandler implements DuplicateCheckResultHandler {

    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(NotifyResultHandler.class);

    /**
     * 文档服务
     */
    private final DuplicateCheckDocService docService;

    public NotifyResultHandler(DuplicateCheckDocService docService) {
        this.docService = docService;
    }

    /**
     * Screens the run in the same order as the default handler, except that a failed run writes
     * status 2 and then rethrows the run's own error. Status 1 is set for an empty result or for a
     * readable response whose document exists. A missing docId or an unknown document returns with
     * no status update.
     */
    @Override
    public void handleResult(DuplicateCheckResult checkResult) throws Exception {
        String docId = null;
        try {
            log.info("开始查重结果解析");
            DuplicateCheckInfo checkInfo = checkResult.getInfo();
            docId = checkInfo.getAttachment("docId", String.class);
            // 判断是否需要解析结果
            if (StringUtils.isEmpty(docId)) {
                log.error("当前待查重的文档id为空。无法处理结果");
                return;
            }
            Object executionResult = checkResult.getExecutionResult();
            if (!checkResult.isSuccess()) {
                log.error("当前执行过程中出现错误");
                updateDocInfo(docId, "2");
                throw checkResult.getError();
            }
            if (executionResult == null) {
                log.error("当前的查重结果为空。。。。。。");
                updateDocInfo(docId, "1");
                return;
            }
            // The status is written before the throw, and the catch block then writes status 2
            // again before rethrowing.
            if (!(executionResult instanceof DuplicateCheckResponse)) {
                updateDocInfo(docId, "2");
                throw new RuntimeException("当前给定的结果类型："+executionResult.getClass()+",无法进行解析");
            }
            DuplicateCheckDocDto docInfo = docService.detail(docId);
            if (docInfo == null) {
                return;
            }
            updateDocInfo(docId, "1");
        } catch (Exception e) {
            updateDocInfo(docId, "2");
            throw e;
        } finally {
            DuplicateCheckProgress.setProgress(docId, 100);
            log.info("查重结果解析结束");
        }
    }

    /**
     * Unlike the default handler, sets only the id, status, emptied kyFlag and end time, with no
     * similarity or sentence-count fields.
     */
    private void updateDocInfo(String docId, String taskStatus) {
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto();
        docDto.setId(docId);
        docDto.setTaskStatus(taskStatus);
        docDto.setKyFlag("");
        docDto.setEndTime(LocalDateTime.now());
        docService.updateById(docDto);
    }

}
