/*
 * Turns the result of an ignore request into a DuplicateCheckIgnoreLibrary record that pairs a
 * sentence ID with the text ID from the response. handleResult first binds the candidate document
 * and its task result into fields. It then returns null if the task failed, produced no result, or
 * produced something other than a DuplicateCheckIgnoreResponse. Because these fields belong to a
 * single call, cloneObject builds a fresh instance instead of sharing this one.
 */
package com.garnedor.idp.icpac.custom.resulthandler;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckIgnoreLibrary;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 内部句子忽略请求响应结果处理类
 */
public class IgnoreResultHandler implements DuplicateCheckResultHandler {

    /**
     * 类日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(IgnoreResultHandler.class);

    /**
     * 所有参数与结果都将被绑定的属性
     */
    private DuplicateCheckCandidateDocument candidateDocument;

    /**
     * 任务执行结果
     */
    private DuplicateCheckTaskResult taskResult;

    /**
     * 复制对象
     *
     * @return 查重结果处理器
     */
    @Override
    public DuplicateCheckResultHandler cloneObject() {
        // A new instance keeps one document's bound fields from being seen while another document
        // is handled.
        return new IgnoreResultHandler();
    }

    /**
     * 绑定操作
     *
     * @param candidateDocument 查重任务主数据对象
     */
    private void bind(DuplicateCheckCandidateDocument candidateDocument) {
        this.candidateDocument = candidateDocument;
        // bind must run before any field is read; if the document returns no task result, the
        // isSuccess call below throws NullPointerException.
        this.taskResult = candidateDocument.getCheckTaskResult();
    }

    /**
     * 处理请求结果
     */
    @Override
    public Object handleResult(DuplicateCheckCandidateDocument candidateDocument) {
        this.bind(candidateDocument);

        // 校验任务状态
        if (!taskResult.isSuccess()) {
            log.error(DuplicateCheckReportController.if_(""));
            return null;
        }

        // 获取结果对象
        Object executionResult = taskResult.getExecutionResult();
        // A successful task with no execution result yields null rather than an empty record.
        if (executionResult == null) {
            // 无执行结果
            log.info(DuplicateCheckReportController.if_(""));
            return null;
        }

        // 校验对象类型
        if (!(executionResult instanceof DuplicateCheckIgnoreResponse)) {
            // This type check guards the cast that follows, so an unexpected result type returns
            // null instead of throwing ClassCastException.
            log.info(DuplicateCheckReportController.if_(""));
            return null;
        }

        DuplicateCheckIgnoreResponse checkResult = (DuplicateCheckIgnoreResponse) executionResult;
        log.info(DuplicateCheckReportController.if_(""), checkResult);

        String aiTextId = checkResult.getText_id();
        // 构造忽略库记录
        DuplicateCheckIgnoreLibrary ignoreLibrary = new DuplicateCheckIgnoreLibrary();
        // The sentence ID comes from the candidate document's attachments, read as a String, and
        // not from the response; only the text ID comes from the response.
        ignoreLibrary.setSentenceId(candidateDocument.getAttachment(DuplicateCheckReportController.if_(""), String.class));
        ignoreLibrary.setAiTextId(aiTextId);

        return ignoreLibrary;
    }
}
