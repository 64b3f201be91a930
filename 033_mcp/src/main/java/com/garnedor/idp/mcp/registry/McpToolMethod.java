/*
 * Immutable record of one registered tool: the bean instance to invoke on, the reflective Method
 * and its McpTool annotation. McpProtocolHandler invokes the method on this bean with arguments
 * bound by parameter name.
 */
package com.garnedor.idp.mcp.registry;

import com.garnedor.idp.mcp.annotation.McpTool;

import java.lang.reflect.Method;

/**
 * 一个已注册的工具：所在 bean、方法及其 {@link McpTool} 注解
 *
 */
public class McpToolMethod {

    private final Object bean;
    private final Method method;
    private final McpTool annotation;

    public McpToolMethod(Object bean, Method method, McpTool annotation) {
        this.bean = bean;
        this.method = method;
        this.annotation = annotation;
    }

    public Object getBean() {
        return bean;
    }

    public Method getMethod() {
        return method;
    }

    public McpTool getAnnotation() {
        return annotation;
    }
}
