/*
 * Handles checks whose format is pdf, as chosen by the register's support test. It extracts
 * candidate sentences with a new PdfDocumentHandler on each call. The list, null or not, goes back
 * to the base class, which stops the check when the list is empty.
 */
package com.garnedor.idp.icpac.core.process.impl;

import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.impl.PdfDocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.process.AbstractDuplicateCheckDocProcess;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * PDF文档类型检查类
 */
@Service
public class PdfDuplicateCheckProcess extends AbstractDuplicateCheckDocProcess {

    private static final Logger log = LoggerFactory.getLogger(PdfDuplicateCheckProcess.class);

    @Override
    public boolean support(DuplicateCheckInfo info) {
        MultipartFile file = info.getFile();
        // Info without an uploaded file is never claimed here, whatever its format, so it falls
        // through to later processors or the default.
        if (file == null) {
            return false;
        }
        String fileSuffix = info.getFormat();
        // The match is exact and case-sensitive, so a format of PDF does not match, and a null
        // format returns false.
        return Objects.equals(fileSuffix, "pdf");
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {
        DocumentHandler wordDocHandler = new PdfDocumentHandler();
        log.info("开始获取文档的待查重的候选句子.........");
        List<DuplicateCheckCandidateSentence> candidateSentenceList = wordDocHandler.handleDoc(checkInfo);
        // Null is only logged here; the base class treats it the same as an empty list and returns
        // a null response.
        if (candidateSentenceList == null) {
            log.info("没有获取任何的带候选句子");
        } else {
            log.info("获取带候选句子的总条数为：{}", candidateSentenceList.size());
        }
        return candidateSentenceList;
    }
}
