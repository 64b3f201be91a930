/*
 * Calls McpProtocolHandler directly with parsed JSON-RPC requests and no Spring context. handler()
 * registers one reflective tool, size, and fills the handler's private properties and toolRegistry
 * fields. One test checks that tools/call binds named arguments to the Java parameters and wraps
 * the returned text. The other checks the replies to a notification, an unsupported method and an
 * unknown tool.
 */
package com.garnedor.idp.mcp.server;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.mcp.annotation.McpTool;
import com.garnedor.idp.mcp.protocol.JsonRpcRequest;
import com.garnedor.idp.mcp.protocol.JsonRpcResponse;
import com.garnedor.idp.mcp.registry.McpToolMethod;
import com.garnedor.idp.mcp.registry.McpToolRegistry;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class McpProtocolHandlerTest {

    public static class Tools {
        @McpTool(name = "size", description = "size of a file")
        public String size(byte[] fileBytes, String fileName) {
            return fileName + ":" + fileBytes.length;
        }
    }

    private McpProtocolHandler handler() throws Exception {
        McpToolRegistry registry = new McpToolRegistry();
        Method method = Tools.class.getMethod("size", byte[].class, String.class);
        registry.register("size", new McpToolMethod(new Tools(), method, method.getAnnotation(McpTool.class)));
        McpProtocolHandler handler = new McpProtocolHandler();
        // ReflectionTestUtils sets the fields by name, so renaming either field in
        // McpProtocolHandler breaks this helper when it runs, not when it compiles.
        ReflectionTestUtils.setField(handler, "properties", new MCPProperties());
        ReflectionTestUtils.setField(handler, "toolRegistry", registry);
        return handler;
    }

    private static JsonRpcRequest request(String json) {
        return JSON.parseObject(json, JsonRpcRequest.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    void toolCallGetsItsArgumentsByParameterName() throws Exception {
        String bytes = Base64.getEncoder().encodeToString("abc".getBytes(StandardCharsets.UTF_8));
        // The arguments arrive in the opposite order to the Java parameters, and fileBytes is
        // Base64 text. The call yields a.docx:3 only if values are matched by name and the three
        // encoded bytes become a byte array again.
        JsonRpcResponse response = handler().handle(request("{\"jsonrpc\":\"2.0\",\"id\":7,\"method\":\"tools/call\","
                + "\"params\":{\"name\":\"size\",\"arguments\":{\"fileName\":\"a.docx\",\"fileBytes\":\"" + bytes + "\"}}}"));
        Map<String, Object> result = (Map<String, Object>) response.getResult();
        assertEquals(7, response.getId());
        assertEquals(false, result.get("isError"));
        // content is serialised and parsed again, so its first entry's text can be read whatever
        // list type the handler put into the result map.
        assertEquals("a.docx:3", JSON.parseArray(JSON.toJSONString(result.get("content"))).getJSONObject(0).getString("text"));
    }

    @Test
    void notificationsGetNoAnswerAndUnknownMethodsAnError() throws Exception {
        // A request without an id is a JSON-RPC notification, so the handler returns no response.
        assertNull(handler().handle(request("{\"jsonrpc\":\"2.0\",\"method\":\"notifications/initialized\"}")));
        JsonRpcResponse response = handler().handle(request("{\"jsonrpc\":\"2.0\",\"id\":\"x\",\"method\":\"resources/list\"}"));
        // -32601 is JSON-RPC's method-not-found code. -32602, invalid params, is the reply to a
        // tools/call that names an unregistered tool.
        assertEquals(-32601, response.getError().get("code"));
        assertEquals(-32602, handler().handle(request("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"tools/call\",\"params\":{\"name\":\"nope\"}}"))
                .getError().get("code"));
    }
}
