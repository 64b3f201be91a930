/*
 * Handles PDF uploads by returning the file's bytes as Base64 text in the response body, with a
 * download header that carries the original name. The highlight locations are not used.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.HighlightLocation;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.FilenameUtils;

import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Base64Utils;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: PDF前端预览
 * @packageName: com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl
 * @className: PdfViewHandler
 */
public class PdfViewHandler implements FrontViewHandler {
    @Override
    public boolean support(MultipartFile file) {
        if (file == null) {
            return false;
        }
        // Matching rests only on the suffix of the original filename, compared exactly to pdf; the
        // file's bytes are not inspected.
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        return Objects.equals("pdf", fileSuffix);
    }

    /**
     * Base64 output is ASCII, so turning the encoded string into bytes with any ASCII-compatible
     * default charset gives the same bytes. For example, a 3-byte input becomes 4 characters.
     */
    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        String originalFilename = file.getOriginalFilename();
        response.setHeader("Content-disposition", "attachment;filename=\"" + originalFilename + "\"");
        OutputStream outputStream = response.getOutputStream();
        // 以Base64文本返回PDF内容
        outputStream.write(Base64Utils.encodeToString(file.getBytes()).getBytes());
        outputStream.flush();
    }
}
