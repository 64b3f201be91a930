package com.garnedor.idp.compare.entity.dto;

import lombok.Data;

/**
 * @description 文档版本配置DTO
 *
 */
@Data
public class ConfigDocVersionDTO {
    /**
     * @description 文档类型
     */
    private String docClassId;

    /**
     * @description 场景业务配置
     */
    private String ocrConfigId;

    /**
     * @description 版本名称
     */
    private String versionName;

    /**
     * @description 源版本 id
     */
    private String sourceVersionId;
}
