/*
 * Records only the final status of a duplicate-check task for one document, without parsing
 * sentences or scores. handleResult checks the call outcome and result type, then writes status
 * and end time through updateDocInfo. Status 2 marks an unsuccessful call, an unexpected result
 * type or any exception, and status 1 marks a null or accepted response. Apart from the service
 * reference, nothing is kept between calls.
 */
package com.garnedor.idp.icpac.service.handler.resulthandler;

import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;

import java.time.LocalDateTime;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 只更新查重记录状态的结果处理类
 *
 */
public class NotifyResultHandler implements DuplicateCheckResultHandler {

    /**
     * 日志打印工具
     */
    private static final Logger log = LoggerFactory.getLogger(NotifyResultHandler.class);

    /**
     * 查重记录的service层对象
     */
    private final DuplicateCheckDocService docService;

    /**
     * 构造方法
     * @param docService 查重记录的操作类对象
     */
    public NotifyResultHandler(DuplicateCheckDocService docService) {
        this.docService = docService;
    }

    @Override
    public void handleResult(DuplicateCheckResult checkResult) throws Exception {
        //  待查重的文档id
        String docId = null;
        log.info("\u5f00\u59cb\u67e5\u91cd\u7ed3\u679c\u89e3\u6790");
        DuplicateCheckInfo checkInfo = checkResult.getInfo();
        try {
            // Without a docId no record can be addressed, so the method returns without writing
            // any status.
            docId = checkInfo.getAttachment("docId", String.class);

            //  查看文档id是否为空
            if (StringUtils.isEmpty(docId)) {
                log.error("\u5f53\u524d\u5f85\u67e5\u91cd\u7684\u6587\u6863id\u4e3a\u7a7a\u3002\u65e0\u6cd5\u5904\u7406\u7ed3\u679c");
                return;
            }

            Object executionResult = checkResult.getExecutionResult();

            // 当前调用rmi服务失败，或者抛出异常
            if (!checkResult.isSuccess()) {
                log.error("\u5f53\u524d\u6267\u884c\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef");
                // A failed call is checked before the null result, so it is marked 2 even when
                // there is no result.
                updateDocInfo(docId, "2", checkInfo);
                return;
            }

            //  判断结果是否为空
            if (executionResult == null) {
                updateDocInfo(docId, "1", checkInfo);
                return;
            }

            //  判断当前的返回值类型
            if (!(executionResult instanceof DuplicateCheckResponse)) {
                // The catch block below writes status 2 again as the thrown exception passes
                // through it.
                updateDocInfo(docId, "2", checkInfo);
                throw new RuntimeException("\u5f53\u524d\u7ed9\u5b9a\u7684\u7ed3\u679c\u7c7b\u578b\uff1a" + executionResult.getClass()
                        + ",\u65e0\u6cd5\u8fdb\u884c\u89e3\u6790");
            }

            // 获取到查重的结果，并进行判空
            DuplicateCheckResponse response = (DuplicateCheckResponse) executionResult;
            // An empty sentence list is only logged; processing continues and the task is marked 1
            // if the record exists.
            if (CollectionUtils.isEmpty(response.getResult())) {
                log.error("\u5f53\u524d\u7684\u67e5\u91cd\u7ed3\u679c\u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002{}", response.getResult());
            }

            //  根据给定的文档ID查找查重记录
            DuplicateCheckDocDto docInfo = docService.detail(docId);

            // A missing record ends processing with no status written.
            if (docInfo == null) {
                return;
            }
            updateDocInfo(docId, "1", checkInfo);
        } catch (Exception e) {
            // docId is null here if reading the attachment threw; the exception is rethrown after
            // the update.
            updateDocInfo(docId, "2", checkInfo);
            throw e;
        } finally {
            log.info("\u67e5\u91cd\u7ed3\u679c\u89e3\u6790\u7ed3\u675f");
        }
    }

    /**
     * 更新文档的信息
     *
     * @param docId      文档的id
     * @param taskStatus 任务状态
     * @param checkInfo  查重任务信息
     */
    private void updateDocInfo(String docId, String taskStatus, DuplicateCheckInfo checkInfo) {
        // No similarity scores are set, so only id, status, updateLib, end time and candidate
        // sentence count are sent to updateById.
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto();
        docDto.setId(docId);
        docDto.setTaskStatus(taskStatus);
        docDto.setUpdateLib("");
        docDto.setEndTime(LocalDateTime.now());
        docDto.setCandidateSentenceNum(checkInfo.getCandidateSentenceNum());
        docService.updateById(docDto);
    }
}
