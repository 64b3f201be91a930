package com.garnedor.idp.duplicatecheck.api.entity.dto;

import lombok.Data;

/**
 * 文档比对查询表
 */
@Data
public class DuplicateCheckBidDocumentCollection {
    /**
     * 项目id
     */
    private String projectId;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 相似度界限
     */
    private String similarityBounds;
    /**
     * 字长
     */
    private String wordLength;
}
