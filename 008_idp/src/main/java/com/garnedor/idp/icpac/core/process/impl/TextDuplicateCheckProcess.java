/*
 * Handles txt checks by decoding the uploaded bytes as UTF-8 and rebuilding them as a Word-style
 * file with TextToWord. That file is passed to TextDucumentHandler to extract candidate sentences.
 * The converted file replaces the upload in checkInfo before the handler runs, so the handler and
 * every later step see the converted file.
 */
package com.garnedor.idp.icpac.core.process.impl;

import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.impl.TextDucumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.process.AbstractDuplicateCheckDocProcess;
import com.garnedor.idp.icpac.core.utils.TextToWord;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文本文档类型检查类
 */
@Service
public class TextDuplicateCheckProcess extends AbstractDuplicateCheckDocProcess {

    private static final Logger log = LoggerFactory.getLogger(TextDuplicateCheckProcess.class);

    @Override
    public boolean support(DuplicateCheckInfo info) {
        MultipartFile file = info.getFile();
        // Info without an upload is never claimed, even when its format is txt.
        if (file == null) {
            return false;
        }
        String fileSuffix = info.getFormat();
        // Exact, case-sensitive match on txt; a null format returns false.
        return Objects.equals(fileSuffix, "txt");
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {
        MultipartFile file = checkInfo.getFile();
        byte[] bytes = file.getBytes();
        // Bytes are always decoded as UTF-8, so text in another encoding gets replacement
        // characters instead of raising an error.
        String text = new String(bytes, StandardCharsets.UTF_8);
        // 文本先转为Word文档再处理
        file = TextToWord.strToWord(text);
        // This must come before handleDoc, which receives the converted file only through
        // checkInfo; afterwards the original upload is no longer reachable from checkInfo.
        checkInfo.setFile(file);
        DocumentHandler wordDocHandler = new TextDucumentHandler();
        List<DuplicateCheckCandidateSentence> candidateSentenceList = wordDocHandler.handleDoc(checkInfo);
        // A null list is only logged and returned, and the base class then stops the check.
        if (candidateSentenceList == null) {
            log.info("没有获取任何的带候选句子");
        } else {
            log.info("获取带候选句子的总条数为：{}", candidateSentenceList.size());
        }
        return candidateSentenceList;
    }
}
