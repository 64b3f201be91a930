/*
 * Decides in two independent ways whether an upload fits the document library. isValidFileFormat
 * checks only an extension string, while isValidFile reads the content and lets
 * DocumentFormatDetector judge it together with the file name. The archive list is consulted only
 * by the former, and neither method keeps any state.
 */
package com.garnedor.idp.common.cheackfileformat;

import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件格式校验：文档库只接收可识别的文档格式和压缩包
 */
@Component
public class CheckFileFormat {

    /**
     * 压缩包格式，上传后按目录结构解压
     */
    private static final List<String> ARCHIVE_FORMATS = Arrays.asList("zip", "tar", "rar");

    /**
     * 校验格式（文件后缀，不带点）是否为可接收的文档格式或压缩包
     *
     * @param format 文件格式
     * @return true 可接收
     */
    public boolean isValidFileFormat(String format) {
        // isBlank rejects null, empty and whitespace-only input before any lookup.
        if (StringUtils.isBlank(format)) {
            return false;
        }
        // Trimming and lower-casing first makes " PDF " match the type pdf.
        String lowerFormat = format.trim().toLowerCase();
        if (ARCHIVE_FORMATS.contains(lowerFormat)) {
            return true;
        }
        for (DocFormat docFormat : DocFormat.values()) {
            // UNKNOWN and OLE2 are never accepted even when their type string matches. The
            // comparison is exact, so only lowercase getType values can ever match.
            if (docFormat != DocFormat.UNKNOWN && docFormat != DocFormat.OLE2 && docFormat.getType().equals(lowerFormat)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验上传的文件：内容（及文件名）须能识别为一种文档格式
     *
     * @param file 上传的文件
     * @return true 合法
     */
    public boolean isValidFile(MultipartFile file) throws IOException {
        if (file == null || file.isEmpty()) {
            return false;
        }
        // Loads the whole file into memory; an IOException from reading it propagates to the
        // caller.
        DocFormat format = DocumentFormatDetector.detectDocumentFormat(file.getBytes(), file.getOriginalFilename());
        // A null result from the detector is rejected, just like UNKNOWN and OLE2.
        return format != null && format != DocFormat.UNKNOWN && format != DocFormat.OLE2;
    }
}
