package com.garnedor.idp.mcp.config;

import com.garnedor.idp.config.mcp.config.MCPConfig;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * MCP 自动配置类
 *
 */
@Configuration
@Import(MCPConfig.class)
@ComponentScan("com.garnedor.idp.mcp")
public class McpAutoConfiguration {
}
