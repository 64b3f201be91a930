/*
 * Performs a full duplicate check for one candidate document in two phases. Unless the update
 * model is NO_PERSIST, it first refreshes the document's remote vectors: delete, then text
 * vectorization and, optionally, image vectorization. It then waits on the document's waitOthers
 * before checking text and, if image comparison is on, images. The text check method is chosen to
 * match whether the first phase ran. Progress is set to 100 only when both phases return normally;
 * a thrown exception skips that and reaches the base class.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckImgResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationResultResponse;
import com.garnedor.idp.icpac.core.executor.task.AbstractDuplicateCheckTaskExecutor;
import com.garnedor.idp.icpac.core.progress.DuplicateCheckProgress;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateCheckCheckTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckCheckTaskExecutor.class);

    @Override
    public DuplicateCheckTaskResult runCheckTask() throws Exception {
        // 向量化
        vectorization();
        // 执行查重
        DuplicateCheckTaskResult checkTaskResult = executeCheck();
        // 全部结束
        DuplicateCheckProgress.setProgress(candidateDocument.getDocumentId(), 100);
        return checkTaskResult;
    }

    private void vectorization() throws Exception {
        // waitOthers sits in finally so it is reached even when deletion or vectorization throws,
        // and also under NO_PERSIST, when nothing is vectorized.
        try {
            if(candidateDocument.getUpdateModel() != DuplicateCheckUpdateModelEnum.NO_PERSIST) {
                log.info(candidateDocument.getFileName() + "开始向量化");

                log.info("{}开始执行删除历史数据", candidateDocument.getFileName());
                // 向量化
                candidateDocument.addAttachment("uploadIds",  Collections.singletonList(candidateDocument.getDocumentId()));
                String deleteResult = duplicateChecker.deleteRemoteDoc(candidateDocument);
                log.info("{} 删除向量化完毕，结果为：{}", candidateDocument.getFileName(), deleteResult);

                DuplicateCheckVectorizationResultResponse vectorization = duplicateChecker.vectorization(candidateDocument);
                // 如果有图片比对，则需要递进行向量化
                if (candidateDocument.isDuplicateImageFlag()) {
                    // Image vectorization runs after text vectorization and only when the image
                    // flag is set; its response is not kept.
                    duplicateChecker.vectorizationImage(candidateDocument);
                }
                if (vectorization != null) {
                    log.info(candidateDocument.getFileName() + "向量化结束，向量化的结果为：" + vectorization);
                }
            }
        } finally {
            candidateDocument.waitOthers();
        }
    }

    /**
     * 真实执行查重任务
     * @return DuplicateCheckTaskResult
     */
    private DuplicateCheckTaskResult executeCheck() throws Exception {
        DuplicateCheckTaskResult checkResult = new DuplicateCheckTaskResult();
        log.info(candidateDocument.getFileName() + "开始进行查重");

        DuplicateCheckUpdateModelEnum updateModel = candidateDocument.getUpdateModel();
        DuplicateCheckResultResponse response = null;
        // NO_PERSIST, where vectorization() did nothing, uses checkRepeat; every other model,
        // which vectorized above, uses checkRepeatNoVectorization.
        if (updateModel == DuplicateCheckUpdateModelEnum.NO_PERSIST) {
            response = duplicateChecker.checkRepeat(candidateDocument);
        } else {
            response = duplicateChecker.checkRepeatNoVectorization(candidateDocument);
        }
        checkResult.setExecutionResult(response);

        // 如果有图片比对，则进行图片查重
        if (candidateDocument.isDuplicateImageFlag()) {
            // Image results are stored apart from the text result, so a task result holds an image
            // result only when the flag is set.
            DuplicateCheckImgResponse imgResponse = duplicateChecker.checkRepeatImg(candidateDocument);
            checkResult.setImgExecutionResult(imgResponse);
        }
        return checkResult;
    }

}
