package com.garnedor.idp.extract.base.entity.dto;

import lombok.Data;

/**
 * 提取项信息实体
 *
 */
@Data
public class ExtractItemInfoDto {
    /**
     * 提取项key
     */
    private String extractItemKey;
    /**
     * 提取项名称
     */
    private String extractItemName;
    /**
     * 数据类型
     */
    private String extractItemDatatype;
    /**
     * 是否需要文档
     */
    private boolean needDoc;
    /**
     * 提取来源
     */
    private String extractSource;
}
