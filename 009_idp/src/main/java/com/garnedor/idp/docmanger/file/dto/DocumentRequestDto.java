/*
 * Carries a document query request on top of the shared API request base, with target ids, a
 * traverse flag, name, uploaded file, type and format. Equals and hashCode skip the base class
 * fields, and Lombok adds a no-argument constructor beside the all-field one.
 */
package com.garnedor.idp.docmanger.file.dto;

import com.garnedor.idp.common.dtobase.IDPApiRequestDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.web.multipart.MultipartFile;

/**
 * 查询文件请求
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString
public class DocumentRequestDto extends IDPApiRequestDto {
    private Long documentId;
    private Long directoryId;
    /**
     * Boxed Boolean, so it stays null when the caller never sets it, which differs from false.
     */
    private Boolean traverse;
    private String documentName;
    private MultipartFile file;
    private Long fileType;
    private String format;

    public DocumentRequestDto(Long documentId, Long directoryId, Boolean traverse, String documentName, MultipartFile file, Long fileType, String format) {
        this.documentId = documentId;
        this.directoryId = directoryId;
        this.traverse = traverse;
        this.documentName = documentName;
        this.file = file;
        this.fileType = fileType;
        this.format = format;
    }
}
