/*
 * Streams a chat answer from the endpoint at url plus api over server-sent events, forwarding each
 * event to the client's SseEmitter while collecting the text, and returns the full answer. chat
 * posts the Knowledge as JSON and starts a RealEventSource whose listener callbacks run on OkHttp
 * threads. The callbacks append to a shared buffer and release a one-count latch on close or
 * failure, and the calling thread waits on that latch. On failure the collected text is replaced
 * by ERROR_RESPONSE, which is also pushed to the client one character at a time.
 */
package com.garnedor.idp.extract.thirdpartapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTSseParamDTO;
import com.garnedor.idp.extract.domain.restTemplate.nlp.Knowledge;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Component
public class NLPParseServer {
    private static final Logger log = LoggerFactory.getLogger(NLPParseServer.class);

    @Value("${rmi.largeModel.url}")
    private String url;
    @Value("${rmi.largeModel.api.nlp}")
    private String api;

    // 请求参数
    OkHttpClient.Builder client;
    MediaType mediaType;
    Request.Builder requestBuilder;

    // 无响应时返回的回复
    public static final String ERROR_RESPONSE = "很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。";

    /**
     * Runs after property injection, so url and api are already set. It must run before chat,
     * which builds its client from this builder; the three-minute read timeout means a stream that
     * stays silent that long ends through onFailure.
     */
    @PostConstruct
    public void init() {
        mediaType = MediaType.parse("application/json; charset=utf-8");
        requestBuilder =new Request.Builder()
                .url(url+api);
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.MINUTES);
    }

    public String chat(Knowledge knowledge, SseEmitter emitter, GPTPackagingParamDTO param) throws InterruptedException {


        // This builds a fresh request for this call, with this call's body.
        Request request = new Request.Builder()
                .url(url+api)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(knowledge)))
                .build();
        // Each call builds its own client from the shared builder, so it carries the timeouts set
        // in init.
        OkHttpClient okHttpClient = client.build();

        RealEventSource realEventSource = null;
        String answer = "";
        // A StringBuffer, because callbacks write to it from OkHttp's thread while the caller
        // reads it after the latch opens.
        StringBuffer answerBuffer = new StringBuffer();
        CountDownLatch eventLatch = new CountDownLatch(1);
        realEventSource = new RealEventSource(request, new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                log.info("--与大语言模型建立连接--");
            }

            @Override
            public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {

                try {
                    GPTSseParamDTO sseParam = JSON.parseObject(data, GPTSseParamDTO.class);
                    answerBuffer.append(sseParam.getMessage());
                    // The outgoing event carries the request's askTime, overwriting any askTime
                    // present in the model's payload.
                    sseParam.setAskTime(param.getAskTime());
                    emitter.send(SseEmitter.event().name("add").data(sseParam));
                } catch (JSONException e) {
                    log.error("大语言模型返回数据格式异常", e);
                    throw new RuntimeException("服务异常");
                }catch (Exception e) {
                    log.error("流式响应数据接收异常", e);
                    throw new RuntimeException("服务异常");
                }
            }

            @Override
            public void onClosed(EventSource eventSource) {
                log.info("--与大语言模型断开连接--");
                emitter.complete();
                eventLatch.countDown();

            }

            @Override
            public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                log.error("GPT接口SseEmitter服务异常", t);
                // Partial text from earlier events is discarded, so the returned answer is only
                // the error message.
                answerBuffer.setLength(0);
                answerBuffer.append(ERROR_RESPONSE);
                // 将错误提示逐字推送给前端
                for (String s : ERROR_RESPONSE.split("")) {
                    GPTSseParamDTO sseParam = new GPTSseParamDTO();
                    sseParam.setMessage(s);
                    sseParam.setAskTime(param.getAskTime());
                    try {
                        emitter.send(SseEmitter.event().name("add").data(sseParam));
                    } catch (IOException e) {
                        emitter.complete();
                        // Counting down a latch that is already at zero has no effect, so the
                        // later countDown calls leave the waiting thread unaffected.
                        eventLatch.countDown();
                    }

                }
                emitter.complete();
                eventLatch.countDown();
            }
        });
        // connect enqueues the call and returns at once; events then arrive asynchronously on
        // OkHttp's threads.
        realEventSource.connect(okHttpClient);
        // Waits with no timeout of its own for onClosed or onFailure, relying on OkHttp's read
        // timeout to end a stalled stream.
        eventLatch.await();
        // Covers a stream that closed without any message text, so the caller gets the error
        // message rather than an empty string.
        if (StringUtils.isEmpty(answerBuffer.toString())) {
            answerBuffer.append(ERROR_RESPONSE);
        }
        answer = answerBuffer.toString();
        return answer;
    }

}
