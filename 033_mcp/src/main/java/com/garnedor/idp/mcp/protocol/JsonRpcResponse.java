/*
 * Outgoing JSON-RPC message, built through two factories that each set just one of result and
 * error.
 */
package com.garnedor.idp.mcp.protocol;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * JSON-RPC 2.0 响应：result 与 error 二者只有其一
 *
 */
@Data
public class JsonRpcResponse {

    private String jsonrpc = "2.0";

    private Object id;

    private Object result;

    private Map<String, Object> error;

    /**
     * id echoes the request's id so the client can match the reply to its request.
     */
    public static JsonRpcResponse success(Object id, Object result) {
        JsonRpcResponse response = new JsonRpcResponse();
        response.setId(id);
        response.setResult(result);
        return response;
    }

    /**
     * The LinkedHashMap keeps code before message in the serialized error object.
     */
    public static JsonRpcResponse error(Object id, int code, String message) {
        JsonRpcResponse response = new JsonRpcResponse();
        response.setId(id);
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("code", code);
        error.put("message", message);
        response.setError(error);
        return response;
    }
}
