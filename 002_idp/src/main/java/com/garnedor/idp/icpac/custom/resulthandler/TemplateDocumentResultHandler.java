/*
 * Reports whether a template document's check task succeeded, as a DuplicateCheckTemplateDoc that
 * carries the document ID and a success flag. It keeps no per-call state, though cloneObject still
 * returns a new instance.
 */
package com.garnedor.idp.icpac.custom.resulthandler;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 回调样本处理状态结果处理类
 */
public class TemplateDocumentResultHandler implements DuplicateCheckResultHandler {

    /**
     * 类日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(TemplateDocumentResultHandler.class);

    /**
     * 处理请求结果
     *
     * @return 结果对象
     */
    @Override
    public Object handleResult(DuplicateCheckCandidateDocument candidateDocument) {
        // Unlike the other handlers, this one does not check the task result first, so if the
        // document returns none this line throws NullPointerException.
        boolean isSuccess = candidateDocument.getCheckTaskResult().isSuccess();

        DuplicateCheckTemplateDoc templateDoc = new DuplicateCheckTemplateDoc();
        templateDoc.setId(candidateDocument.getDocumentId());
        if (isSuccess) {
            // Success is stored as the string "1" and failure as "0", not as a boolean.
            templateDoc.setSuccess("1");
            return templateDoc;
        }

        templateDoc.setSuccess("0");
        return templateDoc;
    }

    /**
     * 复制对象
     *
     * @return 查重结果处理器
     */
    @Override
    public DuplicateCheckResultHandler cloneObject() {
        return new TemplateDocumentResultHandler();
    }
}
