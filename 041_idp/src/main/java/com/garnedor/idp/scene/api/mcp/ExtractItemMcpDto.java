package com.garnedor.idp.scene.api.mcp;

import lombok.Data;

/**
 * 提取项dto（MCP工具返回）
 */
@Data
public class ExtractItemMcpDto {

    /**提取项编码*/
    private String code;
    /**提取项名称*/
    private String name;
    /**是否需要文档*/
    private boolean needDoc;
}
