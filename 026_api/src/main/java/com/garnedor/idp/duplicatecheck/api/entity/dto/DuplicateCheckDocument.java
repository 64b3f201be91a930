package com.garnedor.idp.duplicatecheck.api.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.web.multipart.MultipartFile;

/**
 * 待查重的文档对象
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckDocument {

    /**
     * 文件Id
     */
    private Long fileId;
    /**
     * 待查重的文档
     */
    private MultipartFile file;
    /**
     * 待查重的文档路径
     */
    private String text;
    /**
     * 此文档是否为入库操作
     */
    private String updateLib;

    /**
     * 附件文件存放位置
     */
    private String attachment;

    /**
     * 所属的组
     */
    private String groupId;

}
