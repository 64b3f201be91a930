/*
 * Marks a duplicate-check task finished for one document without parsing or storing any sentence
 * results. handleResult reads the document id and writes task status "1" for an absent or accepted
 * result, or "2" for a failed execution, an unexpected result type or any exception. In each case
 * the finally block sets the progress to 100.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.handler.resulthandler;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.utils.DuplicateCheckProgress;

import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 只通知查重结束，不通知查重进度。
 */
public class NotifyResultHandler implements DuplicateCheckResultHandler {


    private static final Logger log = LoggerFactory.getLogger(NotifyResultHandler.class);

    // 查重server
    private final DuplicateCheckDocService docService;

    public NotifyResultHandler(DuplicateCheckDocService docService) {
        this.docService = docService;
    }

    @Override
    public void handleResult(DuplicateCheckResult checkResult) throws Exception {
        // Held outside the try so that catch and finally can use it; the finally block calls
        // setProgress with it even when it is null or empty.
        String docId = null;
        try {
            log.info("\u5f00\u59cb\u67e5\u91cd\u7ed3\u679c\u89e3\u6790");
            DuplicateCheckInfo checkInfo = checkResult.getInfo();
            docId = checkInfo.getAttachment("docId", String.class);
            if (StringUtils.isEmpty(docId)) {
                log.error("\u5f53\u524d\u5f85\u67e5\u91cd\u7684\u6587\u6863id\u4e3a\u7a7a\u3002\u65e0\u6cd5\u5904\u7406\u7ed3\u679c");
                return;
            }
            Object executionResult = checkResult.getExecutionResult();
            // A failed execution throws the stored error after status "2" is written, instead of
            // returning quietly.
            if (!checkResult.isSuccess()) {
                log.error("\u5f53\u524d\u6267\u884c\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef");
                this.updateDocInfo(docId, "2");
                throw checkResult.getError();
            }
            if (executionResult == null) {
                log.error("\u5f53\u524d\u7684\u67e5\u91cd\u7ed3\u679c\u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002");
                this.updateDocInfo(docId, "1");
                return;
            }
            if (!( executionResult instanceof DuplicateCheckResponse)) {
                this.updateDocInfo(docId, "2");
                throw new RuntimeException("\u5f53\u524d\u7ed9\u5b9a\u7684\u7ed3\u679c\u7c7b\u578b\uff1a" + executionResult.getClass() + ",\u65e0\u6cd5\u8fdb\u884c\u89e3\u6790");
            }
            DuplicateCheckDocDto docInfo = docService.detail(docId);
            // A missing document returns without a status update, though the progress is still set
            // to 100.
            if (docInfo == null) {
                return;
            }
            this.updateDocInfo(docId, "1");
        } catch (Exception e) {
            this.updateDocInfo(docId, "2");
            throw e;
        } finally {
            DuplicateCheckProgress.setProgress(docId, 100);
            log.info("\u67e5\u91cd\u7ed3\u679c\u89e3\u6790\u7ed3\u675f");
        }
    }

    /**
     * 更新文档信息
     *
     * @param docId 文档id
     */
    private void updateDocInfo(String docId, String taskStatus) {
        // Sends only the id, status, an emptied kyFlag and the end time, with no similarity values
        // or candidate count.
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto();
        docDto.setId(docId);
        docDto.setTaskStatus(taskStatus);
        docDto.setKyFlag("");
        docDto.setEndTime(LocalDateTime.now());
        docService.updateById(docDto);
    }
}
