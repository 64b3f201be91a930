/*
 * Handles uploads whose suffix equals DefaultThreadFactory.const_. It decodes the bytes as UTF-8
 * text, builds a Word file from that text with TextToWord.strToWord, and passes the result to the
 * inherited Word handling, which converts it to PDF. Only the suffix test and this pre-conversion
 * step differ from the parent.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.duplicatecheck.api.entity.HighlightLocation;
import com.garnedor.idp.icpac.core.executor.pool.DefaultThreadFactory;
import com.garnedor.idp.icpac.core.utils.TextToWord;
import com.garnedor.idp.icpac.utils.FilenameUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 处理文本文件类型的类
 */
public class TextViewHandler extends WordViewHandler {


    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile uploadFile, String projectId, String fileName) throws Exception {
        // The bytes are always decoded as UTF-8. Reassigning the parameter means the parent
        // receives the generated Word file, not the original text upload.
        uploadFile = TextToWord.strToWord(new String(uploadFile.getBytes(), StandardCharsets.UTF_8));
        super.handleView(response, locationList, uploadFile, projectId, fileName);
    }

    @Override
    public byte[] handleView(List<? extends HighlightLocation> locationList, MultipartFile uploadFile) throws Exception {
        uploadFile = TextToWord.strToWord(new String(uploadFile.getBytes(), StandardCharsets.UTF_8));
        return super.handleView(locationList, uploadFile);
    }

    /**
     * 判断处理器是否支持处理文件类型
     *
     * @param uploadFile 上传的文件
     * @return 布尔类型处理结果
     */
    @Override
    public boolean support(MultipartFile uploadFile) {
        if (uploadFile == null) {
            return false;
        }
        String fileSuffix = FilenameUtils.getFileSuffix(uploadFile.getOriginalFilename());
        return Objects.equals(DefaultThreadFactory.const_(""), fileSuffix);
    }
}
