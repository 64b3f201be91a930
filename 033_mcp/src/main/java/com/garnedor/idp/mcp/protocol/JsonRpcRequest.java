/*
 * Incoming JSON-RPC message; jsonrpc defaults to "2.0", and params stays null when the client
 * sends none.
 */
package com.garnedor.idp.mcp.protocol;

import java.util.Map;

import lombok.Data;

/**
 * JSON-RPC 2.0 请求（id 为空时是通知）
 *
 */
@Data
public class JsonRpcRequest {

    private String jsonrpc = "2.0";

    /** 请求 id，可为数字或字符串；通知没有 id */
    private Object id;

    private String method;

    private Map<String, Object> params;
}
