/*
 * Handles Word-style uploads: support accepts a request carrying a file whose format is exactly
 * "doc", "docx" or "wps", and getCandidateSentence hands the request to a new WordDocumentHandler,
 * logging and returning the sentences it yields.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.impl;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.impl.WordDocumentHandler;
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
 * word 检测.
 */
@Service
public class WordDuplicateCheckProcess extends AbstractDuplicateCheckDocProcess {

    private static final Logger log = LoggerFactory.getLogger(WordDuplicateCheckProcess.class);

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {
        log.info("开始获取文档的待查重的候选句子.........");

        WordDocumentHandler wordDocHandler = new WordDocumentHandler();
        List<DuplicateCheckCandidateSentence> candidateSentenceList = wordDocHandler.handleDoc(checkInfo);
        // A null result is passed back unchanged; the base class treats it like an empty list and
        // returns no response.
        if (candidateSentenceList == null) {
            log.info("没有获取任何的带候选句子");
        } else {
            log.info("获取带候选句子的总条数为：{}", candidateSentenceList.size());
        }

        return candidateSentenceList;
    }

    @Override
    public boolean support(DuplicateCheckInfo info) {
        MultipartFile file = info.getFile();
        if (file == null) {
            return false;
        }
        // Matching is exact and case-sensitive, so "DOCX" or a null format gives false and the
        // request goes to another process or the default.
        String fileSuffix = info.getFormat();
        return Objects.equals(fileSuffix, "doc")
                || Objects.equals(fileSuffix, "docx")
                || Objects.equals(fileSuffix, "wps");
    }
}
