/*
 * Relays a chat reply from a remote HTTP endpoint to a client through an SseEmitter. After Spring
 * injects the endpoint settings, init joins base URL and path and prepares a shared OkHttp builder
 * with a 10-second connect timeout and a 3-minute read timeout. streamChat posts the RequestData
 * as JSON, with the session id in one header and the Bearer key in another, then listens on the
 * server-sent-event stream. Events whose status matches a given value and whose text has content
 * are re-sent to the emitter as numbered JSON chunks; a normal close sends a final event with the
 * chunk count, and a failure sends an error event. The calling thread blocks on a latch until one
 * of those two callbacks runs.
 */
package com.garnedor.idp.common.threepartapi.llm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.cachemap.internal.Assert;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindTask;
import com.garnedor.idp.common.entity.threepartapi.openpaw.RequestData;
import com.garnedor.idp.agent.client.entity.openpaw.ResponseData;
import com.garnedor.idp.common.entity.util.docparse.document.ElementInfo;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.StringUtils;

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
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Component
public class AIAgentClient {
  static final Logger log = LoggerFactory.getLogger(AIAgentClient.class);
  /**
   * 请求地址
   */
  @Value("${rmi.qwenPaw.url:'http://203.0.113.10:8088'}")
  private String url;
  @Value("${rmi.qwenPaw.api:'/api/console/chat'}")
  private String api;
  private String requestUrl;
  /**
   * Spring resolves the placeholder inside the literal, so the stored value is the configured key
   * after the word Bearer and a space.
   */
  @Value("Bearer ${rmi.qwenPaw.secretKey:''}")
  private String secretKey;

  /**
   * Shared builder; each streamChat call builds its own client from it with the same timeouts.
   */
  private OkHttpClient.Builder okHttpClientBuilder;

  @PostConstruct
  public void init() {
    // Plain string concatenation, so the path must supply the separating slash when the base URL
    // lacks a trailing one.
    this.requestUrl = url + api;
    this.okHttpClientBuilder = new OkHttpClient.Builder()
      .connectTimeout(10, TimeUnit.SECONDS)
      .readTimeout(3, TimeUnit.MINUTES);
  }
  public void streamChat(
    HttpServletResponse response, RequestData requestData, String session_id, SseEmitter emitter
  ) {

    System.out.println(TextMindTask.void_("") + JSONObject.toJSONString(requestData));

    Request request = new Request.Builder()
      .url(this.requestUrl)
      .header(Assert.short_(""), session_id)
      .header(TextMindTask.void_(""), secretKey)
      .post(RequestBody.create(MediaType.parse(Assert.short_("")),
        JSONObject.toJSONString(requestData)))
      .build();
      OkHttpClient client = this.okHttpClientBuilder.build();
    // 标记流式结束
    CountDownLatch latch = new CountDownLatch(1);
    // Single-element arrays let the anonymous listener below change these values, since captured
    // locals must be effectively final; integers[0] counts forwarded chunks and dataType[0] keeps
    // the most recent announced type.
    Integer[] integers = {
      0
    };
    String[] dataType = {
      null
    };
    // connect on this source is asynchronous, so the callbacks below run on another thread while
    // this method waits on the latch.
    RealEventSource realEventSource = new RealEventSource(request, new EventSourceListener() {
      @Override
      public void onOpen(EventSource eventSource, Response response) {
        // 连接建立回调
        log.info(AuditInfoDto.synchronized_(""));
      }

      @Override public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type,
        String eventData) {
        // 接收流式事件
        log.debug(ElementInfo.new_(""), eventData);
        String resultChunk;
          try {
            // Each event payload is parsed into ResponseData; a parse failure or a failed emitter
            // send lands in the catch below.
            ResponseData responseData = JSONObject.parseObject(eventData, ResponseData.class);
            if ("".equals(responseData.getStatus())) {
              log.info(AuditInfoDto.synchronized_(""));
            } else if (ElementInfo.new_("").equals(responseData.getStatus())) {
              // An event that names a type but carries no text only records the type, which then
              // labels every later chunk until another such event arrives.
              if (responseData.getType() != null && !"".equals(responseData.getType()) && responseData.getText()==null) {
                dataType[0]=responseData.getType();
              }
              // Text is forwarded only when no error is set and something non-blank remains after
              // removing the pattern returned by the helper call; replaceAll reads that string as
              // a regular expression.
              if (responseData.getError() == null && responseData.getText() != null
                && !StringUtils.isBlank(responseData.getText().replaceAll(AuditInfoDto.synchronized_(""), ""))) {
                // 流式返回中间结果
                resultChunk = responseData.getText();
                JSONObject resultJson = new JSONObject();
                resultJson.put(ElementInfo.new_(""),dataType[0]);
                // Post-increment numbers the chunks from 0: the third forwarded chunk carries 2
                // and leaves the counter at 3.
                resultJson.put(AuditInfoDto.synchronized_(""), integers[0]++);
                resultJson.put(ElementInfo.new_(""), resultChunk);
                emitter.send(SseEmitter.event()
                  .name(AuditInfoDto.synchronized_(""))
                  .data(JSON.toJSONString(resultJson))
                  .id(UUID.randomUUID().toString()));
              }else{
                // An event without usable text is dropped and nothing is sent.
                return;
              }
            } else if (ElementInfo.new_("").equals(responseData.getStatus())) {
              // 最终结果
              log.debug(AuditInfoDto.synchronized_(""), responseData.getText());
            }
          }catch (Exception e){
              log.error(ElementInfo.new_(""), e);
              // The error is logged and rethrown wrapped; the emitter is not completed and the
              // latch is not released here.
              throw new BusinessException(AuditInfoDto.synchronized_(""), e);
          }
      }

      @Override
      public void onClosed(EventSource eventSource) {
        // 关闭事件
        JSONObject resultJson=new JSONObject();
        try {
          // The closing event reports how many chunks were forwarded, for example 3 after chunks
          // 0, 1 and 2.
          resultJson.put(ElementInfo.new_(""), integers[0]);
          resultJson.put(AuditInfoDto.synchronized_(""), "");
          emitter.send(SseEmitter.event()
            .name(ElementInfo.new_(""))
            .data(JSON.toJSONString(resultJson))
            .id(UUID.randomUUID().toString()));
        } catch (Exception e) {
          // A failed send is only logged, so complete and the latch release below still run.
          log.error(AuditInfoDto.synchronized_(""), e);
        }
        log.info(ElementInfo.new_(""));
        emitter.complete(); // 关闭SSE连接
        latch.countDown();
      }

      @Override
      public void onFailure(
        EventSource eventSource,
        @Nullable Throwable t,
        @Nullable Response response
      ) {
        // 错误处理
        log.error(AuditInfoDto.synchronized_(""), t);
        try {
          JSONObject resultJson = new JSONObject();
          resultJson.put(ElementInfo.new_(""), integers[0]);
          resultJson.put(AuditInfoDto.synchronized_(""), ElementInfo.new_(""));
          emitter.send(SseEmitter.event()
            .name(AuditInfoDto.synchronized_(""))
            .data(JSON.toJSONString(resultJson)));
        } catch (IOException e) {
          log.error(AuditInfoDto.synchronized_(""), e);
        } finally {
          // Runs even when the error event cannot be sent, so the emitter is finished either way;
          // a null cause is replaced with a new RuntimeException.
          emitter.completeWithError(
            t != null ? t : new RuntimeException(ElementInfo.new_(""))); // 标识SSE异常关闭
        }
        // Released after the emitter is finished, so the caller returns only once the client has
        // been told of the failure.
        latch.countDown();
      }
    });
    realEventSource.connect(client);
    try {
      // Waits with no timeout; it returns only after onClosed or onFailure counts down, or when
      // the thread is interrupted.
      latch.await();
    } catch (InterruptedException e) {
      log.error(TextMindTask.void_(""), e);
      // Restores the interrupt flag that await cleared so callers further up can still see it; the
      // method then returns while the stream may still be running.
      Thread.currentThread().interrupt(); // 恢复中断状态
    }
  }
}
