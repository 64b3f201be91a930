/*
 * Registers a template document with the remote checker: its remote data is deleted and it is then
 * vectorized again, with the vectorization response kept as the task result. Under the NO_PERSIST
 * update model nothing remote is done and an empty result is returned.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationResultResponse;
import com.garnedor.idp.icpac.core.executor.task.AbstractDuplicateCheckTaskExecutor;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateCheckAddTemplateTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckAddTemplateTaskExecutor.class);

    @Override
    public DuplicateCheckTaskResult runCheckTask() throws Exception {
        DuplicateCheckTaskResult checkResult = new DuplicateCheckTaskResult();
        if (candidateDocument.getUpdateModel() != DuplicateCheckUpdateModelEnum.NO_PERSIST) {
            log.info(candidateDocument.getFileName() + "；模板文件开始向量化");

            // 向量化
            candidateDocument.addAttachment("uploadIds",  Collections.singletonList(candidateDocument.getDocumentId()));
            // The uploadIds attachment set just above, a one-element list holding this document's
            // id, is carried on the document that the delete call receives; removal comes before
            // vectorization.
            String deleteResult = duplicateChecker.deleteRemoteDoc(candidateDocument);
            log.info("{} 删除向量化完毕，结果为：{}", candidateDocument.getFileName(), deleteResult);

            DuplicateCheckVectorizationResultResponse vectorization = duplicateChecker.vectorization(candidateDocument);
            if (vectorization != null) {
                log.info(candidateDocument.getFileName() + "向量化结束向量化结果为：" + vectorization.toString());
            }
            // Set even when vectorization returned null, which gives a result with no execution
            // payload.
            checkResult.setExecutionResult(vectorization);
        }
        return checkResult;
    }
}
