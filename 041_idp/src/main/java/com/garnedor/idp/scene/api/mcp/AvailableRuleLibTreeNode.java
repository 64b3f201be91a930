package com.garnedor.idp.scene.api.mcp;

import lombok.Data;

import java.util.List;

/**
 * 可关联规则库树节点（分组 -> 规则库，MCP工具返回）
 */
@Data
public class AvailableRuleLibTreeNode {

    /**分组或规则库id*/
    private Long id;
    /**分组或规则库名称*/
    private String name;
    /**规则库来源：1-内容审查规则库，2-样式审查规则库（分组节点）*/
    private String sourceCode;
    /**分组下的规则库*/
    private List<AvailableRuleLibTreeNode> children;
}
