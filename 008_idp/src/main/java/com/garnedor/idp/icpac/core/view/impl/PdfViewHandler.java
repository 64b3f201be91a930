/*
 * Serves uploaded PDFs to the front end. support accepts a file only when FilenameUtils reports
 * the suffix "pdf". handleView sends the whole file back as a download and does not use the
 * highlight locations.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.icpac.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.core.view.HighlightLocation;
import com.garnedor.idp.icpac.utils.FilenameUtils;

import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Base64Utils;
import org.springframework.web.multipart.MultipartFile;

/**
 * PDF前端渲染处理
 *
 */
public class PdfViewHandler implements FrontViewHandler {

    @Override
    public boolean support(MultipartFile file) {
        if(file == null) {
            return false;
        }
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        return Objects.equals("pdf", fileSuffix);

    }
    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        String originalFilename = file.getOriginalFilename();
        // The body is Base64 text of the file bytes, not raw PDF, so the client must decode it.
        // The header still names the original file.
        response.setHeader("Content-disposition","attachment;filename=\""+originalFilename+"\"");
        OutputStream outputStream = response.getOutputStream();
        outputStream.write(Base64Utils.encodeToString(file.getBytes()).getBytes());
        outputStream.flush();
    }
}
