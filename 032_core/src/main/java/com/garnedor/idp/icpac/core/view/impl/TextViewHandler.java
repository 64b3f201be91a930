/*
 * Handles .txt uploads by decoding them as UTF-8, wrapping the text in a generated .docx and
 * passing it to WordViewHandler, so text goes through the same PDF conversion as Word files.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.icpac.core.utils.FilenameUtils;
import com.garnedor.idp.icpac.core.utils.TextToWord;
import com.garnedor.idp.icpac.core.view.HighlightLocation;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 描述: txt
 */
public class TextViewHandler extends WordViewHandler {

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
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file, String filePath, String pdfPath) throws Exception {
        // The replaced upload carries the generated name, so the parent's header shows
        // tpm_<millis>.pdf rather than the .txt name.
        file = TextToWord.strToWord(new String(file.getBytes(), StandardCharsets.UTF_8));
        super.handleView(response, locationList, file, filePath, pdfPath);
    }

    @Override
    public byte[] handleView(List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        // Same wrapping as above; the result is the raw PDF bytes from the parent.
        file = TextToWord.strToWord(new String(file.getBytes(), StandardCharsets.UTF_8));
        return super.handleView(locationList, file);
    }


}
