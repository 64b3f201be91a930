/*
 * Deletes one candidate document's remote data through the checker, then deletes its stored image
 * records through the DuplicateCheckCandidateImageService bean looked up from the Spring context.
 * The task result is returned empty.
 */
package com.garnedor.idp.icpac.core.executor.task.impl;

import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.executor.task.AbstractDuplicateCheckTaskExecutor;
import com.garnedor.idp.icpac.core.presist.images.service.DuplicateCheckCandidateImageService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateCheckDeleteTaskExecutor extends AbstractDuplicateCheckTaskExecutor {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckDeleteTaskExecutor.class);

    @Override
    public DuplicateCheckTaskResult runCheckTask() {
        DuplicateCheckTaskResult checkResult = new DuplicateCheckTaskResult();

        log.info("当前执行的是删除");
        String deleteResult = duplicateChecker.deleteRemoteDoc(candidateDocument);
        log.info("{} 删除向量化完毕，结果为：{}", candidateDocument.getFileName(), deleteResult);

        // 删除掉数据库中的图片数据
        DuplicateCheckCandidateImageService imageService = SpringUtils.getBean(DuplicateCheckCandidateImageService.class);
        // Image rows are deleted by the ids in the uploadIds attachment, which this executor does
        // not set itself, so the document must arrive already carrying it.
        imageService.deleteByDocId(candidateDocument.getAttachment("uploadIds", List.class));
        return checkResult;
    }
}
