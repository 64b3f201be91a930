package com.garnedor.idp.compare.api.dto;

import org.springframework.web.multipart.MultipartFile;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 批量比对的文档
 */
@Data
@NoArgsConstructor
@ToString
@AllArgsConstructor
public class DocumentCompareBatchDto {
    /**
     * 文档标识
     */
    private Long fileId;
    /**
     * 文件本身
     */
    private MultipartFile file;
}
