/*
 * Handles doc, docx and wps checks. It passes the check info unchanged to a new
 * WordDocumentHandler and returns its candidate list. The base class then sends that list on, or
 * stops the check if the list is empty. Unlike the text processor, it leaves the uploaded file in
 * checkInfo as it is.
 */
package com.garnedor.idp.icpac.core.process.impl;

import com.garnedor.idp.icpac.core.dochandler.impl.WordDocumentHandler;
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
 * Word文档类型检查类
 */
@Service
public class WordDuplicateCheckProcess extends AbstractDuplicateCheckDocProcess {

    private static final Logger log = LoggerFactory.getLogger(WordDuplicateCheckProcess.class);

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {
        log.info("开始获取文档的待查重的候选句子.........");
        WordDocumentHandler wordDocHandler = new WordDocumentHandler();
        List<DuplicateCheckCandidateSentence> candidateSentenceList = wordDocHandler.handleDoc(checkInfo);
        // Null from the handler is only logged; AbstractDuplicateCheckDocProcess turns it into a
        // null response.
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
        // Info without an upload is never claimed here, even if its format is doc.
        if (file == null) {
            return false;
        }
        String fileSuffix = info.getFormat();
        // wps files use the same Word handler. Matching is exact, so DOCX or a null format returns
        // false and the register tries the next processor or the default.
        return Objects.equals(fileSuffix, "doc") || Objects.equals(fileSuffix, "docx") || Objects.equals(fileSuffix, "wps");
    }
}
