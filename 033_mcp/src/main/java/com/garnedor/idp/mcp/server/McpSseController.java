/*
 * Serves MCP JSON-RPC over HTTP under /mcp, and is active only when idp.mcp.enabled is true; every
 * parsed request goes to McpProtocolHandler. The main POST path parses a single or batched body,
 * runs notifications without replying, answers the rest as JSON, and mints a session id whenever
 * the batch contains initialize. That session id is the key into sessionEmitters, which GET fills
 * with long-lived SSE streams and DELETE empties and closes. Older clients use a separate map: GET
 * /mcp/sse creates its own session and emitter, and POST /mcp/messages pushes each reply onto that
 * emitter instead of the HTTP response.
 */
package com.garnedor.idp.mcp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.mcp.protocol.JsonRpcRequest;
import com.garnedor.idp.mcp.protocol.JsonRpcResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * MCP SSE Controller，实现 Streamable HTTP 传输模式
 *
 * <ul>
 *   <li>POST /mcp - 统一入口，处理 JSON-RPC 请求（包含 initialize 握手）</li>
 *   <li>GET /mcp - 打开 SSE 流接收服务端通知（配合 Mcp-Session-Id 头）</li>
 *   <li>DELETE /mcp - 终止会话（配合 Mcp-Session-Id 头）</li>
 *   <li>GET /mcp/sse, POST /mcp/messages, POST /mcp/message - 保留旧端点用于向后兼容</li>
 * </ul>
 *
 */
@RestController
@RequestMapping("/mcp")
@ConditionalOnProperty(prefix = "idp.mcp", name = "enabled", havingValue = "true")
public class McpSseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(McpSseController.class);
    /**
     * Header name used both to read the client's session id and to return a newly minted one after
     * initialize.
     */
    private static final String HEADER_SESSION_ID = "Mcp-Session-Id";
    /**
     * Matched as a substring of the Accept header in the POST path.
     */
    private static final String CONTENT_TYPE_SSE = MediaType.TEXT_EVENT_STREAM_VALUE;
    private static final String CONTENT_TYPE_JSON = MediaType.APPLICATION_JSON_VALUE;

    @Autowired
    private MCPProperties properties;

    @Autowired
    private McpProtocolHandler protocolHandler;

    /** Streamable HTTP 会话: sessionId -> 长连接 SSE emitter 集合 */
    private final Map<String, Set<SseEmitter>> sessionEmitters = new ConcurrentHashMap<String, Set<SseEmitter>>();

    /** Legacy HTTP+SSE emitter: sessionId -> SseEmitter */
    private final Map<String, SseEmitter> legacyEmitters = new ConcurrentHashMap<String, SseEmitter>();

    // ========================================================================
    // Streamable HTTP 端点
    // ========================================================================

    /**
     * POST /mcp — Streamable HTTP 统一入口
     *
     * <ul>
     *   <li>接收 JSON-RPC 请求（单个或批量）</li>
     *   <li>如果是 initialize 请求，服务器分配会话 ID 并通过 Mcp-Session-Id 响应头返回</li>
     *   <li>如果请求是通知（无 id 字段），服务器返回 HTTP 202 Accepted</li>
     *   <li>响应均以 application/json 格式返回</li>
     * </ul>
     */
    @PostMapping(value = "")
    public ResponseEntity<String> streamableHttpPost(
            @RequestBody String body,
            @RequestHeader(value = HEADER_SESSION_ID, required = false) String sessionId,
            @RequestHeader(value = HttpHeaders.ACCEPT, required = false) String acceptHeader,
            HttpServletRequest httpRequest) {

        // A null result means the body could not be parsed; the reply then carries code -32700
        // with a null id, since no request id is known.
        List<JsonRpcRequest> requests = parseRequests(body);
        if (requests == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST)
                    .contentType(MediaType.APPLICATION_JSON)
                    .body(buildJsonRpcError(null, -32700, "Parse error"));
        }

        // 分离有 id（需要响应）和无 id（通知，不需要响应）的请求
        List<JsonRpcRequest> requestsNeedingResponse = new ArrayList<JsonRpcRequest>();
        // Notifications run inside this first loop, so in a batch every id-less request is handled
        // before any id-bearing one, whatever their order in the array.
        for (JsonRpcRequest req : requests) {
            if (req.getId() != null) {
                requestsNeedingResponse.add(req);
            } else {
                // 通知：处理但不返回响应
                protocolHandler.handle(req);
            }
        }

        // 如果全部都是通知（无 id），返回 HTTP 202 Accepted
        if (requestsNeedingResponse.isEmpty()) {
            // Also reached for an empty batch: body "[]" parses to an empty list, nothing needs a
            // response, and the client gets 202 with no body.
            return ResponseEntity.status(HttpStatus.ACCEPTED).build();
        }

        // 处理需要响应的请求
        List<JsonRpcResponse> responses = new ArrayList<JsonRpcResponse>();
        boolean isInitialize = false;
        // isInitialize is set if any request in the batch is initialize, not only the first.
        for (JsonRpcRequest req : requestsNeedingResponse) {
            if ("initialize".equals(req.getMethod())) {
                isInitialize = true;
            }
            JsonRpcResponse resp = protocolHandler.handle(req);
            // The handler may return null for an id-bearing request; such requests are dropped
            // from the reply rather than answered.
            if (resp != null) {
                responses.add(resp);
            }
        }

        HttpHeaders responseHeaders = new HttpHeaders();

        // initialize 后分配会话 ID 并通过 Mcp-Session-Id 响应头返回
        String responseSessionId = sessionId;
        // Every initialize gets a fresh random id, even if the client already sent one, and
        // registering an empty concurrent set here is what later lets GET accept that id.
        if (isInitialize) {
            responseSessionId = UUID.randomUUID().toString();
            responseHeaders.set(HEADER_SESSION_ID, responseSessionId);
            // 注册会话
            sessionEmitters.put(responseSessionId, ConcurrentHashMap.<SseEmitter>newKeySet());
            LOGGER.info("Streamable HTTP session created, sessionId={}", responseSessionId);
        }

        // A substring check, so an Accept of "application/json, text/event-stream" counts as
        // accepting SSE.
        boolean clientAcceptsSse = acceptHeader != null && acceptHeader.contains(CONTENT_TYPE_SSE);

        // This branch and the default below build the same JSON body and headers, so the Accept
        // header never changes the response format.
        if (clientAcceptsSse && !responses.isEmpty()) {
            // 客户端接受 SSE 时同样以 JSON 格式返回
            responseHeaders.setContentType(MediaType.APPLICATION_JSON);
            String responseBody;
            // The reply is a bare object only when exactly one request came in and it produced a
            // response. A one-element batch is therefore answered unwrapped, while a request plus
            // a notification (two requests) is answered as a one-element array.
            if (responses.size() == 1 && requests.size() == 1) {
                responseBody = JSON.toJSONString(responses.get(0));
            } else {
                responseBody = JSON.toJSONString(responses);
            }
            return new ResponseEntity<String>(responseBody, responseHeaders, HttpStatus.OK);
        }

        // 默认返回 JSON 格式响应
        responseHeaders.setContentType(MediaType.APPLICATION_JSON);
        String responseBody;
        // If every id-bearing request yielded null, responses is empty and the body is "[]" with
        // status 200.
        if (responses.size() == 1 && requests.size() == 1) {
            responseBody = JSON.toJSONString(responses.get(0));
        } else {
            responseBody = JSON.toJSONString(responses);
        }
        return new ResponseEntity<String>(responseBody, responseHeaders, HttpStatus.OK);
    }

    /**
     * GET /mcp — 打开 SSE 长连接，用于接收服务端推送的通知
     *
     * <ul>
     *   <li>必须携带已创建会话的 Mcp-Session-Id 头</li>
     *   <li>连接不超时，直到会话终止或连接关闭</li>
     * </ul>
     */
    @GetMapping(value = "", produces = MediaType.TEXT_EVENT_STREAM_VALUE)
    public ResponseEntity<SseEmitter> streamableHttpGet(
            @RequestHeader(value = HEADER_SESSION_ID, required = false) String sessionId) {

        // Only ids created by an initialize POST and not yet deleted are accepted; a missing or
        // unknown id gets 400 with no body.
        if (sessionId == null || !sessionEmitters.containsKey(sessionId)) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).build();
        }

        // A timeout of 0 means Spring never times the emitter out, so it stays open until
        // completed, closed by the client, or removed by DELETE.
        SseEmitter emitter = new SseEmitter(0L); // 不超时

        Set<SseEmitter> emitters = sessionEmitters.get(sessionId);
        // The session may have been deleted between the containsKey check and this get, so a null
        // set is skipped.
        if (emitters != null) {
            emitters.add(emitter);
        }

        // 清理回调
        emitter.onCompletion(() -> removeStreamableEmitter(sessionId, emitter));
        emitter.onTimeout(() -> removeStreamableEmitter(sessionId, emitter));
        emitter.onError(e -> removeStreamableEmitter(sessionId, emitter));

        LOGGER.info("Streamable HTTP GET SSE stream opened, sessionId={}", sessionId);

        return ResponseEntity.ok()
                .header(HEADER_SESSION_ID, sessionId)
                .body(emitter);
    }

    /**
     * DELETE /mcp — 终止会话并清理资源
     */
    @DeleteMapping(value = "")
    public ResponseEntity<Void> streamableHttpDelete(
            @RequestHeader(value = HEADER_SESSION_ID, required = false) String sessionId) {

        if (sessionId != null) {
            // Removing the session first means the completion callbacks fired by complete() find
            // no set, and removeStreamableEmitter does nothing.
            Set<SseEmitter> emitters = sessionEmitters.remove(sessionId);
            if (emitters != null) {
                for (SseEmitter emitter : emitters) {
                    try {
                        emitter.complete();
                    } catch (Exception e) {
                        // 忽略关闭异常
                    }
                }
                LOGGER.info("Streamable HTTP session terminated, sessionId={}", sessionId);
            }
        }

        // Returns 200 whether or not the id existed or was supplied at all.
        return ResponseEntity.ok().build();
    }

    // ========================================================================
    // 向后兼容：Legacy HTTP+SSE 端点
    // ========================================================================

    /**
     * GET /mcp/sse — (已弃用，保留用于向后兼容) 建立 SSE 连接
     *
     * <p>客户端连接后，服务器发出 "endpoint" 事件，包含 POST 端点 URL（含 sessionId 参数）</p>
     *
     * @deprecated 迁移到 Streamable HTTP: POST /mcp
     */
    @Deprecated
    @GetMapping(value = "/sse", produces = MediaType.TEXT_EVENT_STREAM_VALUE)
    public SseEmitter sse() {
        // Each connection gets its own random id; it is unrelated to the Streamable HTTP session
        // ids in sessionEmitters.
        String sessionId = UUID.randomUUID().toString();
        SseEmitter emitter = new SseEmitter(0L); // 不超时
        legacyEmitters.put(sessionId, emitter);

        // All three callbacks drop the map entry, so later POSTs to /mcp/messages with this id get
        // 404.
        emitter.onCompletion(() -> legacyEmitters.remove(sessionId));
        emitter.onTimeout(() -> legacyEmitters.remove(sessionId));
        emitter.onError(error -> legacyEmitters.remove(sessionId));

        try {
            // The client learns where to post from this first event: a relative path carrying the
            // session id as a query parameter.
            emitter.send(SseEmitter.event()
                    .name("endpoint")
                    .data("/mcp/messages?sessionId=" + sessionId));
            LOGGER.info("[DEPRECATED] Legacy SSE session established, sessionId={}. "
                            + "Please migrate to Streamable HTTP: POST /mcp", sessionId);
        } catch (IOException e) {
            LOGGER.error("Legacy SSE endpoint send error", e);
            emitter.completeWithError(e);
        }
        return emitter;
    }

    /**
     * POST /mcp/messages — (已弃用) 客户端发送 JSON-RPC 请求
     *
     * @param sessionId Legacy SSE 会话 ID
     * @param request JSON-RPC 请求体
     * @deprecated 迁移到 Streamable HTTP: POST /mcp
     */
    @Deprecated
    @PostMapping("/messages")
    public ResponseEntity<Void> messages(
            @RequestParam String sessionId,
            @RequestBody JsonRpcRequest request) {

        // The body binds to a single JsonRpcRequest, so this endpoint takes no batches.
        SseEmitter emitter = legacyEmitters.get(sessionId);
        if (emitter == null) {
            LOGGER.warn("[DEPRECATED] Legacy SSE session not found, sessionId={}", sessionId);
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }

        // The JSON-RPC reply travels over the SSE stream as a "message" event; the HTTP response
        // is always 202, even if sending failed. A null response, as for a notification, sends
        // nothing.
        JsonRpcResponse response = protocolHandler.handle(request);
        if (response != null) {
            try {
                emitter.send(SseEmitter.event()
                        .name("message")
                        .data(JSON.toJSONString(response)));
            } catch (IOException e) {
                LOGGER.error("[DEPRECATED] Legacy SSE message send error, sessionId={}", sessionId, e);
                emitter.completeWithError(e);
            }
        }
        return ResponseEntity.status(HttpStatus.ACCEPTED).build();
    }

    /**
     * POST /mcp/message — (已弃用) 简化版 HTTP 端点
     *
     * <p>接收 JSON-RPC 请求，返回 JSON-RPC 响应（同步）</p>
     *
     * @param body JSON-RPC 请求体
     * @param acceptHeader Accept 头
     * @param httpRequest HTTP 请求
     * @deprecated 迁移到 Streamable HTTP: POST /mcp
     */
    @Deprecated
    @PostMapping("/message")
    public ResponseEntity<String> legacyMessage(
            @RequestBody String body,
            @RequestHeader(value = HttpHeaders.ACCEPT, required = false) String acceptHeader,
            HttpServletRequest httpRequest) {

        LOGGER.warn("[DEPRECATED] Client used legacy endpoint POST /mcp/message, "
                + "please migrate to POST /mcp");

        // 委托到 Streamable HTTP POST 端点
        return streamableHttpPost(body, null, acceptHeader, httpRequest);
    }

    // ========================================================================
    // 内部工具方法
    // ========================================================================

    /**
     * 解析 JSON-RPC 请求体（支持单个请求和批量请求）
     */
    private List<JsonRpcRequest> parseRequests(String body) {
        try {
            // The first non-blank character decides the shape: '[' means a batch, anything else is
            // parsed as one request object.
            String trimmed = body.trim();
            if (trimmed.startsWith("[")) {
                // 批量请求
                JSONArray array = JSON.parseArray(trimmed);
                List<JsonRpcRequest> requests = new ArrayList<JsonRpcRequest>();
                for (int i = 0; i < array.size(); i++) {
                    // Each array element is converted to JsonRpcRequest separately, keeping batch
                    // order.
                    requests.add(array.getObject(i, JsonRpcRequest.class));
                }
                return requests;
            } else {
                // 单个请求
                JsonRpcRequest request = JSON.parseObject(trimmed, JsonRpcRequest.class);
                List<JsonRpcRequest> list = new ArrayList<JsonRpcRequest>();
                list.add(request);
                return list;
            }
        } catch (Exception e) {
            // Any parse failure, including a null body or malformed JSON, is reported to the
            // caller as null rather than thrown.
            LOGGER.error("Failed to parse JSON-RPC request body", e);
            return null;
        }
    }

    /**
     * 构建 JSON-RPC 错误响应字符串
     */
    private String buildJsonRpcError(Object id, int code, String message) {
        // The ordered JSONObject keeps put order, so the output reads jsonrpc, id, error, and
        // inside error code then message.
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("message", message);
        JSONObject response = new JSONObject(true);
        response.put("jsonrpc", "2.0");
        response.put("id", id);
        response.put("error", error);
        return response.toJSONString();
    }

    /**
     * 清理 Streamable HTTP 会话中的单个 emitter
     */
    private void removeStreamableEmitter(String sessionId, SseEmitter emitter) {
        // Called from emitter callbacks, which may run after DELETE has removed the whole session,
        // hence the null check.
        Set<SseEmitter> emitters = sessionEmitters.get(sessionId);
        if (emitters != null) {
            emitters.remove(emitter);
        }
    }
}
