package com.garnedor.idp.style.api.dto;

import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import lombok.Data;

/**
 * 段落对应的检查点规则：段落类型与其样式规则设置
 */
@Data
public class ExtractRuleDto {

    /**
     * 段落类型
     */
    private String type;

    /**
     * 样式规则设置
     */
    private ExtractSettings extractSettings;
}
