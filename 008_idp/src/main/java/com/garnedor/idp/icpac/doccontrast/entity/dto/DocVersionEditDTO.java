/*
 * Holds the version fields sent for an edit, all as strings, with Lombok generating the accessors.
 */
package com.garnedor.idp.icpac.doccontrast.entity.dto;

import lombok.Data;

/**
 * @title:: 修改版本信息的数据传输对象
 */
@Data
public class DocVersionEditDTO {

    /**
     * 主键VERSION_ID
     */
    private String versionId;

    /**
     * 标签名称
     */
    private String versionName;

    /**
     * OCR配置id
     */
    private String ocrConfigId;

    /**
     * 文档类型
     */
    private String docClassName;

    private String templateId;
}
