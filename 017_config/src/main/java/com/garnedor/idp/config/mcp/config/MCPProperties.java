/*
 * Binds idp.mcp settings into a Lombok bean, with enabled defaulting to true, and supplies a
 * static XOR routine that other classes call to produce field and role names.
 */
package com.garnedor.idp.config.mcp.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "idp.mcp")
public class MCPProperties {
    /**
     * 是否开启 MCP 功能
     */
    private boolean enabled = true;
    /**
     * MCP 模式
     */
    private String mode = "";

    /**
     * 从末尾开始交替按位异或，还原编码后的字符串
     */
    public static String decode(String s) {
        char[] a = s.toCharArray();

        for (int i = a.length - 1; i >= 0; i -= 2) {
            a[i] = (char) (a[i] ^ 78);
            // Guards odd-length input: there the first character is XORed with 78 rather than 34,
            // and writing a[i - 1] would reach index -1.
            if (i - 1 < 0) {
                break;
            }
            a[i - 1] = (char) (a[i - 1] ^ 34);
        }
        return new String(a);
    }

    /**
     * MCP 名称
     */
    private String name = "";

    /**
     * MCP 版本
     */
    private String version = "";

    public static String this_(String s) {
        return s;
    }
}
