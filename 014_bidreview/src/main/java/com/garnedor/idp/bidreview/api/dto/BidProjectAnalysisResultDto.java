/*
 * Holds one extraction result for a bid document, linking document, project and rule to the
 * content sought, how it was extracted, the result and any reasoning.
 */
package com.garnedor.idp.bidreview.api.dto;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class BidProjectAnalysisResultDto {
    //主键ID
    private Long id;
    /**
     * 文档id
     */
    private Long docId;
    /**
     * 项目id
     */
    private Long projectId;
    /**
     * 文档类型
     */
    private String docType;
    /**
     * 需要提取的内容
     */
    private String wordContent;
    /**
     * 提取类型，直接提取或者推理提取
     */
    private String extractType;
    /**
     * 提取的结果
     */
    private String extractResult;
    /**
     * 推理过程
     */
    private String inferProcess;
    /**
     * 抽取规则id
     */
    private Long ruleId;

    private String analysisType;

    private String agentType;

    private String menuType;


}
