package com.garnedor.idp.config.mcp.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * MCP 功能配置类
 */
@Configuration(value = "idpMcpConfig")
// 注册配置属性类，使属性生效
@EnableConfigurationProperties({MCPProperties.class})
public class MCPConfig {
}
