package com.garnedor.idp.bidreview.api.dto;

import lombok.Data;

/**
 * 大模型条款分析参数
 */
@Data
public class LLMAnalyseRuleDto {
    /**
     * 分析类型
     */
    private String analysisType;
    /**
     * 知识库名称（上传文档时返回）
     */
    private String knowName;
    /**
     * 待转为表格的规则内容
     */
    private String content;
}
