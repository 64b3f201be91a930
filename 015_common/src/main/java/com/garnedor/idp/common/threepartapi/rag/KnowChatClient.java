/*
 * Streams a question to the knowledge-base chat endpoint over server-sent events, relays each
 * event to the caller's SseEmitter, and collects the answer text. After Spring injects the two URL
 * properties, init prepares a shared request builder and client builder, and each chat call builds
 * its own POST and client from them. The listener callbacks run on OkHttp's threads and share the
 * answer buffer and a one-count latch with the calling thread. The caller blocks in await until
 * onClosed or onFailure counts the latch down, then returns the buffered text.
 */
package com.garnedor.idp.common.threepartapi.rag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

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

/**
 * 知识库对话客户端
 * 本类封装了与知识库进行对话的核心功能，包括建立与知识库的连接、处理用户请求、接收知识库的响应等。
 * @ClassName: KnowChatClient
 */
@Component
public class KnowChatClient {

    // 知识库对话API的路径
    @Value("${rmi.knowledge_base.api.knowledge_base_chat}")
    private String knowledgeBaseChatApi;
    // 知识库服务的 URL
    @Value("${rmi.knowledge_base.url}")
    private String url;

    // 用于构建HTTP请求的Builder
    Request.Builder requestBuilder;
    // 用于执行HTTP操作的客户端构建器
    OkHttpClient.Builder client;

    /**
     * 错误响应常量，用于在发生错误时返回
     */
    private static final String ERROR_RESPONSE = "";
    // 媒体类型，用于指定请求和响应的内容类型
    MediaType mediaType;

    // 日志记录器
    private static final Logger log = LoggerFactory.getLogger(KnowChatClient.class);

    /**
     * 执行初始化操作，设置媒体类型、构建请求对象、配置客户端参数
     */
    @PostConstruct
    public void init() {

        this.mediaType = MediaType.parse(TableIndex.super_(""));
        // The endpoint is the url property followed directly by the chat path with no separator
        // added, so a base "/kb" and a path "/chat" give "/kb/chat"; both properties are injected
        // before this @PostConstruct method runs.
        this.requestBuilder = new Request.Builder().url(new StringBuilder().insert(0, url).append(knowledgeBaseChatApi).toString());
        // OkHttp applies the read timeout to each read, so a stream that stays silent for more
        // than 3 minutes ends in onFailure instead of leaving chat blocked.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.MINUTES);
    }

    /**
     * 处理聊天请求的方法，支持流式响应。
     *
     * @param response   HTTP servlet的响应对象。
     * @param knowledge 知识库请求对象，包含用户提出的问题。
     * @param emitter    Server-Sent Events的响应对象，用于向客户端实时发送消息。
     * @return            最终的聊天回答。
     * @throws InterruptedException 如果在等待过程中线程被中断。
     */
    public String chat(HttpServletResponse response,  Knowledge knowledge, SseEmitter emitter) throws InterruptedException {

        // 构建HTTP POST请求，将对象转换为JSON字符串作为请求体。
        Request request = requestBuilder.build().newBuilder().post(RequestBody.create(MediaType.parse(RequestHTTPUtil.assert_("")), JSON.toJSONString(knowledge))).build();
        // The request above is built from a copy of the shared builder, so the per-call POST body
        // never stays on the shared builder; the client is likewise rebuilt per call with the
        // timeouts from init.
        OkHttpClient client = this.client.build();
        // 初始化答案字符串及其缓冲区，用于存储回答。
        String answer_ = ERROR_RESPONSE;
        // Text is appended on OkHttp's callback thread and read here only after await returns, so
        // the count-down and await order the appends before the read.
        StringBuffer answer = new StringBuffer();
        // 用于同步的计数器，设置为1表示等待一个事件完成。
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // 创建EventSource监听器，处理连接、数据接收、错误和关闭事件，并连接事件源。
        new RealEventSource(request, new EventSourceListener() {
            // 处理连接成功事件
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                log.info(SysUsersVo.false_(""));
            }

            // 处理数据事件
            @Override
            public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {

                // Each event's data is parsed as a JSON object: one key is removed, the value
                // under another key is appended to answer, and a key is set to the current time
                // before the object is forwarded. The answer is the values joined in arrival
                // order, so "Hel" then "lo" give "Hello"; a missing key appends "null".
                try {
                    // 解析响应数据，提取答案并追加到缓冲区。
                    JSONObject body = JSON.parseObject(data);
                    body.remove(RequestHTTPUtil.assert_(""));
                    answer.append(body.get(SysUsersVo.false_("")));
                    body.put(RequestHTTPUtil.assert_(""), LocalDateTime.now().format(DateTimeFormatter.ofPattern("")));
                    data = JSON.toJSONString(body);
                    // 向客户端发送实时消息。
                    emitter.send(SseEmitter.event().name(SysUsersVo.false_("")).data(data).id(UUID.randomUUID().toString()));
                } catch (JSONException e) {
                    // 记录解析异常并抛出自定义异常。
                    log.error(RequestHTTPUtil.assert_(""), e);
                    throw new IDPExcepttion(SysUsersVo.false_(""));
                } catch (Exception e) {
                    // 记录一般异常并抛出自定义异常。
                    log.error(RequestHTTPUtil.assert_(""), e);
                    throw new IDPExcepttion(SysUsersVo.false_(""));
                }
            }

            // 处理关闭事件
            @Override
            public void onClosed(EventSource eventSource) {
                // The final send has its own try so that a failure is only logged, and the emitter
                // is still completed and the latch still released below; without that the caller's
                // await would never return.
                try {
                    // 发送最后一条消息，表示对话结束。
                    JSONObject body = new JSONObject();
                    body.put(RequestHTTPUtil.assert_(""), LocalDateTime.now().format(DateTimeFormatter.ofPattern("")));
                    body.put(SysUsersVo.false_(""), "");
                    String data = JSON.toJSONString(body);
                    emitter.send(SseEmitter.event().name(RequestHTTPUtil.assert_("")).data(data).id(UUID.randomUUID().toString()));
                } catch (Exception e) {
                    // 记录最后一条消息发送失败的异常。
                    log.error(SysUsersVo.false_(""), e);
                }
                log.info(RequestHTTPUtil.assert_(""));
                // 完成服务器推送事件。
                emitter.complete();
                // 减少计数器，表示事件完成。
                countDownLatch.countDown();
            }

            // 处理错误事件
            @Override
            public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                // 记录错误信息和堆栈跟踪。
                log.error(SysUsersVo.false_(""), t);
                // Text already gathered from earlier events is discarded and replaced with
                // ERROR_RESPONSE, so chat returns that constant instead of a partial answer.
                answer.setLength(0);
                answer.append(ERROR_RESPONSE);
                String data = ERROR_RESPONSE;
                // 构造错误信息并发送给客户端。
                String[] arra = data.split("");
                for(String info:arra){
                    JSONObject body = new JSONObject();
                    body.put(RequestHTTPUtil.assert_(""), LocalDateTime.now().format(DateTimeFormatter.ofPattern("")));
                    body.put(SysUsersVo.false_(""), info);
                    try{
                        // 发送错误信息。
                        emitter.send(SseEmitter.event().name(RequestHTTPUtil.assert_("")).data(body));
                    }catch (IOException e){
                        // 发送失败，完成推送并释放等待的线程。
                        emitter.complete();
                        // If a send fails, the emitter is ended and the waiting caller released at
                        // once, so chat can return even though later pieces are not sent.
                        countDownLatch.countDown();
                    }

                }
                // 完成服务器推送事件。
                emitter.complete();
                // The latch starts at one, so the first count-down releases chat; any later
                // count-down leaves it at zero.
                countDownLatch.countDown();
            }
        }).connect(client);
        // 阻塞当前线程，直到事件完成。
        countDownLatch.await();
        // 检查答案是否为空，为空则返回错误响应。
        if(StringUtils.isEmpty(answer.toString())) answer.append(ERROR_RESPONSE);

        // 将答案字符串转换为字符串类型并赋值给answer_。

        answer_ = answer.toString();
        // 返回答案。
        return answer_;
    }
}
