/*
 * Marks a tool method parameter with a description and a required flag, read by reflection at
 * runtime to build input schemas.
 */
package com.garnedor.idp.mcp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MCP 工具参数注解，用于参数描述信息
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface McpToolParam {
    String description() default "";
    boolean required() default true;
}
