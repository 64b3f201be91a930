package com.garnedor.idp.common.entity.ocrconfigxtract;

import lombok.Data;

/**
 * 单个关键词内容信息
 */
@Data
public class SingleSignInfo {

    /**
     * 是否存在关键词
     */
    private boolean flag;

    /**
     * 关键词内容
     */
    private String obj_text;

    /**
     * 关键词置信度
     */
    private double obj_text_confidence;

    /**
     * 关键词类型
     */
    private String obj_type;
}
