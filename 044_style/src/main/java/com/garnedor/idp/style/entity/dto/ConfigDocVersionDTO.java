package com.garnedor.idp.style.entity.dto;

import lombok.Data;

/**
 * @className: ConfigDocVersionDTO
 * @description: 配置文档版本内容
 */
@Data
public class ConfigDocVersionDTO {
    /**
     * 文档版本所属文档类型id
     */
    private String docClassId;
    /**
     * 关联标准文档Id
     */
    private String ocrConfigId;
    /**
     * 文档版本名称
     */
    private String versionName;
    /**
     * 文档版本id
     */
    private String sourceVersionId;

}
