/*
 * Posts a Knowledge object as JSON to the configured knowledge-base chat endpoint and reads the
 * server-sent-event stream it returns. Each chunk is relayed to the caller's SseEmitter while its
 * message text is collected. init must run first, as Spring does after injection, because it
 * builds the shared request and client builders from url and knowledgeBaseChatApi. chat blocks on
 * a latch until the stream closes or fails. It then returns the collected answer, or the fixed
 * apology text when nothing was collected.
 */
package com.garnedor.idp.robot.rmi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.robot.dto.GPTPackagingParamDTO;
import com.garnedor.idp.robot.dto.GPTSseParamDTO;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Component
public class GptClient {

    private static final Logger log = LoggerFactory.getLogger(GptClient.class);

    /**
     * Shared templates: chat builds a fresh client and request from them on every call.
     */
    OkHttpClient.Builder client;
    MediaType mediaType;
    Request.Builder requestBuilder;
    /**
     * Streamed to the client when the model call fails, and returned whenever no answer text was
     * collected.
     */
    private static final String ERROR_RESPONSE = "很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。";

    @Value("${rmi.knowledge_base.url}")
    private String url;

    @Value("${rmi.knowledge_base.api.knowledge_base_chat}")
    private String knowledgeBaseChatApi;

    @PostConstruct
    public void init() {
        mediaType = MediaType.parse("application/json; charset=utf-8");
        // Base URL and API path are joined with no separator added.
        requestBuilder = new Request.Builder()
                .url(url + knowledgeBaseChatApi);

        // The 3-minute read timeout applies to each read, so a stream silent for longer fails and
        // goes to onFailure.
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.MINUTES);
    }

    /**
     * 大语言模型交互
     *
     * @param response        http response
     * @param knowledge       大语言模型需要的参数
     * @param emitter         http client交互实例
     * @param param           问答实体
     * @return 模型响应内容
     */
    public String chat(HttpServletResponse response, Knowledge knowledge, SseEmitter emitter, GPTPackagingParamDTO param) throws InterruptedException {
        // newBuilder copies the template, so adding the POST body does not change the shared
        // requestBuilder.
        Request request = requestBuilder.build().newBuilder()
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(knowledge)))
                .build();

        OkHttpClient okHttpClient = client.build();

        // 缓存模型响应数据
        String answer = "";
        // StringBuffer, because the listener callbacks append from OkHttp's threads while the
        // caller waits.
        StringBuffer answerBuffer = new StringBuffer();

        // Count 1: released by onClosed or onFailure. A countDown at zero has no effect, so
        // repeated releases in onFailure are harmless.
        final CountDownLatch eventLatch = new CountDownLatch(1);
        // 建立请求过程即为监听过程，监听处理可以在创建连接的函数中进行
        RealEventSource realEventSource = null;
        realEventSource = new RealEventSource(request, new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                log.info("--与大语言模型建立连接--");
            }
            @Override
            public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {
                try {
                    // 缓冲模型响应数据
                    GPTSseParamDTO sseParam = JSON.parseObject(data, GPTSseParamDTO.class);
                    answerBuffer.append(sseParam.getMessage());
                    // Every chunk carries the question's askTime, replacing whatever the model
                    // sent.
                    sseParam.setAskTime(param.getAskTime());
                    String jsonString = JSON.toJSONString(sseParam);                // 问答结果实体的每一段响应数据
                    emitter.send(SseEmitter.event().name("add").data(jsonString).id(UUID.randomUUID().toString()));
                } catch (JSONException e) {
                    log.error("大语言模型返回数据格式异常", e);
                    throw new IDPExcepttion("服务异常");
                } catch (Exception e) {
                    log.error("流式响应数据接收异常", e);
                    throw new IDPExcepttion("服务异常");
                }
            }
            @Override
            public void onClosed(EventSource eventSource) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("qaId", param.getId());
                    // Unlike the "add" events, the end event's askTime is the current time in
                    // yyyy-MM-dd HH:mm:ss form.
                    jsonObject.put("askTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    jsonObject.put("message", "");
                    String jsonString = JSON.toJSONString(jsonObject);
                    // 推送问答结束状态
                    emitter.send(SseEmitter.event().name("end").data(jsonString).id(UUID.randomUUID().toString()));
                } catch (Exception e) {
                    log.error("推送结束信息异常", e);
                }
                log.info("--与大语言模型断开连接--");
                // Outside the try, so the emitter closes and the waiting caller is released even
                // if sending "end" failed.
                emitter.complete();
                eventLatch.countDown();
            }

            @Override
            public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                log.error("GPT接口SseEmitter服务异常", t);
                // 出现异常，处理输出错误回应
                answerBuffer.setLength(0);          // 清空响应缓存，输出错误响应
                answerBuffer.append(ERROR_RESPONSE);
                // 输出错误响应数据
                String[] errResp = ERROR_RESPONSE.split("");
                for (String s : errResp) {
                    GPTSseParamDTO sseParam = new GPTSseParamDTO();
                    sseParam.setMessage(s);
                    sseParam.setAskTime(param.getAskTime());
                    try {
                        // 输出错误回应
                        emitter.send(SseEmitter.event().name("add").data(sseParam));
                    } catch (IOException ex) {
                        // The loop keeps going after a send failure.
                        emitter.complete();
                        eventLatch.countDown();
                    }
                }
                emitter.complete();
                eventLatch.countDown();
            }
        });
        // Starts the call asynchronously; the events arrive through the listener above.
        realEventSource.connect(okHttpClient);
        // Waits with no timeout; it returns only after onClosed or onFailure has counted down.
        eventLatch.await();

        // A stream that closed without content still returns the apology, even though the client
        // received only the "end" event.
        if (StringUtils.isEmpty(answerBuffer.toString())) {
            answerBuffer.append(ERROR_RESPONSE);
        }

        answer = answerBuffer.toString();

        return answer;
    }

}
