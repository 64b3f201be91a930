/*
 * Runs duplicate checks for uploads in doc, docx or wps format and passes sentence extraction to a
 * new WordDocumentHandler on each call, logging the number of candidates found.
 */
package com.garnedor.idp.icpac.core.executor.impl;

import com.garnedor.idp.icpac.core.dochandler.impl.WordDocumentHandler;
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
public class WordDuplicateCheckExecutor extends AbstractDuplicateCheckDocumentExecutor {

    private static final Logger log = LoggerFactory.getLogger(WordDuplicateCheckExecutor.class);

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {

        log.info("开始获取文档的待查重的候选句子.........");
        WordDocumentHandler wordDocHandler = new WordDocumentHandler();
        List<DuplicateCheckCandidateSentence> candidateSentenceList = wordDocHandler.handleDoc(checkInfo);
        // A null result is logged and returned unchanged rather than replaced with an empty list.
        if (candidateSentenceList == null) {
            log.info("没有获取任何的带候选句子");
        } else {
            log.info("获取带候选句子的总条数为：{}", candidateSentenceList.size());
        }
        return candidateSentenceList;
    }

    @Override
    public boolean support(DuplicateCheckInfo info) {

        // 1.需要判断文件类型
        MultipartFile file = info.getFile();
        // Without an uploaded file the request is declined whatever its format.
        if (file == null) {
            return false;
        }

        // Matching is exact and case-sensitive, so "DOCX" or a null format returns false; wps
        // uploads go through the same Word handler as doc and docx.
        String fileSuffix = info.getFormat();
        // 1.判断文件后缀
        return Objects.equals(fileSuffix, "doc")
                || Objects.equals(fileSuffix, "docx")
                || Objects.equals(fileSuffix, "wps");
    }


}
