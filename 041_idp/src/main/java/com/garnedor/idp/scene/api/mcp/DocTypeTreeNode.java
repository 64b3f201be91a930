package com.garnedor.idp.scene.api.mcp;

import lombok.Data;

import java.util.List;

/**
 * 文档类型树节点（MCP工具返回）
 */
@Data
public class DocTypeTreeNode {

    /**目录或文档类型id*/
    private Long id;
    /**目录或文档类型名称*/
    private String name;
    /**文档类型标识（目录节点）*/
    private String docTypeFLag;
    /**子节点（目录节点）*/
    private List<DocTypeTreeNode> children;
}
