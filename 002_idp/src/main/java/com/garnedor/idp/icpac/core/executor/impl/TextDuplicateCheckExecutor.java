/*
 * Runs duplicate checks for txt uploads. The upload is decoded as UTF-8 text and turned into a new
 * file by TextToWord, which is stored back on the request before a TextDocumentHandler extracts
 * candidate sentences. The request is changed in place, so after a check its file is no longer the
 * original upload.
 */
package com.garnedor.idp.icpac.core.executor.impl;

import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.impl.TextDocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.executor.AbstractDuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.core.utils.TextToWord;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class TextDuplicateCheckExecutor extends AbstractDuplicateCheckDocumentExecutor {
    private static final Logger log = LoggerFactory.getLogger(TextDuplicateCheckExecutor.class);

    @Override
    public boolean support(DuplicateCheckInfo info) {
        // txt类型
        MultipartFile file = info.getFile();
        // A file must be present and the format must equal "txt" exactly, so "TXT" or a null
        // format is declined.
        if (file == null) {
            return false;
        }
        String fileSuffix = info.getFormat();
        // 1.判断文件后缀
        return Objects.equals(fileSuffix, "txt");
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {

        MultipartFile file = checkInfo.getFile();
        // Reads the whole upload into memory; bytes that are not valid UTF-8 become replacement
        // characters instead of causing an error.
        byte[] bytes = file.getBytes();
        String text = new String(bytes, StandardCharsets.UTF_8);
        file = TextToWord.strToWord(text);
        // The handler receives checkInfo, so it works on the converted file, not the raw text
        // upload.
        checkInfo.setFile(file);
        // 获取实例
        DocumentHandler wordDocHandler = new TextDocumentHandler();
        List<DuplicateCheckCandidateSentence> candidateSentenceList = wordDocHandler.handleDoc(checkInfo);
        if (candidateSentenceList == null) {
            log.info("没有获取任何的带候选句子");
        } else {
            log.info("获取带候选句子的总条数为：{}", candidateSentenceList.size());
        }
        return candidateSentenceList;
    }


}
