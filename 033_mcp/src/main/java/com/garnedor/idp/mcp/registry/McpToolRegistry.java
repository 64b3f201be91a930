/*
 * Holds tool methods by name and turns each into a protocol tool definition whose input schema is
 * derived from the Java method signature. register stores an entry and get looks one up. listTools
 * builds a fresh definition list on every call by reading each method's parameters and their
 * McpToolParam annotations. The map is concurrent, so registration and listing may overlap across
 * threads.
 */
package com.garnedor.idp.mcp.registry;

import com.garnedor.idp.mcp.annotation.McpToolParam;
import com.garnedor.idp.mcp.protocol.McpToolDefinition;

import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * MCP 工具注册表，管理所有工具的映射和 inputSchema 构建
 *
 */
@Component
public class McpToolRegistry {

    /**
     * Keyed by tool name. The concurrent map keeps no insertion order, so listTools returns tools
     * in no fixed order.
     */
    private final Map<String, McpToolMethod> tools = new ConcurrentHashMap<String, McpToolMethod>();

    /**
     * A second registration under the same name replaces the first without warning.
     */
    public void register(String name, McpToolMethod toolMethod) {
        tools.put(name, toolMethod);
    }

    /**
     * Returns null for a name that was never registered.
     */
    public McpToolMethod get(String name) {
        return tools.get(name);
    }

    public List<McpToolDefinition> listTools() {
        List<McpToolDefinition> definitions = new ArrayList<McpToolDefinition>();
        for (Map.Entry<String, McpToolMethod> entry : tools.entrySet()) {
            McpToolDefinition def = new McpToolDefinition();
            def.setName(entry.getKey());
            // The tool description comes from the annotation held by the tool method, not from the
            // registry key.
            def.setDescription(entry.getValue().getAnnotation().description());
            def.setInputSchema(buildInputSchema(entry.getValue()));
            definitions.add(def);
        }
        return definitions;
    }

    /**
     * 根据方法参数签名自动构建 JSON Schema
     */
    private Map<String, Object> buildInputSchema(McpToolMethod toolMethod) {
        // LinkedHashMap keeps put order, so the schema serializes as type, properties, required,
        // with properties in parameter declaration order.
        Map<String, Object> schema = new LinkedHashMap<String, Object>();
        schema.put("type", "object");

        Map<String, Object> properties = new LinkedHashMap<String, Object>();
        List<String> required = new ArrayList<String>();

        // For a method (String query, @McpToolParam(required = false) Integer limit) this yields
        // properties query {type: string} and limit {type: number}, with required holding only
        // query.
        for (Parameter parameter : toolMethod.getMethod().getParameters()) {
            McpToolParam paramAnn = parameter.getAnnotation(McpToolParam.class);
            // Names come from reflection, which gives arg0, arg1 and so on unless parameter names
            // are kept in the class file, so schema keys depend on how the code is built.
            String paramName = parameter.getName();

            Map<String, Object> prop = new LinkedHashMap<String, Object>();
            prop.put("type", javaTypeToSchemaType(parameter.getType()));
            if (paramAnn != null && !paramAnn.description().isEmpty()) {
                prop.put("description", paramAnn.description());
            }
            properties.put(paramName, prop);

            // A parameter without the annotation counts as required, the same as the annotation's
            // default of true.
            if (paramAnn == null || paramAnn.required()) {
                required.add(paramName);
            }
        }

        schema.put("properties", properties);
        schema.put("required", required);
        return schema;
    }

    /**
     * Maps a Java type to a JSON Schema type name by exact class match. Primitive and boxed int,
     * long, double and float become number, and arrays and List implementations become array. Any
     * other type, such as a Map or a bean, becomes object.
     */
    private String javaTypeToSchemaType(Class<?> type) {
        if (type == String.class) return "string";
        if (type == int.class || type == Integer.class ||
            type == long.class || type == Long.class ||
            type == double.class || type == Double.class ||
            type == float.class || type == Float.class) return "number";
        if (type == boolean.class || type == Boolean.class) return "boolean";
        if (type.isArray() || List.class.isAssignableFrom(type)) return "array";
        return "object";
    }
}
