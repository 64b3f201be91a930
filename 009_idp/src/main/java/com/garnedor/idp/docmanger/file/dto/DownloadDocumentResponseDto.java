/*
 * Returns a downloaded document with its file, name, format and type, plus the containing
 * directory's id and name, on top of the shared API response base. Equals and hashCode skip the
 * base fields.
 */
package com.garnedor.idp.docmanger.file.dto;

import com.garnedor.idp.common.dtobase.IDPApiResponseDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.web.multipart.MultipartFile;

/**
 * 下载文件返回数据
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class DownloadDocumentResponseDto extends IDPApiResponseDto {
    /**
     * Named fileId here, while the request objects use documentId.
     */
    private Long fileId;
    private MultipartFile file;
    private String documentName;
    private Long directoryId;
    private String directoryName;
    private String format;
    private Long fileType;

    public DownloadDocumentResponseDto(Long fileId, MultipartFile file, String documentName, Long directoryId, String directoryName, String format, Long fileType) {
        this.fileId = fileId;
        this.file = file;
        this.documentName = documentName;
        this.directoryId = directoryId;
        this.directoryName = directoryName;
        this.format = format;
        this.fileType = fileType;
    }

    /**
     * Needed because the all-field constructor suppresses the implicit one; every field starts
     * null.
     */
    public DownloadDocumentResponseDto() {

    }
}
