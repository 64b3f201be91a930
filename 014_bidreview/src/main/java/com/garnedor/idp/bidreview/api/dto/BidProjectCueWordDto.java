package com.garnedor.idp.bidreview.api.dto;

import lombok.Data;

/**
 * 提示词查询条件
 */
@Data
public class BidProjectCueWordDto {
    /**
     * 项目id
     */
    private Long projectId;
    /**
     * 文档id
     */
    private Long docId;
    /**
     * 类型 1投标人资格要求  2商务评审 3技术评审 4否决条款 5关键条款
     */
    private String wordType;
}
