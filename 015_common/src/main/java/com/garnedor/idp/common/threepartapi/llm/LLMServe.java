/*
 * Calls a large language model over HTTP at url plus llmApi, either as one blocking JSON POST or
 * as an OpenAI-style streaming request whose chunks are relayed to a browser through an
 * SseEmitter. The streaming path builds the request, opens a server-sent event connection on the
 * shared OkHttp client, and pushes each reasoning or content delta as a named event. The anonymous
 * listener callbacks share an index counter and a one-count latch with the calling thread. The
 * caller blocks on that latch until the stream closes, fails or a chunk cannot be processed. init
 * must have run before streaming, since the client is created there.
 */
package com.garnedor.idp.common.threepartapi.llm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMAnswers;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMQuestions;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMChoices;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMResponse;
import com.garnedor.idp.common.entity.threepartapi.openai.Message;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Component
@Slf4j
public class LLMServe implements ILLMServe {
    @Value("${rmi.llm.url:''}")
    private String url;
    @Value("${rmi.llm.api.llm_api:''}")
    private String llmApi;

    /**
     * 模型、温度、最大回复token数、密钥（rmi.llm.*）
     */
    @Resource
    private LLMConfigProperties llmConfigProperties;

    /**
     * Created once in init and reused by every streaming call; the three-minute read timeout
     * limits the silence between chunks, not the whole reply.
     */
    private OkHttpClient okHttpClient;

    @PostConstruct
    public void init() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.MINUTES)
                .build();
    }

    @Override
    public LLMAnswers llmRecall (LLMQuestions questions) {
        // Blocking call: the questions object is serialized to JSON and the reply is mapped onto
        // LLMAnswers.
        return RequestHTTPUtil.requestPost(url +llmApi, JSONObject.toJSON(questions),LLMAnswers.class);
    }

    /**
     * 流式对话（对话模式）
     */
    @Override
    public void streamChat(HttpServletResponse response, List<Message> messages, SseEmitter emitter) {
        streamChat(response, messages, emitter, true);
    }

    /**
     * 流式对话：以OpenAI格式（stream=true）请求大模型，把每段增量回复推送给前端，结束时推送end事件。
     *
     * @param isChat 对话模式时开启思考，并推送思考过程
     */
    @Override
    public void streamChat(HttpServletResponse response, List<Message> messages, SseEmitter emitter, boolean isChat) {
        // A missing or non-positive limit becomes null, so 0 gives null while 2048 is passed
        // through unchanged.
        Integer maxTokens = llmConfigProperties.getMaxTokens() != null && llmConfigProperties.getMaxTokens() > 0
                ? llmConfigProperties.getMaxTokens() : null;
        LLMRequest llmRequest = new LLMRequest(messages, llmConfigProperties.getModel(), true,
                llmConfigProperties.getTemperature(), maxTokens, isChat);
        Request.Builder builder = new Request.Builder()
                .url(url + llmApi)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(llmRequest)));
        // The bearer header is added only when a non-blank key is configured.
        if (StringUtils.isNotBlank(llmConfigProperties.getApiKey())) {
            builder.header("Authorization", "Bearer " + llmConfigProperties.getApiKey());
        }
        // The array lets the callbacks increment a counter that the lambda-style capture rules
        // would otherwise forbid.
        CountDownLatch latch = new CountDownLatch(1);
        // If one chunk carries both reasoning and content, they get indexes 0 and 1; the end event
        // reuses the next unused index without incrementing it.
        int[] index = {0};
        new RealEventSource(builder.build(), new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                log.info("大模型流式对话已连接");
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                // The stream terminator carries no JSON; the end event is sent from onClosed
                // instead.
                if ("[DONE]".equals(data.trim())) {
                    return;
                }
                try {
                    LLMResponse llmResponse = JSON.parseObject(data, LLMResponse.class);
                    if (llmResponse.getChoices() == null) {
                        return;
                    }
                    for (LLMChoices choice : llmResponse.getChoices()) {
                        // Falls back to the full message when a chunk has no delta.
                        Message delta = choice.getDelta() != null ? choice.getDelta() : choice.getMessage();
                        if (delta == null) {
                            continue;
                        }
                        // Reasoning text is forwarded only in chat mode; content is always
                        // forwarded.
                        if (isChat && StringUtils.isNotEmpty(delta.getReasoningContent())) {
                            send(emitter, "reasoning", index[0]++, delta.getReasoningContent());
                        }
                        if (StringUtils.isNotEmpty(delta.getContent())) {
                            send(emitter, "message", index[0]++, delta.getContent());
                        }
                    }
                } catch (Exception e) {
                    log.error("大模型流式回复处理失败：{}", data, e);
                    // The stream is cancelled before finishing so no further chunks reach the
                    // emitter after an error.
                    eventSource.cancel();
                    finish(emitter, e, index[0], latch);
                }
            }

            @Override
            public void onClosed(EventSource eventSource) {
                try {
                    send(emitter, "end", index[0], "");
                } catch (Exception e) {
                    log.error("大模型流式对话结束事件推送失败", e);
                }
                emitter.complete();
                latch.countDown();
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                // When no throwable is supplied, an exception carrying the HTTP status code is
                // created so the error event still has a message.
                Throwable cause = t != null ? t
                        : new IllegalStateException("大模型流式对话失败：HTTP " + (response == null ? "" : response.code()));
                log.error("大模型流式对话失败", cause);
                finish(emitter, cause, index[0], latch);
            }
        }).connect(okHttpClient);
        try {
            // Waits without a timeout; the thread is released only by onClosed or finish.
            latch.await();
        } catch (InterruptedException e) {
            log.error("大模型流式对话等待被中断", e);
            // The interrupt flag is restored so code higher up can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The JSON payload carries type, index and content; the event name equals the type and each
     * event gets a random UUID id.
     */
    private static void send(SseEmitter emitter, String name, int index, String content) throws java.io.IOException {
        JSONObject data = new JSONObject();
        data.put("type", name);
        data.put("index", index);
        data.put("content", content);
        emitter.send(SseEmitter.event().name(name).data(data.toJSONString()).id(UUID.randomUUID().toString()));
    }

    private static void finish(SseEmitter emitter, Throwable cause, int index, CountDownLatch latch) {
        // A latch already at zero means a terminal path has run, so a second error and completion
        // are skipped.
        if (latch.getCount() == 0) {
            return;
        }
        try {
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            send(emitter, "error", index, String.valueOf(cause.getMessage()));
        } catch (Exception e) {
            log.error("大模型流式对话错误事件推送失败", e);
        } finally {
            // Runs in finally so the emitter is closed and the waiting thread released even when
            // the error event cannot be sent.
            emitter.completeWithError(cause);
            latch.countDown();
        }
    }
}
