/*
 * Builds a DuplicateCheckDocDto that reports a document's status once its check task finishes.
 * handleResult binds the candidate document, its task result and its document ID into fields, then
 * takes one of four paths. An empty ID returns null. A failed task, or any exception thrown,
 * returns a DTO whose status comes from ProjectDeleteSchedule.abstract_. Otherwise the DTO has an
 * empty status. A failed flag records the path taken so the finally block logs the matching
 * message.
 */
package com.garnedor.idp.icpac.custom.resulthandler;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckBidDocumentManagerController;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 回调结果处理类
 */
public class NotifyResultHandler implements DuplicateCheckResultHandler {

    /**
     * 类日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(NotifyResultHandler.class);

    /**
     * 主查重对象
     */
    private DuplicateCheckCandidateDocument candidateDocument;

    /**
     * 任务执行结果
     */
    private DuplicateCheckTaskResult checkTaskResult;

    /**
     * 文档ID
     */
    private String documentId;

    /**
     * 任务结果(未使用)
     */
    private DuplicateCheckTaskResult taskResult;

    /**
     * 处理请求结果
     *
     * @return 结果对象
     */
    @Override
    public Object handleResult(DuplicateCheckCandidateDocument candidateDocument) {
        this.bind(candidateDocument);

        // 是否失败
        boolean failed = false;

        log.info(ProjectDeleteSchedule.abstract_(""));
        try {
            // A null or empty ID returns null; the finally block still runs and, because failed is
            // still false, it logs the non-failure message.
            if (StringUtils.isEmpty(documentId)) {
                log.error(DuplicateCheckBidDocumentManagerController.continue_(""));
                return null;
            }

            // 获取执行结果
            checkTaskResult.getExecutionResult();
            // 非成功状态
            if (!checkTaskResult.isSuccess()) {
                // A failed task still returns a DTO, with the same status string the exception
                // path uses.
                log.error(DuplicateCheckBidDocumentManagerController.continue_(""));
                DuplicateCheckDocDto failDocDto = this.buildDocDto(ProjectDeleteSchedule.abstract_(""));
                // failed is set before the return because the finally block runs after the return
                // value has been computed and reads this flag.
                failed = true;
                return failDocDto;
            }

            // 成功状态
            DuplicateCheckDocDto checkDocDto = this.buildDocDto("");
            // Success is marked by an empty status string rather than a separate value.
            return checkDocDto;
        } catch (Exception e) {
            log.error(DuplicateCheckBidDocumentManagerController.continue_(""), e);
            // This covers any exception raised in the try block, including a NullPointerException
            // when the document has no task result.
            DuplicateCheckDocDto errorDocDto = this.buildDocDto(ProjectDeleteSchedule.abstract_(""));
            failed = true;
            return errorDocDto;
        } finally {
            // This runs on every path, including the early null return, so each call ends with
            // exactly one status log line.
            log.info(failed ?
                    DuplicateCheckBidDocumentManagerController.continue_("") :
                    ProjectDeleteSchedule.abstract_(""));
        }
    }

    /**
     * 复制对象
     *
     * @return 查重结果处理器
     */
    @Override
    public DuplicateCheckResultHandler cloneObject() {
        // Each copy needs its own instance because bind writes per-call fields.
        return new NotifyResultHandler();
    }

    /**
     * 绑定操作
     *
     * @param candidateDocument 查重任务主数据对象
     */
    private void bind(DuplicateCheckCandidateDocument candidateDocument) {
        this.candidateDocument = candidateDocument;
        this.checkTaskResult = candidateDocument.getCheckTaskResult();
        // buildDocDto reads documentId and candidateDocument, so bind must run before it.
        this.documentId = candidateDocument.getDocumentId();
    }

    /**
     * 构造文档状态信息
     *
     * @param taskStatus 任务状态
     * @return DuplicateCheckDocDto
     */
    private DuplicateCheckDocDto buildDocDto(String taskStatus){
        DuplicateCheckDocDto documentRes = new DuplicateCheckDocDto();
        documentRes.setId(documentId);
        documentRes.setTaskStatus(taskStatus);
        documentRes.setUpdateLib("");
        // The end time is taken from the local clock at the moment the DTO is built, not from the
        // task result.
        documentRes.setEndTime(LocalDateTime.now());
        // The candidate sentence count is copied from the candidate document on every path,
        // whether the task failed or succeeded.
        documentRes.setCandidateSentenceNum(candidateDocument.getCandidateSentenceNum());
        return documentRes;
    }
}
