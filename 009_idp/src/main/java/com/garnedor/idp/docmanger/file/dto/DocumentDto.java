/*
 * Holds one document's id, directory, name and uploaded file, with Lombok generating accessors,
 * equals and hashCode.
 */
package com.garnedor.idp.docmanger.file.dto;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

@Data
public class DocumentDto {
    private Long documentId;
    private Long directoryId;
    private String documentName;
    private MultipartFile file;

    public DocumentDto(Long documentId,Long directoryId,String documentName,MultipartFile file){
        this.documentId = documentId;
        this.directoryId = directoryId;
        this.documentName = documentName;
        this.file = file;
    }

    /**
     * Leaves directoryId and file null.
     */
    public DocumentDto(Long documentId, String documentName) {
        this.documentId = documentId;
        this.documentName = documentName;
    }

    /**
     * Declared explicitly because defining other constructors removes Java's implicit no-argument
     * one.
     */
    public DocumentDto() {

    }
}
