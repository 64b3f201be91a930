/*
 * Handles uploads whose suffix equals DuplicateCheckCancelIgnoreSentence.true_ by returning the
 * raw file Base64-encoded, without applying any highlight locations. The response variant sets one
 * header built around the original filename and streams the Base64 text. The byte-array variant
 * returns the bytes of that same text to callers that build their own response.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.duplicatecheck.api.entity.HighlightLocation;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.utils.FilenameUtils;

import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Base64Utils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 处理PDF文件类型的类
 *
 */
public class PdfViewHandler implements FrontViewHandler {

    /**
     * locationList is ignored here; the result is the ASCII bytes of the Base64 text, so a 3-byte
     * file yields 4 bytes.
     */
    @Override
    public byte[] handleView(List<? extends HighlightLocation> locationList, MultipartFile uploadFile) throws Exception {
        return Base64Utils.encodeToString(uploadFile.getBytes()).getBytes();
    }

    /**
     * 判断处理器是否支持处理文件类型
     *
     * @param uploadFile 上传的文件
     * @return 布尔类型处理结果
     */
    @Override
    public boolean support(MultipartFile uploadFile) {
        // A null upload is rejected so that the factory can move on to the next handler.
        if (uploadFile == null) {
            return false;
        }
        String fileSuffix = FilenameUtils.getFileSuffix(uploadFile.getOriginalFilename());
        return Objects.equals(DuplicateCheckCancelIgnoreSentence.true_(""), fileSuffix);
    }

    /**
     * 处理PDF文件类型时，将文件以Base64形式写入响应
     *
     * @param response 响应体
     * @param locationList 高亮位置集合
     * @param uploadFile 上传的文件
     * @param projectId 项目id
     * @param fileName 文件名
     * @throws Exception 抛出异常
     */
    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile uploadFile, String projectId, String fileName) throws Exception {
        String originalFilename = uploadFile.getOriginalFilename();
        response.setHeader(DuplicateCheckCancelIgnoreSentence.true_(""),
                DuplicateCheckCancelIgnoreSentence.true_("") + originalFilename + DuplicateCheckCancelIgnoreSentence.true_(""));
        // try-with-resources closes the response stream after the flush, so nothing else can be
        // written to this response afterwards.
        try (OutputStream outputStream = response.getOutputStream();) {
            outputStream.write(Base64Utils.encodeToString(uploadFile.getBytes()).getBytes());
            outputStream.flush();
        }
    }
}
