/*
 * Runtime-retained marker for methods exposed as MCP tools; an empty name makes the scanner use
 * the method's own name.
 */
package com.garnedor.idp.mcp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MCP 工具注解，标注在对外提供的工具方法上
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface McpTool {
    String name() default "";
    String description() default "";
}
