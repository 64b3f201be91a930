/*
 * Handles plain-text uploads with format "txt": the uploaded bytes are decoded as UTF-8, turned
 * into a new file by TextToWord.strToWord, put back on the request in place of the upload, and
 * then split into candidate sentences by TextDucumentHandler.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.impl;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.impl.TextDucumentHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.AbstractDuplicateCheckDocProcess;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.utils.TextToWord;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * TXT 检测.
 */
@Service
public class TextDuplicateCheckProcess extends AbstractDuplicateCheckDocProcess{

    private static final Logger log = LoggerFactory.getLogger(TextDuplicateCheckProcess.class);

    @Override
    public boolean support(DuplicateCheckInfo info) {
        // Requests without a file never match, whatever their format.
        MultipartFile file = info.getFile();
        if (file == null) {
            return false;
        }
        String fileSuffix = info.getFormat();
        return Objects.equals(fileSuffix, "txt");
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {

        MultipartFile file = checkInfo.getFile();
        byte[] bytes = file.getBytes();
        // Decoding is fixed to UTF-8; bytes that are not valid UTF-8 become replacement characters
        // rather than raising an error.
        String text = new String(bytes, StandardCharsets.UTF_8);

        file = TextToWord.strToWord(text);
        // From here on checkInfo.getFile() returns the converted file, not the upload, and the
        // handler below receives the request with that file in it.
        checkInfo.setFile(file);

        DocumentHandler wordDocHandler = new TextDucumentHandler();
        List<DuplicateCheckCandidateSentence> candidateSentenceList = wordDocHandler.handleDoc(checkInfo);
        if (candidateSentenceList == null) {
            log.info("没有获取任何的带候选句子");
        } else {
            log.info("获取带候选句子的总条数为：{}", candidateSentenceList.size());
        }

        return candidateSentenceList;
    }

}
