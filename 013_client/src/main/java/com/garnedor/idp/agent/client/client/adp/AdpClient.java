/*
 * Bridges a chat front end to a remote agent service whose base URL and client credentials come
 * from adpProperties, and exists only when rmi.agent.agentPlatform is "adp". streamChat
 * authenticates, stores the user's message in the given session, then opens an SSE stream for the
 * agent and relays it. Each upstream event is parsed as JSON and dispatched by type: start events
 * reset accumulators, content and thinking deltas go straight to the SseEmitter, and end events
 * store the accumulated text in the session through sendMessage. getSessionId authenticates and
 * then creates a session. Every HTTP call, including the stream, uses the one OkHttpClient built
 * in init, so init must run before either method.
 */
package com.garnedor.idp.agent.client.client.adp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.agent.client.api.IAgentClient;
import com.garnedor.idp.agent.client.entity.AgentInfo;
import com.garnedor.idp.agent.client.entity.Message;
import com.garnedor.idp.common.entity.threepartapi.openpaw.RequestData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletResponse;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * ADP客户端
 * 负责与ADP平台进行交互的客户端实现
 * 提供认证、会话创建、消息发送和流式聊天功能
 */
@Component("adpAgentClient")
@ConditionalOnProperty(prefix = "rmi.agent", name = "agentPlatform", havingValue = "adp")
public class AdpClient implements IAgentClient{

    /**
     * Stays null until init runs. It is shared by the blocking calls and the SSE stream. OkHttp
     * applies the read timeout to each read, so a stream that sends nothing for more than three
     * minutes ends in onFailure.
     */
    private OkHttpClient okHttpClient;
    /**
     * 日志记录器
     */
    static final Logger log = LoggerFactory.getLogger(AdpClient.class);

    /**
     * ADP配置属性
     */
    @Autowired
    private AdpProperties adpProperties;

    /**
     * 初始化方法
     * 在Spring容器初始化后初始化OkHttp客户端
     */
    @PostConstruct
    public void init() {
        // The 10 s connect timeout bounds each connection attempt. The 3 minute read timeout
        // bounds the gap between reads, not the length of the whole conversation.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Blocks the calling thread until the upstream stream closes or fails. OkHttp delivers the
     * listener callbacks on its own dispatcher thread while this thread waits on the latch, so the
     * emitter is written only from those callbacks once the stream is open.
     */
    @Override
    public void streamChat(HttpServletResponse response, Message message, AgentInfo agentInfo, SseEmitter emitter)  {
        try {

            // 1. 认证获取token
            String accessToken = authenticate();
            // With no token, nothing is sent to the session, and the emitter ends with an error at
            // once.
            if (accessToken == null) {
                // 无法获取认证令牌，完成发射器并携带错误信息
                emitter.completeWithError(new RuntimeException(RequestData.implements_("")));
                return;
            }
            // 2. 获取会话ID (使用传入的sessionId，而不是新建)
            String sessionId = message.getSid();

            // 3. 发送消息 - 需要使用传入的sessionId
            String messageRole = message.getRole() != null ? message.getRole() : RequestData.implements_("");
            // The sid carried by the message is used as it is, so no session is created on this
            // path. The caller must already hold one, for example from getSessionId.
            String messageContent = message.getContent();
            // The user's turn is stored in the session before the stream opens. If that POST
            // fails, the emitter ends with an error and no chat request is made.
            if (!sendMessage(sessionId, accessToken, messageRole, messageContent)) {
                // 发送消息失败，完成发射器并携带错误信息
                emitter.completeWithError(new RuntimeException(RequestData.implements_("")));
                return;
            }
            // 4. 调用流式聊天API，使用传入的sessionId
            String chatUrl = adpProperties.getUrl() + RequestData.implements_("")  + agentInfo.getAgentKey();

            // 构建请求参数
            Map<String, Object> requestBody = new HashMap<>();
            // 会话ID和基于时间戳的请求标识
            requestBody.put(RequestData.implements_(""), sessionId);
            // The current millisecond time is appended to a fixed prefix, so the identifier
            // differs between calls made at different times.
            requestBody.put(RequestData.implements_(""), RequestData.implements_("") + System.currentTimeMillis());

            // 构建消息内容数组
            Map<String, Object> userMessage = new HashMap<>();
            // The single message entry is timestamped the same way. Its role falls back to the
            // same default used for messageRole when the message has none.
            userMessage.put(RequestData.implements_(""), RequestData.implements_("") + System.currentTimeMillis());
            userMessage.put(RequestData.implements_(""), message.getRole() != null ? message.getRole() : RequestData.implements_(""));
            userMessage.put(RequestData.implements_(""), message.getContent());

            // The list holds exactly one entry: the current user message.
            List<Map<String, Object>> messagesList = new ArrayList<>();
            messagesList.add(userMessage);

            requestBody.put(RequestData.implements_(""), messagesList);

            // The three option values are fixed and are the same on every call.
            Map<String, Object> optionsMap = new HashMap<>();
            optionsMap.put(RequestData.implements_(""), true);
            optionsMap.put(RequestData.implements_(""), false);
            optionsMap.put(RequestData.implements_(""), new ArrayList<>());
            requestBody.put(RequestData.implements_(""), optionsMap);

            // Carries the same client-id and access-token header pair that sendMessage and
            // createSession send, with the map serialised to JSON by fastjson.
            Request chatRequest = new Request.Builder()
                    .url(chatUrl)
                    .header(RequestData.implements_(""), adpProperties.getClientId())
                    .header(RequestData.implements_(""), accessToken)
                    .post(RequestBody.create(
                            MediaType.parse(RequestData.implements_("")),
                            JSON.toJSONString(requestBody)))
                    .build();

            // 创建EventSource监听器 - 使用RealEventSource来处理SSE
            CountDownLatch latch = new CountDownLatch(1);

            // 使用数组以便在监听器中修改这些变量
            StringBuilder[] contentBuilder = {new StringBuilder()};
            // This default role is used when a content end event arrives without an earlier
            // content start event.
            String[] messageRoleLocal = {RequestData.implements_("")};

            // 用于积累思考过程内容
            StringBuilder[] thinkingContentBuilder = {new StringBuilder()};
            // Same fallback for thinking text stored without a thinking start event.
            String[] thinkingRole = {RequestData.implements_("")};
            // 用于积累工具调用信息
            StringBuilder[] toolCallContentBuilder = {new StringBuilder()};
            // Null until a tool start event arrives. The tool end handler replaces null with an
            // empty name.
            String[] toolCallToolName = {null};
            String[] toolCallToolCallId = {null};

            // One counter is shared by content and thinking deltas. Each forwarded delta takes the
            // current value and then increments it. For example, three content deltas and two
            // thinking deltas get indexes 0 through 4, and the closing event then reports 5.
            Integer[] messageIndex = {0};

            // 创建EventSource监听器
            RealEventSource realEventSource = new RealEventSource(chatRequest, new okhttp3.sse.EventSourceListener() {
                // Only logs. Nothing is sent to the client until the first delta.
                @Override
                public void onOpen(EventSource eventSource, Response response) {
                    // SSE连接已打开
                    log.info(RequestData.implements_(""));
                }

                // The normal end of the stream: a final event with the current index is pushed,
                // then the emitter completes. A failed send is only logged, so complete() and the
                // latch release still happen.
                @Override
                public void onClosed(EventSource eventSource) {
                    // SSE连接已关闭
                    try {
                        JSONObject completeObj = new JSONObject();
                        completeObj.put(RequestData.implements_(""), messageIndex[0]);
                        completeObj.put(RequestData.implements_(""), "");
                        emitter.send(SseEmitter.event()
                                .name(RequestData.implements_(""))
                                .data(JSON.toJSONString(completeObj))
                        .id(UUID.randomUUID().toString()));
                    } catch (Exception e) {
                        log.error(RequestData.implements_(""), e);
                    }
                    emitter.complete();
                    // Releases the latch.await in streamChat, which then returns.
                    latch.countDown();
                }

                // The Throwable may be null, for example when the server answers with an
                // unsuccessful status, which is why a fallback exception is built below.
                @Override
                public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                    // SSE连接失败
                    log.error(RequestData.implements_(""), t);
                    // The error event is best effort. The finally block ends the emitter with an
                    // error even when this send throws.
                    try {
                        JSONObject errorObj = new JSONObject();
                        errorObj.put(RequestData.implements_(""), messageIndex[0]);
                        errorObj.put(RequestData.implements_(""), RequestData.implements_(""));
                        emitter.send(SseEmitter.event()
                                .name(RequestData.implements_(""))
                                .data(JSON.toJSONString(errorObj))
                        );
                    } catch (Exception e) {
                        log.error(RequestData.implements_(""), e);
                    } finally {
                        emitter.completeWithError(t != null ? t : new RuntimeException(RequestData.implements_("")));
                    }
                    // Counted down after the emitter has ended, so streamChat never returns while
                    // the emitter is still open on this path.
                    latch.countDown();
                }

                @Override
                public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {
                    // Each exception, from parsing or from emitter.send, is logged and swallowed
                    // here. One bad event therefore does not end the stream, and later events are
                    // still handled.
                    try {
                        log.debug(RequestData.implements_(""), data);

                        // 处理可能的双重引号问题 - 检查数据是否被额外引号包围
                        String cleanData = data.trim();
                        // Data that starts and ends with the marker is treated as a JSON string
                        // literal that wraps the real JSON. fastjson decodes it as a String, which
                        // also unescapes its inner quotes.
                        if (cleanData.startsWith(RequestData.implements_("")) && cleanData.endsWith(RequestData.implements_(""))) {
                            // 可能是双重编码的JSON字符串，尝试使用fastjson解析
                            try {
                                // A null result throws on toString and falls into the catch. The
                                // fallback strips exactly one character from each end without
                                // unescaping anything.
                                Object parsedData = JSON.parseObject(cleanData, String.class);
                                cleanData = parsedData.toString().trim();
                            } catch (Exception e) {
                                // 如果fastjson解析失败，尝试手动去除引号
                                cleanData = cleanData.substring(1, cleanData.length() - 1).trim();
                            }
                        }
                        log.debug(RequestData.implements_(""), cleanData);
                        // 解析JSON数据
                        JSONObject eventData = JSON.parseObject(cleanData);
                        // The event type chooses one branch, and each branch returns. A type that
                        // matches none of them reaches the debug log at the end.
                        String eventType = eventData.getString(RequestData.implements_(""));

                        // 处理消息内容开始事件
                        if (RequestData.implements_("").equals(eventType)) {
                            // 消息开始 - 初始化消息构建
                            contentBuilder[0] = new StringBuilder();
                            // The role for the coming content comes from the event, with a default
                            // when it is absent or empty. The content end handler uses this role
                            // when it stores the text.
                            messageRoleLocal[0] = eventData.getString(RequestData.implements_(""));
                            if (messageRoleLocal[0] == null || messageRoleLocal[0].isEmpty()) {
                                messageRoleLocal[0] = RequestData.implements_("");
                            }
                            return;
                        }
                        // 处理思考过程开始事件
                        else if (RequestData.implements_("").equals(eventType)) {
                            // 思考过程开始 - 初始化思考过程构建
                            thinkingContentBuilder[0] = new StringBuilder();
                            thinkingRole[0] = eventData.getString(RequestData.implements_(""));
                            if (thinkingRole[0] == null || thinkingRole[0].isEmpty()) {
                                thinkingRole[0] = RequestData.implements_("");
                            }
                            return;
                        }
                        // 处理工具调用开始事件
                        else if (RequestData.implements_("").equals(eventType)) {
                            // 工具调用开始 - 初始化工具调用构建
                            toolCallContentBuilder[0] = new StringBuilder();
                            // The tool name is kept for the tool end handler, and the builder
                            // starts over for this call's arguments.
                            toolCallToolName[0] = eventData.getString(RequestData.implements_(""));
                            toolCallToolCallId[0] = eventData.getString(RequestData.implements_(""));
                            return;
                        }

                        // 处理内容增量
                        if (RequestData.implements_("").equals(eventType)) {
                            // A null or empty delta is skipped entirely. It is not sent and does
                            // not use up an index.
                            String deltaContent = eventData.getString(RequestData.implements_(""));
                            if (deltaContent != null && !deltaContent.isEmpty()) {
                                // 添加到内容构建器
                                contentBuilder[0].append(deltaContent);

                                // 立即发送内容片段到客户端用于打字机效果
                                JSONObject contentObj = new JSONObject();
                                contentObj.put(RequestData.implements_(""), RequestData.implements_(""));
                                // Post-increment: this delta is sent with the current index, and
                                // the next one gets the index plus one.
                                contentObj.put(RequestData.implements_(""), messageIndex[0]++);
                                contentObj.put(RequestData.implements_(""), deltaContent);
                                emitter.send(SseEmitter.event()
                                        .name(RequestData.implements_(""))
                                        .data(JSON.toJSONString(contentObj))
                                .id(UUID.randomUUID().toString()));
                            }
                            return;
                        }
                        // 处理思考过程增量
                        else if (RequestData.implements_("").equals(eventType)) {
                            // Handled like a content delta, but appended to the thinking builder.
                            // It draws from the same index counter.
                            String thinkingDelta = eventData.getString(RequestData.implements_(""));
                            if (thinkingDelta != null && !thinkingDelta.isEmpty()) {
                                // 添加到思考过程构建器
                                thinkingContentBuilder[0].append(thinkingDelta);

                                // 立即发送思考过程片段到客户端用于实时效果
                                JSONObject thinkingObj = new JSONObject();
                                thinkingObj.put(RequestData.implements_(""), RequestData.implements_(""));
                                thinkingObj.put(RequestData.implements_(""), messageIndex[0]++);
                                thinkingObj.put(RequestData.implements_(""), thinkingDelta);
                                emitter.send(SseEmitter.event()
                                        .name(RequestData.implements_(""))
                                        .data(JSON.toJSONString(thinkingObj))
                                .id(UUID.randomUUID().toString()));
                            }
                            return;
                        }
                        // 处理工具调用增量
                        else if (RequestData.implements_("").equals(eventType)) {
                            // 工具调用增量 - 累积arguments到构建器
                            String arguments = eventData.getString(RequestData.implements_(""));
                            // Tool arguments are only accumulated. Nothing is sent to the client
                            // for them, and they reach the session only at the tool end event.
                            if (arguments != null && !arguments.isEmpty()) {
                                toolCallContentBuilder[0].append(arguments);
                            }
                            return;
                        }

                        // 处理消息内容结束事件
                        else if (RequestData.implements_("").equals(eventType)) {
                            // The builder is reset only by a content start event, not here.
                            // sendMessage is a blocking HTTP call on the listener thread, so the
                            // events that follow wait until it returns.
                            String fullContent = contentBuilder[0].toString();
                            if (!fullContent.isEmpty()) {
                                // 消息内容积累完成 - 发送到会话
                                boolean stored = sendMessage(sessionId, accessToken, messageRoleLocal[0], fullContent);
                                // A failure to store only produces a warning. The client stream
                                // goes on, and the stored history then lacks this text.
                                if (!stored) {
                                    log.warn(RequestData.implements_(""), sessionId);
                                }
                            }
                            return;
                        }
                        // 处理思考过程结束事件
                        else if (RequestData.implements_("").equals(eventType)) {
                            // Stores the whole thinking text under the role taken from the
                            // thinking start event, or under the default.
                            String fullThinkingContent = thinkingContentBuilder[0].toString();
                            if (!fullThinkingContent.isEmpty()) {
                                // 思考过程积累完成 - 发送到会话
                                boolean stored = sendMessage(sessionId, accessToken, thinkingRole[0], fullThinkingContent);
                                if (!stored) {
                                    log.warn(RequestData.implements_(""), sessionId);
                                }
                            }
                            return;
                        }
                        // 处理工具调用结束事件
                        else if (RequestData.implements_("").equals(eventType)) {
                            // Nothing is stored when no argument text arrived, even if a tool
                            // start event was seen.
                            String fullToolCallContent = toolCallContentBuilder[0].toString();
                            if (!fullToolCallContent.isEmpty()) {
                                // 工具调用积累完成 - 发送到会话
                                String processedContent = RequestData.implements_("") + (toolCallToolName[0] != null ? toolCallToolName[0] : "") + RequestData.implements_("") + fullToolCallContent;
                                boolean stored = sendMessage(sessionId, accessToken, RequestData.implements_(""), processedContent);
                                if (!stored) {
                                    log.warn(RequestData.implements_(""), sessionId);
                                }
                            }
                            return;
                        }

                        // 处理引用资料
                        else if (RequestData.implements_("").equals(eventType)) {
                            // 引用资料 - 发送到会话
                            String sourceContent = eventData.getString(RequestData.implements_(""));
                            // Source material is stored as soon as it arrives, under its own role
                            // or a default. It is never sent to the client.
                            String sourceRole = eventData.getString(RequestData.implements_(""));
                            if (sourceContent != null && !sourceContent.isEmpty()) {
                                boolean stored = sendMessage(sessionId, accessToken, sourceRole != null ? sourceRole : RequestData.implements_(""), sourceContent);
                                if (!stored) {
                                    log.warn(RequestData.implements_(""), sessionId);
                                }
                            }
                            return;
                        }
                        // 处理结束事件
                        else if (RequestData.implements_("").equals(eventType)) {
                            // 消息流式传输完成
                            log.info(RequestData.implements_(""));
                            // Only logs. The emitter is completed in onClosed when the connection
                            // actually ends, not here.
                            return;
                        }

                        // Event types that match no branch are ignored apart from this debug log.
                        log.debug(RequestData.implements_(""), eventType);
                    } catch (Exception e) {
                        log.error(RequestData.implements_(""), e);
                    }
                }
            });

            // 连接到RealEventSource
            realEventSource.connect(okHttpClient);

            // 等待流式响应完成
            try {
                // Waits with no timeout. It returns only when onClosed or onFailure counts down,
                // or when this thread is interrupted.
                latch.await();
            } catch (InterruptedException e) {
                log.error(RequestData.implements_(""), e);
                // Restores the interrupt flag so that code further up can see the interruption.
                // The emitter is not ended on this path.
                Thread.currentThread().interrupt();
            }

        } catch (Exception e) {
            // Catches failures during setup, such as building the URL, the body or the request.
            // The emitter is then ended with that exception.
            log.error(RequestData.implements_(""), e);
            emitter.completeWithError(e);
        }
    }

    /**
     * Returns null when authentication fails. It also returns null when createSession gets no
     * usable answer.
     */
    @Override
    public String getSessionId(AgentInfo agentInfo)  {
        String accessToken = authenticate();
        if (accessToken == null) {
            log.error(RequestData.implements_(""));
            return null;
        }
        return createSession(agentInfo, accessToken);
    }

    /**
     * 发送消息到会话
     * 将消息发送到指定会话ID
     *
     * @param sessionId    会话ID
     * @param accessToken  访问令牌
     * @param role         消息角色
     * @param content      消息内容
     * @return             是否发送成功
     */
    boolean sendMessage(String sessionId, String accessToken, String role, String content) {
        try {
            // The session id is appended directly to the base URL and path. A null id becomes the
            // text "null" in the URL.
            String url = adpProperties.getUrl() + RequestData.implements_("") + sessionId;

            Map<String, Object> requestBody = new HashMap<>();
            requestBody.put(RequestData.implements_(""), role);
            requestBody.put(RequestData.implements_(""), content);

            Request request = new Request.Builder()
                    .url(url)
                    .header(RequestData.implements_(""), adpProperties.getClientId())
                    .header(RequestData.implements_(""), accessToken)
                    .post(RequestBody.create(
                            MediaType.parse(RequestData.implements_("")),
                            JSON.toJSONString(requestBody)))
                    .build();

            // A synchronous call. When this is reached from onEvent, the SSE listener thread waits
            // for it.
            Response response = okHttpClient.newCall(request).execute();
            // Any 2xx status counts as success, and the response body is not read.
            if (response.isSuccessful()) {
                return true;
            } else {
                log.error(RequestData.implements_(""), response.code());
            }
        } catch (IOException e) {
            log.error(RequestData.implements_(""), e);
        }
        // Reached for both a non-2xx status and an IOException. Other runtime exceptions leave the
        // method instead.
        return false;
    }

    /**
     * 创建会话
     * 根据Agent信息创建新的会话
     *
     * @param agentInfo   Agent信息
     * @param accessToken 访问令牌
     * @return             创建的会话ID，失败时返回null
     */
    private String createSession(AgentInfo agentInfo, String accessToken) {
        // Sends the agent's id and name with a fixed true flag, using a token the caller already
        // obtained from authenticate.
        try {
            String url = adpProperties.getUrl() + RequestData.implements_("");

            Map<String, Object> requestBody = new HashMap<>();
            requestBody.put(RequestData.implements_(""), agentInfo.getAgentId());
            requestBody.put(RequestData.implements_(""), agentInfo.getAgentName());
            requestBody.put(RequestData.implements_(""), true);

            Request request = new Request.Builder()
                    .url(url)
                    .header(RequestData.implements_(""), adpProperties.getClientId())
                    .header(RequestData.implements_(""), accessToken)
                    .post(RequestBody.create(
                            MediaType.parse(RequestData.implements_("")),
                            JSON.toJSONString(requestBody)))
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            // The session id is read from a nested data object. It is null on a non-2xx status, a
            // missing body, a missing data object or a failed call.
            if (response.isSuccessful() && response.body() != null) {
                String responseBody = response.body().string();
                JSONObject jsonResponse = JSON.parseObject(responseBody);
                JSONObject data = jsonResponse.getJSONObject(RequestData.implements_(""));
                return data != null ? data.getString(RequestData.implements_("")) : null;
            }
        } catch (IOException e) {
            log.error(RequestData.implements_(""), e);
        }
        return null;
    }

    /**
     * 认证方法
     * 使用客户端ID和密钥进行认证，获取访问令牌
     *
     * @return 访问令牌，失败时返回null
     */
    private String authenticate() {
        // Credentials go only in headers. Success needs a 2xx status with a body, and the
        // response's msg field must equal the expected value.
        try {
            String url = adpProperties.getUrl() + RequestData.implements_("");

            Request request = new Request.Builder()
                    .url(url)
                    .header(RequestData.implements_(""), adpProperties.getClientId())
                    .header(RequestData.implements_(""), adpProperties.getClientSecret())
                    .post(RequestBody.create(null, new byte[0]))
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                String responseBody = response.body().string();
                JSONObject jsonResponse = JSON.parseObject(responseBody);

                // Check if authentication was successful
                String msg = jsonResponse.getString(RequestData.implements_(""));
                // A 2xx answer whose msg differs from the expected value still yields null, the
                // same as a transport failure.
                if (RequestData.implements_("").equals(msg)) {
                    JSONObject data = jsonResponse.getJSONObject(RequestData.implements_(""));
                    return data.getString(RequestData.implements_(""));
                }
            }
        } catch (IOException e) {
            log.error(RequestData.implements_(""), e);
        }
        return null;
    }
}
