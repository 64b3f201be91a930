/*
 * Serves PDF uploads as they are, Base64-encoded, with no conversion.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.icpac.core.utils.FilenameUtils;
import com.garnedor.idp.icpac.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.core.view.HighlightLocation;

import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Base64Utils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 描述: pdf
 */
public class PdfViewHandler implements FrontViewHandler {

    @Override
    public boolean support(MultipartFile file) {

        if (file == null) {
            return false;
        }
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        // Matches only the exact lowercase suffix "pdf", so "a.PDF" or a name without a dot is not
        // supported.
        return Objects.equals("pdf", fileSuffix);
    }

    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file, String filePath, String pdfPath) throws Exception {
        String originalFilename = file.getOriginalFilename();
        // The body is Base64 text of the original bytes, not raw PDF, sent as an attachment under
        // the uploaded name; try-with-resources closes the output stream.
        response.setHeader("Content-disposition", "attachment;filename=\"" + originalFilename + "\"");
        try (OutputStream outputStream = response.getOutputStream()) {
            outputStream.write(Base64Utils.encodeToString(file.getBytes()).getBytes());
            outputStream.flush();
        }
    }

    @Override
    public byte[] handleView(List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        // Unlike WordViewHandler's byte variant, which returns raw PDF bytes, this returns the
        // ASCII bytes of the Base64 string.
        return Base64Utils.encodeToString(file.getBytes()).getBytes();
    }


}
