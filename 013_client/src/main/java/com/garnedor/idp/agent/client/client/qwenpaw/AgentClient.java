/*
 * Relays one chat message to a remote service over server-sent events and forwards the reply to
 * the caller's SseEmitter; the Spring component is active when rmi.agent.agentPlatform is qwenpaw
 * or unset. streamChat packs the message into a RequestData, and doStreamChat posts it as JSON to
 * requestUrl, which init builds from the base url after injection, so init has to run before any
 * chat call. The listener sends incremental text frames with a rising sequence number. It then
 * sends a closing frame on a normal end, or a failure frame on error, and completes the emitter.
 * The calling thread blocks on a latch until one of those endings fires.
 */
package com.garnedor.idp.agent.client.client.qwenpaw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.agent.client.api.IAgentClient;
import com.garnedor.idp.agent.client.entity.AgentInfo;
import com.garnedor.idp.agent.client.entity.Message;
import com.garnedor.idp.common.entity.threepartapi.openpaw.RequestData;
import com.garnedor.idp.agent.client.entity.openpaw.ResponseData;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;

import java.io.IOException;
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@ConditionalOnProperty(prefix = "rmi.agent", name = "agentPlatform", havingValue = "qwenpaw", matchIfMissing = true)
@Component("qwenpaw")
public class AgentClient implements IAgentClient {
    /**
     * Base address of the remote service; init appends a fixed path to it to form requestUrl.
     */
    @Value("${rmi.agent.qwenPaw.url:http://192.168.9.23:8088}")
    private String url;
    /**
     * Holds the configured key after the literal prefix Bearer and a space; it is sent as one of
     * the request headers.
     */
    @Value("Bearer ${rmi.agent.qwenPaw.secretKey:''}")
    private String secretKey;
    /**
     * Set once in init and null until then.
     */
    private String requestUrl;
    /**
     * Configured in init; every doStreamChat call builds a fresh client from this shared builder.
     */
    private OkHttpClient.Builder okHttpClientBuilder;

    /**
     * 回复消息流式输出
     */
    @Override
    public void streamChat(HttpServletResponse response, Message ms, AgentInfo agentInfo, SseEmitter sseEmitter) {
        // Only the user id, session id and content of the message are passed on; from agentInfo
        // only the agent key is used.
        RequestData requestData = new RequestData(ms.getUserId(), ms.getSid(), ms.getContent());
        this.doStreamChat(response, requestData, agentInfo.getAgentKey(), sseEmitter);
    }

    @Override
    public String getSessionId(AgentInfo agentInfo) {
        // Returns a new random identifier on every call without using agentInfo or making any
        // remote call.
        return IdUtils.fastSimpleUUID();
    }



    /**
     * 流式输出
     */
    private void doStreamChat(HttpServletResponse response, RequestData requestData, String agentKey, SseEmitter sseEmitter) {
        System.out.println(ResponseData.int_("") + JSONObject.toJSONString(requestData));
        // A POST whose two headers carry the agent key and secretKey and whose body is the request
        // serialised to JSON.
        Request request = new Request.Builder()
                .url(requestUrl)
                .header(ResponseData.int_(""), agentKey)
                .header(ResponseData.int_(""), secretKey)
                .post(RequestBody.create(MediaType.parse(ResponseData.int_("")), JSONObject.toJSONString(requestData)))
                .build();
        // Each client built here gets the builder's 10 second connect timeout and 3 minute read
        // timeout.
        OkHttpClient client = okHttpClientBuilder.build();
        // 使用CountDownLatch等待SSE连接完成
        CountDownLatch latch = new CountDownLatch(1);

        // 创建事件源并注册监听
        final Integer[] sequenceNumber = {0}; // 序列号，从0开始
        // These one-element arrays let the anonymous listener update values that persist across
        // all events of this one stream.
        final String[] agentKeyString = {null};
        // The listener callbacks run on OkHttp threads, not on the calling thread, which is why
        // the latch below is needed.
        RealEventSource eventSource = new RealEventSource(request, new EventSourceListener() {

            @Override
            public void onOpen(EventSource eventSource, Response response) {
                log.info(ResponseData.int_(""));
            }

            @Override
            public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {
                log.info(RequestData.implements_(""), data);

                try {
                    // Each event's data is parsed as a ResponseData, and its status then selects
                    // one of three branches, checked in order.
                    ResponseData responseData = JSONObject.parseObject(data, ResponseData.class);
                    String status = responseData.getStatus();
                    if (ResponseData.int_("").equals(status)) {
                        log.info(RequestData.implements_(""));
                        return;
                    }
                    if (ResponseData.int_("").equals(status) || status == null) {
                        // An event with a type other than the excluded constant and no text counts
                        // as a marker: its type is stored and attached to every later text frame.
                        if (responseData.getType() != null && !RequestData.implements_("").equals(responseData.getType()) && responseData.getText() == null) {
                            agentKeyString[0] = responseData.getType();
                            return;
                        }
                        // Text is forwarded only when there is no error, delta is true, and the
                        // text is not blank after the pattern's matches are removed; anything else
                        // in this branch is dropped.
                        if (responseData.getError() == null && responseData.getText() != null
                                && responseData.getDelta() != null && responseData.getDelta() && !StringUtils.isBlank(responseData.getText().replaceAll(ResponseData.int_(""), ""))) {
                            String text = responseData.getText();
                            // 发送 SSE 事件
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(RequestData.implements_(""), agentKeyString[0]);
                            // The post-increment numbers frames 0, 1, 2 and so on, so after three
                            // frames the counter is 3, the value the closing or failure frame
                            // reports.
                            jsonObject.put(ResponseData.int_(""), sequenceNumber[0]++);
                            jsonObject.put(RequestData.implements_(""), text);

                            // Each text frame gets a fresh random UUID as its event id.
                            sseEmitter.send(SseEmitter.event()
                                    .name(ResponseData.int_(""))
                                    .data(JSON.toJSONString(jsonObject))
                                    .id(UUID.randomUUID().toString()));
                            return;
                        }
                        return;
                    }
                    if (RequestData.implements_("").equals(status)) {
                        log.debug(ResponseData.int_(""), responseData.getText());
                    }
                } catch (Exception e) {
                    // A parse or send error is logged and rethrown as BusinessException from
                    // inside the listener callback.
                    log.error(RequestData.implements_(""), e);
                    throw new BusinessException(ResponseData.int_(""), e);
                }

            }
            @Override
            public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                // t may be null here, for example when the failure is known only from the
                // response.
                log.error(ResponseData.int_(""), t);
                try {
                    // Sends one last frame with the current sequence count before the emitter is
                    // ended with an error.
                    JSONObject theEnd = new JSONObject();
                    theEnd.put(RequestData.implements_(""), sequenceNumber[0]);
                    theEnd.put(ResponseData.int_(""), RequestData.implements_(""));

                    sseEmitter.send(SseEmitter.event()
                            .name(ResponseData.int_(""))
                            .data(JSON.toJSONString(theEnd)));
                } catch (IOException ex) {
                    log.error(ResponseData.int_(""), ex);
                } finally {
                    // Runs even when the send fails; a null t is replaced by a new
                    // RuntimeException, so completeWithError always receives an exception.
                    sseEmitter.completeWithError(t != null ? t : new RuntimeException(RequestData.implements_("")));
                }
                // Releases the request thread that is waiting in latch.await.
                latch.countDown();
            }

            @Override
            public void onClosed(EventSource eventSource) {
                // 流式输出正常关闭的末尾
                try {
                    // The closing frame carries the number of text frames sent and an empty second
                    // field.
                    JSONObject theEnd = new JSONObject();
                    theEnd.put(RequestData.implements_(""), sequenceNumber[0]);
                    theEnd.put(ResponseData.int_(""), "");

                    sseEmitter.send(SseEmitter.event()
                            .name(RequestData.implements_(""))
                            .data(JSON.toJSONString(theEnd))
                            .id(UUID.randomUUID().toString()));
                } catch (Exception e) {
                    log.error(ResponseData.int_(""), e);
                }
                log.info(RequestData.implements_(""));
                // complete and countDown still run when sending the closing frame fails, because
                // that exception is caught above.
                sseEmitter.complete();
                latch.countDown();
            }
        });

        // 启动SSE连接
        eventSource.connect(client);

        // 等待SSE连接完成
        try {
            // Waits with no timeout of its own until onClosed or onFailure counts down, so only
            // the client timeouts limit how long this takes.
            latch.await();
        } catch (InterruptedException e) {
            log.error(ResponseData.int_(""), e);
            // Restores the interrupt flag for callers; the event source is not cancelled here, so
            // the stream may keep sending.
            Thread.currentThread().interrupt();
        }
    }

    @PostConstruct
    public void init() {
        // Runs after injection, so url is already resolved when the fixed suffix is appended.
        this.requestUrl = this.url + ResponseData.int_("");
        okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.MINUTES);
    }

    static final Logger log = LoggerFactory.getLogger(AgentClient.class);
}
