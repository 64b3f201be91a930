/*
 * Carries a review item, its enabled state and its linked extraction items for MCP tool results;
 * strictfp_ returns its argument unchanged.
 */
package com.garnedor.idp.scene.api.mcp;

import lombok.Data;

import java.util.List;

/**
 * 审查项dto（MCP工具返回）
 */
@Data
public class RuleItemMcpDto {

    /**审查项id*/
    private long ruleItemId;
    /**审查项名称*/
    private String ruleItemName;
    /**启用状态*/
    private Integer enabled;
    /**审查项关联的提取项*/
    private List<ExtractItemMcpDto> extractItemList;

    public static String strictfp_(String s) {
        return s;
    }
}
