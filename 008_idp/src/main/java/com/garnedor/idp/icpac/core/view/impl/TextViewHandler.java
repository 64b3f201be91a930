/*
 * Renders plain-text uploads by reusing the Word pipeline: files with suffix "txt" are accepted,
 * turned into a Word document, then highlighted exactly as WordViewHandler does.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.icpac.core.utils.TextToWord;
import com.garnedor.idp.icpac.core.view.HighlightLocation;
import com.garnedor.idp.icpac.utils.FilenameUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * txt渲染处理
 *
 */
public class TextViewHandler extends WordViewHandler {

    @Override
    public boolean support(MultipartFile file) {
        if(file == null) {
            return false;
        }
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        return Objects.equals("txt", fileSuffix);
    }

    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        // Bytes are decoded as UTF-8, so text stored in another encoding is misread. The
        // conversion must come before super.handleView, because the parent passes the file
        // straight to its Word converter.
        file = TextToWord.strToWord(new String(file.getBytes(), StandardCharsets.UTF_8));
        super.handleView(response, locationList, file);
    }

}
