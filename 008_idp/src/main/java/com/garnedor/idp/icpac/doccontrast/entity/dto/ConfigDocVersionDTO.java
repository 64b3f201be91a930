package com.garnedor.idp.icpac.doccontrast.entity.dto;

import lombok.Data;

/**
 * 配置文档版本DTO
 */
@Data
public class ConfigDocVersionDTO {
    // 文档分类ID
    private String docClassId;

    // 关联的OCR配置ID
    private String ocrConfigId;

    // 版本名称
    private String versionName;

    // 源版本ID
    private String sourceVersionId;

}
