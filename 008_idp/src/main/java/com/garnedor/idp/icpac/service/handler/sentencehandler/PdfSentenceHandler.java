/*
 * Selects uploaded PDF files for sentence extraction: it accepts a file only when its name's
 * suffix is exactly pdf, and extraction itself is inherited unchanged.
 */
package com.garnedor.idp.icpac.service.handler.sentencehandler;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.utils.FilenameUtils;

import java.util.List;
import java.util.Objects;

import org.springframework.web.multipart.MultipartFile;

/**
 * PDF文件解析
 */
public class PdfSentenceHandler extends WordSentenceHandler {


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
        // Objects.equals tolerates a null suffix; the case-sensitive match accepts only a suffix
        // returned as lowercase pdf.
        return Objects.equals("pdf", FilenameUtils.getFileSuffix(originalFilename));
    }
}
