/*
 * Pairs the inherited subtask fields with an uploaded MultipartFile, document details and three
 * count fields. Lombok generates accessors, and equals and hashCode compare only the fields
 * declared here, not inherited ones.
 */
package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.style.entity.po.DocSubtask;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 校对子任务
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocSubtaskDto extends DocSubtask {
    private MultipartFile file;
    private String docName;
    private String docType;
    private String docVersion;
    private Long docVerId;
    private String docFormat;
    private Integer suspectedNum;
    private Integer mustChangeNum;
    private Integer promptNum;
    private String attachmentType;
}
