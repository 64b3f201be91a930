/*
 * Handles .txt uploads by decoding the bytes as UTF-8 and wrapping the text in a generated .docx
 * through TextToWord. It then hands that document to the inherited Word highlighting path.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.utils.TextToWord;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.HighlightLocation;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.FilenameUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 文本展示 直接转换成word来处理
 * @packageName: com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl
 * @className: TextViewHandler
 */
public class TextViewHandler extends WordViewHandler {

    /**
     * Overrides the inherited check, so only txt matches here and the Word suffixes stay with
     * WordViewHandler.
     */
    @Override
    public boolean support(MultipartFile file) {
        if (file == null) {
            return false;
        }
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        return Objects.equals("txt", fileSuffix);
    }

    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        // 把文本转成word
        file = TextToWord.strToWord(new String(file.getBytes(), StandardCharsets.UTF_8));
        // The locations are passed unchanged, so they are applied to the generated
        // single-paragraph document and not to the original text file.
        super.handleView(response, locationList, file);
    }
}
