/*
 * Handles PDF uploads: support matches requests that carry a file with format "pdf", and
 * getCandidateSentence passes the whole request to a new PdfDocumentHandler and returns its
 * sentences unchanged, logging how many it found.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.impl;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.impl.PdfDocumentHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.AbstractDuplicateCheckDocProcess;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * pdf 检测.
 */
@Service
public class PdfDuplicateCheckProcess extends AbstractDuplicateCheckDocProcess{

    private static final Logger log = LoggerFactory.getLogger(PdfDuplicateCheckProcess.class);

    @Override
    public boolean support(DuplicateCheckInfo info) {
        MultipartFile file = info.getFile();
        if (file == null) {
            return false;
        }
        // The comparison is exact and case-sensitive: "pdf" matches, while "PDF" or a null format
        // does not, and such requests fall through to other processes or the default.
        String fileSuffix = info.getFormat();
        return Objects.equals(fileSuffix, "pdf");
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {
        DocumentHandler wordDocHandler = new PdfDocumentHandler();
        log.info("开始获取文档的待查重的候选句子.........");
        List<DuplicateCheckCandidateSentence> candidateSentenceList = wordDocHandler.handleDoc(checkInfo);
        // A null result is logged and returned as is; the base checkRepeat then ends the check
        // with a null response.
        if (candidateSentenceList == null) {
            log.info("没有获取任何的带候选句子");
        } else {
            log.info("获取带候选句子的总条数为：{}", candidateSentenceList.size());
        }

        return candidateSentenceList;
    }
}
