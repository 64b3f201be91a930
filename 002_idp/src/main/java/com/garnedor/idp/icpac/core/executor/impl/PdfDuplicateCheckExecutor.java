/*
 * Runs duplicate checks for uploads whose format is pdf. support accepts a request only when a
 * file is attached and the format string matches exactly. getCandidateSentence then hands the
 * whole request to a new PdfDocumentHandler and logs how many candidate sentences came back.
 */
package com.garnedor.idp.icpac.core.executor.impl;

import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.impl.PdfDocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.executor.AbstractDuplicateCheckDocumentExecutor;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PdfDuplicateCheckExecutor extends AbstractDuplicateCheckDocumentExecutor {
    private static final Logger log = LoggerFactory.getLogger(PdfDuplicateCheckExecutor.class);

    @Override
    public boolean support(DuplicateCheckInfo info) {
        // pdf类型
        MultipartFile file = info.getFile();
        // With no uploaded file there is nothing to parse, so the request is declined before its
        // format is read.
        if (file == null) {
            return false;
        }
        // The match is exact and case-sensitive, so a format of "PDF" or a null format both yield
        // false.
        String fileSuffix = info.getFormat();
        // 1.判断文件后缀
        return Objects.equals(fileSuffix, "pdf");
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {
        // 获取实例
        DocumentHandler documentHandler = new PdfDocumentHandler();
        log.info("开始获取文档的待查重的候选句子.........");
        List<DuplicateCheckCandidateSentence> candidateSentenceList = documentHandler.handleDoc(checkInfo);
        // A null list from the handler is only logged; the caller still receives null.
        if (candidateSentenceList == null) {
            log.info("没有获取任何的带候选句子");
        } else {
            log.info("获取带候选句子的总条数为：{}", candidateSentenceList.size());
        }
        return candidateSentenceList;
    }


}
