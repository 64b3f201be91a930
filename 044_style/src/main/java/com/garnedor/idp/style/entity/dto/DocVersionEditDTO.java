package com.garnedor.idp.style.entity.dto;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

/**
 * 修改规则库版本信息（版本名、所属规则库名、模板文件）的参数
 */
@Data
public class DocVersionEditDTO {

    /**
     * 版本主键（上传/删除模板时）
     */
    private Long id;

    /**
     * 版本主键（编辑版本时）
     */
    private String versionId;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 规则库（文档类型）名称
     */
    private String docClassName;

    /**
     * 模板文件id
     */
    private String templateId;

    /**
     * 模板文件名
     */
    private String templateName;

    /**
     * 模板文件格式
     */
    private String docFormat;

    /**
     * 模板文件
     */
    private MultipartFile file;
}
