/*
 * Describes one tool for tools/list: its name, its description and its JSON input schema.
 */
package com.garnedor.idp.mcp.protocol;

import java.util.Map;

import lombok.Data;

/**
 * tools/list 返回的工具定义
 *
 */
@Data
public class McpToolDefinition {

    private String name;

    private String description;

    private Map<String, Object> inputSchema;
}
