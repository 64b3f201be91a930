/*
 * Claims uploads whose filename suffix is "txt" and hands sentence splitting unchanged to the word
 * handler it extends, so plain text follows the same path as word files.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.handler.sentencehandler;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.FilenameUtils;

import java.util.List;
import java.util.Objects;

import org.springframework.web.multipart.MultipartFile;

public class TextSentenceHandler extends WordSentenceHandler {

    @Override
    public List<DuplicateCheckCandidateSentence> handleSentence(Object text, DuplicateCheckInfo checkInfo) {
        return super.handleSentence(text, checkInfo);
    }

    @Override
    public boolean support(MultipartFile file) {
        if (file == null) {
            return false;
        }
        String originalFilename = file.getOriginalFilename();
        // A null filename or suffix makes Objects.equals return false rather than throw.
        return Objects.equals("txt", FilenameUtils.getFileSuffix(originalFilename));
    }

}
