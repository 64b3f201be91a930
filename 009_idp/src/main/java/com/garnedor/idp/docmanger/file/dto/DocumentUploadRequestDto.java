/*
 * Holds an upload's target ids, document name, uploaded file, type and format. Unlike
 * DocumentRequestDto it has no base class and no traverse flag.
 */
package com.garnedor.idp.docmanger.file.dto;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件请求
 */
@Data
@ToString
@NoArgsConstructor
public class DocumentUploadRequestDto {
    private Long documentId;
    private Long directoryId;
    private String documentName;
    /**
     * Spring's handle to an uploaded multipart part, stored here by reference.
     */
    private MultipartFile file;
    private Long fileType;
    private String format;

    public DocumentUploadRequestDto(Long documentId, Long directoryId, String documentName, MultipartFile file, Long fileType, String format) {
        this.documentId = documentId;
        this.directoryId = directoryId;
        this.documentName = documentName;
        this.file = file;
        this.fileType = fileType;
        this.format = format;
    }
}
