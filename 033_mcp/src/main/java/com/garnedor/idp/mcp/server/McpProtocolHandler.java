/*
 * Answers one JSON-RPC request for the MCP server by dispatching on the method name. Supported
 * methods are the initialize handshake, ping, the tool listing from McpToolRegistry and tool
 * calls; anything else becomes a method-not-found error. Tool calls look the tool up by name, bind
 * the JSON arguments to the Java parameters by name, invoke the method reflectively and wrap the
 * outcome as text content. A null return means nothing should be sent back, which happens for
 * notifications and for any request without an id.
 */
package com.garnedor.idp.mcp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.mcp.protocol.JsonRpcRequest;
import com.garnedor.idp.mcp.protocol.JsonRpcResponse;
import com.garnedor.idp.mcp.registry.McpToolMethod;
import com.garnedor.idp.mcp.registry.McpToolRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * MCP 协议处理：initialize、ping、tools/list、tools/call；通知（无 id）不返回响应
 *
 */
@Component
public class McpProtocolHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(McpProtocolHandler.class);
    private static final String DEFAULT_PROTOCOL_VERSION = "2025-03-26";

    @Autowired
    private MCPProperties properties;

    @Autowired
    private McpToolRegistry toolRegistry;

    public JsonRpcResponse handle(JsonRpcRequest request) {
        // A missing request or method returns -32600 at once, even without an id, because this
        // return skips the notification check at the end.
        if (request == null || request.getMethod() == null) {
            return JsonRpcResponse.error(request == null ? null : request.getId(), -32600, "Invalid Request");
        }
        // Null params become an empty map, so initialize and callTool can call get without further
        // checks.
        Map<String, Object> params = request.getParams() == null
                ? Collections.<String, Object>emptyMap() : request.getParams();
        JsonRpcResponse response;
        switch (request.getMethod()) {
            case "initialize":
                response = JsonRpcResponse.success(request.getId(), initialize(params));
                break;
            case "ping":
                response = JsonRpcResponse.success(request.getId(), new LinkedHashMap<String, Object>());
                break;
            case "tools/list":
                Map<String, Object> tools = new LinkedHashMap<String, Object>();
                tools.put("tools", toolRegistry.listTools());
                response = JsonRpcResponse.success(request.getId(), tools);
                break;
            case "tools/call":
                // A tools/call without an id still runs the tool; only its response is dropped by
                // the id check below.
                response = callTool(request.getId(), params);
                break;
            default:
                // Messages under notifications/ are acknowledged by returning null directly.
                if (request.getMethod().startsWith("notifications/")) {
                    return null;
                }
                response = JsonRpcResponse.error(request.getId(), -32601, "Method not found: " + request.getMethod());
        }
        // 通知不需要响应
        return request.getId() == null ? null : response;
    }

    private Map<String, Object> initialize(Map<String, Object> params) {
        Object clientVersion = params.get("protocolVersion");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        // The client's requested protocol version is echoed back; the default applies only when
        // the client sends none.
        result.put("protocolVersion", clientVersion != null ? clientVersion : DEFAULT_PROTOCOL_VERSION);
        Map<String, Object> tools = new LinkedHashMap<String, Object>();
        // listChanged false tells clients that the server sends no notifications about tool-list
        // changes.
        tools.put("listChanged", false);
        Map<String, Object> capabilities = new LinkedHashMap<String, Object>();
        capabilities.put("tools", tools);
        result.put("capabilities", capabilities);
        Map<String, Object> serverInfo = new LinkedHashMap<String, Object>();
        serverInfo.put("name", properties.getName());
        serverInfo.put("version", properties.getVersion());
        result.put("serverInfo", serverInfo);
        return result;
    }

    @SuppressWarnings("unchecked")
    private JsonRpcResponse callTool(Object id, Map<String, Object> params) {
        Object name = params.get("name");
        McpToolMethod toolMethod = name == null ? null : toolRegistry.get(name.toString());
        // An unknown or missing name gives a -32602 error; a missing name prints as Unknown tool:
        // null.
        if (toolMethod == null) {
            return JsonRpcResponse.error(id, -32602, "Unknown tool: " + name);
        }
        // Anything other than a JSON object for arguments is treated as no arguments at all.
        Map<String, Object> arguments = params.get("arguments") instanceof Map
                ? (Map<String, Object>) params.get("arguments") : Collections.<String, Object>emptyMap();
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        try {
            Parameter[] parameters = toolMethod.getMethod().getParameters();
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                // Each parameter is filled from the argument with the same name and converted by
                // fastjson to the declared generic type. Reflection reports real parameter names
                // only for classes compiled with -parameters; otherwise the names are arg0, arg1
                // and so on.
                args[i] = TypeUtils.cast(arguments.get(parameters[i].getName()),
                        parameters[i].getParameterizedType(), null);
            }
            Object value = toolMethod.getMethod().invoke(toolMethod.getBean(), args);
            // A String result is sent as it is, null as an empty string, and any other value as
            // fastjson JSON text.
            result.put("content", textContent(value == null ? "" : value instanceof String ? (String) value : JSON.toJSONString(value)));
            result.put("isError", false);
        } catch (Exception e) {
            // The tool's own exception is unwrapped from InvocationTargetException so that its
            // message reaches the client; argument conversion errors also end up here.
            Throwable cause = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
            LOGGER.error("MCP tool {} failed", name, cause);
            result.put("content", textContent(String.valueOf(cause.getMessage())));
            result.put("isError", true);
        }
        // Tool failures still come back as a JSON-RPC success, flagged through isError in the
        // result.
        return JsonRpcResponse.success(id, result);
    }

    /**
     * Wraps the text as a single-element content list whose entry has type text.
     */
    private List<Map<String, Object>> textContent(String text) {
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        content.put("type", "text");
        content.put("text", text);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(content);
        return list;
    }
}
