/*
 * Recognises TXT uploads by file suffix and splits their text into candidate sentences exactly as
 * the Word handler does, since handleSentence only forwards to it.
 */
package com.garnedor.idp.icpac.custom.sentencehandler;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.utils.FilenameUtils;

import java.util.List;
import java.util.Objects;

import org.springframework.web.multipart.MultipartFile;

/**
 * TXT文件句子处理器(例如：分句拆句)
 */
public class TextSentenceHandler extends WordSentenceHandler {

    @Override
    public List<DuplicateCheckCandidateSentence> handleSentence(Object text, DuplicateCheckInfo checkInfo) {
        return super.handleSentence(text, checkInfo);
    }

    @Override
    public boolean support(MultipartFile file) {
        // A null file is rejected before its name is read; otherwise the suffix must equal "txt"
        // as getFileSuffix returns it, and a null suffix simply fails the match.
        if (file == null) {
            return false;
        }
        String originalFilename = file.getOriginalFilename();
        return Objects.equals("txt", FilenameUtils.getFileSuffix(originalFilename));
    }
}
