/*
 * Connects bid-review requests to a remote conversational agent over HTTP. qfRunConversation reads
 * agent settings from system parameters and returns a server-sent-event emitter at once. On a
 * worker thread it then hands off to analysisConversation or ruleConversation, each of which posts
 * a streaming JSON request through the shared OkHttp client and relays the reply lines to the
 * emitter until a marker line, an error or the end of the stream. handleQfUpload creates a
 * conversation and then uploads a document into it, converted from gzip-compressed HTML to DOCX,
 * and returns both the file id and the conversation id. Conversation creation and upload use
 * short-lived RestTemplates, while all streaming shares one static client.
 */
package com.garnedor.idp.bidreview.service.impl;

import cn.hutool.core.thread.ThreadUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.idp.bidreview.api.dto.QfConversationResponseDto;
import com.garnedor.idp.bidreview.api.dto.QfRunConversationRequestDto;
import com.garnedor.idp.bidreview.api.dto.QfUploadFileResponseDto;
import com.garnedor.idp.bidreview.api.po.BidProjectAnalysisResultPo;
import com.garnedor.idp.bidreview.api.service.AgentQfService;
import com.garnedor.idp.bidreview.api.service.BidProjectDocRelService;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectAnalysisResultMapper;
import com.garnedor.idp.bidreview.enums.AgentParamKey;
import com.garnedor.idp.bidreview.enums.AgentType;
import com.garnedor.idp.bidreview.util.ContentTypeUtil;
import com.garnedor.idp.bidreview.util.ZipUtils;
import com.garnedor.idp.common.entity.dto.SysParamDto;
import com.garnedor.idp.common.service.SysParamService;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.html.poi.Word2HtmlPoiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * AgentQfService实现类
 *
 */
@Service
public class AgentQfServiceImpl implements AgentQfService {
    /**
     * Source of the agent settings. Both entry points read the token, agent keys and URLs from it
     * by key on every call rather than caching them in this class.
     */
    @Resource
    private SysParamService sysParamService;
    /**
     * One serializer for request bodies, shared across calls. Jackson's ObjectMapper can be used
     * from the worker and callback threads at the same time once it is configured.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * Emitter lifetime in milliseconds. 600000 ms is the same span as HTTP_CLIENT's read and write
     * timeouts, so the client-facing stream and the upstream stream expire on the same scale.
     */
    private static final long SSE_TIMEOUT = 600000L; // 10分钟超时时间

    // 日志记录器
    static final Logger log = LoggerFactory.getLogger(AgentQfServiceImpl.class);



    @Resource
    private BidProjectDocRelService bidProjectDocRelService;

    /**
     * HTTP客户端
     */
    public static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
        .readTimeout(10, TimeUnit.MINUTES)     // 设置读取超时为10分钟
        .writeTimeout(10, TimeUnit.MINUTES)    // 设置写入超时为10分钟
        .connectTimeout(30, TimeUnit.SECONDS)  // 设置连接超时为30秒
        .build();

    /**
     * 分析对话类型
     */
    private static final String RUN_TYPE_ANALYSIS = "";

    /**
     * Used only by ruleConversation, to fetch the stored analysis row whose extract result becomes
     * the rule query.
     */
    @Resource
    private BidProjectAnalysisResultMapper bidProjectAnalysisResultMapper;



    /**
     * 规则对话类型
     */
    private static final String RUN_TYPE_RULE = "";

    /**
     * 执行智能单次问答
     */
    @Override
    public SseEmitter qfRunConversation(
            HttpServletResponse response,
            QfRunConversationRequestDto requestDto,
            HttpServletRequest httpRequest) {

        // Logs the conversation id and the number of attached file ids. A null list counts as 0,
        // so the log call itself cannot throw.
        log.info(ContentTypeUtil.private_(""),
                requestDto.getConversation_id(),
                requestDto.getFile_ids() != null ? requestDto.getFile_ids().size() : 0);

        // 创建SseEmitter，设置超时时间
        SseEmitter emitter = new SseEmitter(SSE_TIMEOUT);

        // 设置响应头
        response.setCharacterEncoding(ZipUtils.static_(""));
        // These eight headers go on the raw servlet response before the emitter is returned, so
        // they are already set when Spring MVC starts writing events.
        response.setHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""));
        response.setHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""));
        response.setHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""));
        response.setHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""));
        response.setHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""));
        response.setHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""));
        response.setHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""));
        response.setHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""));




        // conversationType picks the branch later, on the worker thread.
        String conversationType = requestDto.getConversationType();

        List<String> keyList = AgentParamKey.toKeyList(AgentType.QIANFAN);
        SysParamDto sysParamDto = new SysParamDto();
        sysParamDto.setParamKeys(keyList);

        // Fetches every parameter for the agent type in one batch; the four values read below all
        // come from this single map.
        Map<String, String> listBatch = sysParamService.getListBatch(sysParamDto);
        String accessToken = listBatch.get(AgentParamKey.QIANFAN_ACCESS_TOKEN.getKey());

        String analysisKey = listBatch.get(AgentParamKey.QIANFAN_ANALYSIS.getKey());
        String ruleKey = listBatch.get(AgentParamKey.QIANFAN_RULE.getKey());
        String conversationUrl = listBatch.get(AgentParamKey.QIANFAN_URL_RUN.getKey());

        // The settings reach the worker thread inside the request DTO, so both conversation
        // methods read the token, keys and URL from it. stream is forced to true because both read
        // the reply line by line.
        requestDto.setAccessToken(accessToken);
        requestDto.setAnalysisKey(analysisKey);
        requestDto.setRuleKey(ruleKey);
        requestDto.setConversationUrl(conversationUrl);
        requestDto.setStream(true);

        // 设置超时处理
        emitter.onTimeout(() -> {
            // Runs when SSE_TIMEOUT passes without completion. It tries to send one final event,
            // and complete() then ends the response whether or not that send worked.
            log.warn(ZipUtils.static_(""), requestDto.getConversation_id());
            try {
                emitter.send(SseEmitter.event()
                        .name(ContentTypeUtil.private_(""))
                        .data(ZipUtils.static_("")));
            } catch (IOException e) {
                log.error(ContentTypeUtil.private_(""), e);
            } finally {
                emitter.complete();
            }
        });

        // 设置错误处理
        emitter.onError(throwable -> {
            // Handles errors of the emitter itself. It tries to pass the failure message to the
            // client, then completeWithError hands the throwable to Spring MVC's async error
            // handling.
            log.error(ContentTypeUtil.private_(""), throwable);
            try {
                emitter.send(SseEmitter.event()
                        .name(ZipUtils.static_(""))
                        .data(Collections.singletonMap(ContentTypeUtil.private_(""),
                                ZipUtils.static_("") + throwable.getMessage())));
            } catch (IOException e) {
                log.error(ContentTypeUtil.private_(""), e);
            } finally {
                emitter.completeWithError(throwable);
            }
        });

        // 设置完成处理
        emitter.onCompletion(() -> log.info(ZipUtils.static_(""), requestDto.getConversation_id()));

        // 在异步线程处理业务逻辑
        ThreadUtil.execute(() -> {
            // The work runs on a Hutool pool thread so this method can return the emitter at once
            // and free the servlet thread. Each outcome must end in complete or completeWithError,
            // or the client waits until SSE_TIMEOUT.
            try {
                // Calling equals on the constant makes the check null-safe: a null type matches
                // neither constant and falls to the unknown-type branch.
                if (RUN_TYPE_ANALYSIS.equals(conversationType)) {
                    // The analysis branch replaces whatever query the client sent with a fixed
                    // prompt. analysisConversation returns as soon as the request is enqueued;
                    // completion happens later on an OkHttp thread.
                    requestDto.setQuery(ContentTypeUtil.private_(""));
                    analysisConversation(requestDto, emitter);
                } else if (RUN_TYPE_RULE.equals(conversationType)) {
                    // 校审
                    ruleConversation(requestDto, emitter);
                } else {
                    // Unknown type: one event tells the client which value arrived, and the stream
                    // closes normally.
                    emitter.send(SseEmitter.event()
                            .name(ZipUtils.static_(""))
                            .data(ContentTypeUtil.private_("") + conversationType));
                    emitter.complete();
                }
            } catch (Exception e) {
                // Catches synchronous failures from either branch, including those that
                // ruleConversation raises before its own try block.
                log.error(ZipUtils.static_(""), e);
                try {
                    emitter.send(SseEmitter.event()
                            .name(ContentTypeUtil.private_(""))
                            .data(ZipUtils.static_("") + e.getMessage()));
                } catch (IOException ioException) {
                    log.error(ContentTypeUtil.private_(""), ioException);
                } finally {
                    emitter.completeWithError(e);
                }
            }
        });

        // Returned before any event is sent. Spring MVC keeps the response open until the emitter
        // completes, fails or times out.
        return emitter;
    }

    /**
     * 处理分析对话
     */
    public void analysisConversation(QfRunConversationRequestDto requestDto, SseEmitter emitter) {
        // Every input comes from the DTO that qfRunConversation prepared, including the query it
        // set.
        String query = requestDto.getQuery();
        String conversationId = requestDto.getConversation_id();
        List<String> fileIds = requestDto.getFile_ids();
        boolean stream = requestDto.isStream();
        String analysisKey = requestDto.getAnalysisKey();
        String apiUrl = requestDto.getConversationUrl();
        String accessToken = requestDto.getAccessToken();
        try {
            // The agent key, query and stream flag are always sent. The conversation id is added
            // only when non-blank and the file ids only when the list is non-empty, so an absent
            // value is left out instead of being sent empty.
            Map<String, Object> requestBody = new HashMap<>();
            requestBody.put(ContentTypeUtil.private_(""), analysisKey);
            requestBody.put(ZipUtils.static_(""), query);

            if (StringUtils.isNotBlank(conversationId)) {
                requestBody.put(ContentTypeUtil.private_(""), conversationId);
            }

            requestBody.put(ZipUtils.static_(""), stream);

            if (CollectionUtils.isNotEmpty(fileIds)) {
                requestBody.put(ContentTypeUtil.private_(""), fileIds);
            }

            // 转换为JSON
            String jsonBody = OBJECT_MAPPER.writeValueAsString(requestBody);
            // The full JSON body is logged, at debug level only.
            log.debug(ZipUtils.static_(""), jsonBody);

            // 创建HTTP请求
            okhttp3.MediaType mediaType = okhttp3.MediaType.get(ContentTypeUtil.private_(""));
            RequestBody body = RequestBody.create(mediaType, jsonBody);

            // The endpoint is the configured conversation URL plus a fixed suffix, and the first
            // header holds the access token behind a fixed prefix. Request.Builder.url throws for
            // a malformed URL; the outer catch turns that into an error event.
            Request httpRequest = new Request.Builder()
                    .url(apiUrl + ZipUtils.static_(""))
                    .post(body)
                    .addHeader(ContentTypeUtil.private_(""), ZipUtils.static_("") + accessToken)
                    .addHeader(ContentTypeUtil.private_(""), ZipUtils.static_(""))
                    .build();

            // 发送异步请求
            HTTP_CLIENT.newCall(httpRequest).enqueue(new Callback() {
                // onFailure means no HTTP response arrived (connection error, timeout or
                // cancellation). The client gets one error event, and the stream closes with
                // complete, not completeWithError.
                @Override
                public void onFailure(Call call, IOException e) {
                    log.error(ZipUtils.static_(""), e);
                    try {
                        // 发送错误消息
                        emitter.send(SseEmitter.event()
                                .name(ContentTypeUtil.private_(""))
                                .data(ZipUtils.static_("") + e.getMessage()));
                    } catch (IOException ex) {
                        log.error(ContentTypeUtil.private_(""), ex);
                    } finally {
                        emitter.complete();
                    }
                }

                // Runs on an OkHttp dispatcher thread and owns the rest of the stream. Whatever
                // path it takes, its finally block completes the emitter.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A non-2xx status is forwarded as one error event with its code and
                        // message, and the body is not read. The return still passes through the
                        // finally below, which completes the emitter. Example: a 401 reply
                        // produces one event whose text contains 401 and the status message.
                        if (!response.isSuccessful()) {
                            String error = ZipUtils.static_("") + response.code()
                                    + ContentTypeUtil.private_("") + response.message();
                            log.warn(ZipUtils.static_(""), error);
                            emitter.send(SseEmitter.event()
                                    .name(ContentTypeUtil.private_(""))
                                    .data(ZipUtils.static_("") + error));
                            return;
                        }

                        // try-with-resources closes the source and the body even after break or an
                        // exception, which releases the connection back to OkHttp's pool.
                        try (ResponseBody responseBody = response.body();
                             BufferedSource source = responseBody.source()) {

                            String line;
                            // readUtf8Line returns null at end of stream, which ends the loop.
                            // Blank lines are skipped, and lines without the prefix are ignored.
                            while ((line = source.readUtf8Line()) != null) {
                                if (line.isEmpty()) continue;

                                if (line.startsWith(ContentTypeUtil.private_(""))) {
                                    // Keeps everything after the first five characters, trimmed.
                                    // For a 12-character line the payload is at most 7 characters.
                                    String data = line.substring(5).trim();
                                    // The marker is searched for in the whole line, not just the
                                    // payload. The first line that contains it is sent under its
                                    // own event name and stops the reading, so any later lines are
                                    // dropped.
                                    if (line.contains(ZipUtils.static_(""))) {
                                        log.info(ContentTypeUtil.private_(""));
                                        emitter.send(SseEmitter.event()
                                                .name(ZipUtils.static_(""))
                                                .data(data));
                                        break;
                                    } else {
                                        // 推送消息
                                        emitter.send(SseEmitter.event()
                                                .name(ContentTypeUtil.private_(""))
                                                .data(data));

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while relaying, including a send that fails after the client
                        // has gone, is reported as one error event. If that send also throws, the
                        // IOException leaves onResponse, but the finally still runs complete.
                        log.error(ZipUtils.static_(""), e);
                        emitter.send(SseEmitter.event()
                                .name(ContentTypeUtil.private_(""))
                                .data(ZipUtils.static_("") + e.getMessage()));
                    } finally {
                        emitter.complete();
                    }
                }
            });

        } catch (Exception e) {
            // Only failures before enqueue reach this catch, such as JSON serialization or
            // building the request; failures during streaming are handled inside the callback.
            log.error(ContentTypeUtil.private_(""), e);
            try {
                emitter.send(SseEmitter.event()
                        .name(ZipUtils.static_(""))
                        .data(ContentTypeUtil.private_("") + e.getMessage()));
            } catch (IOException ioException) {
                log.error(ZipUtils.static_(""), ioException);
            } finally {
                // Unlike the callback paths, this path ends with completeWithError.
                emitter.completeWithError(e);
            }
        }
    }

    /**
     * 处理文件上传
     * @param docId     文档id
     * @param projectId 标讯id
     * @param docContent 上传文档内容（gzip压缩）
     */
    @Override
    public Map<String, String> handleQfUpload(Long docId, Long projectId, String docContent) {

        // The four parameters this flow needs. Each must be present and non-blank, and the loop
        // names the first missing key in the exception it throws.
        List<String> keyList = new ArrayList<>();
        keyList.add(AgentParamKey.QIANFAN_ACCESS_TOKEN.getKey());
        keyList.add(AgentParamKey.QIANFAN_URL_RUN.getKey());
        keyList.add(AgentParamKey.QIANFAN_URL_UPLOAD_FILE.getKey());
        keyList.add(AgentParamKey.QIANFAN_ANALYSIS.getKey());

        SysParamDto sysParamDto = new SysParamDto();
        sysParamDto.setParamKeys(keyList);

        Map<String, String> listBatch = sysParamService.getListBatch(sysParamDto);

        for (String key : keyList) {
            if (!listBatch.containsKey(key) || StringUtils.isBlank(listBatch.get(key))) {
                throw new RuntimeException(ZipUtils.static_("") + key);
            }
        }

        String accessToken = listBatch.get(AgentParamKey.QIANFAN_ACCESS_TOKEN.getKey());
        String analysisKey = listBatch.get(AgentParamKey.QIANFAN_ANALYSIS.getKey());
        String uploadFileUrl = listBatch.get(AgentParamKey.QIANFAN_URL_UPLOAD_FILE.getKey());
        String conversationUrl = listBatch.get(AgentParamKey.QIANFAN_URL_RUN.getKey());

        if (StringUtils.isAnyEmpty(accessToken, analysisKey, conversationUrl, uploadFileUrl)) {
            throw new RuntimeException(ContentTypeUtil.private_(""));
        }

        // The prefixed token is built once and passed to both steps as a ready header value. The
        // conversation must be created before the upload, because uploadFile sends its id in the
        // form body. A failure in either step propagates as a RuntimeException and nothing is
        // returned.
        String bearerToken = ZipUtils.static_("") + accessToken;

        // 创建RestTemplate
        RestTemplate restTemplate = createRestTemplate();
        // 第一步：创建会话
        String conversationId = createConversation(
                restTemplate, conversationUrl, bearerToken, analysisKey, docId, projectId);

        // 第二步：文件上传
        String fileId = uploadFile(restTemplate, uploadFileUrl,
                bearerToken, analysisKey, conversationId, docContent);

        // Returns the uploaded file id and the new conversation id under two fixed keys.
        Map<String, String> result = new HashMap<>();
        result.put(ContentTypeUtil.private_(""), fileId);
        result.put(ZipUtils.static_(""), conversationId);

        return result;
    }

    /**
     * 处理规则审核
     */
    public void ruleConversation(QfRunConversationRequestDto requestDto, SseEmitter emitter) {

        // docId and projectId arrive as strings and are matched against the stored analysis row.
        // MyBatis-Plus selectOne expects at most one match and throws when several rows fit.
        String docId = requestDto.getDocId();
        String projectId = requestDto.getProjectId();
        LambdaQueryWrapper<BidProjectAnalysisResultPo> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(BidProjectAnalysisResultPo::getDocId, docId);
        lambdaQueryWrapper.eq(BidProjectAnalysisResultPo::getProjectId, projectId);
        BidProjectAnalysisResultPo analysisResultPo = bidProjectAnalysisResultMapper.selectOne(lambdaQueryWrapper);
        // The stored extract result becomes the query text sent to the rule agent.
        String query = analysisResultPo.getExtractResult();
        List<String> fileIds = requestDto.getFile_ids();
        boolean stream = requestDto.isStream();
        String ruleKey = requestDto.getRuleKey();
        String apiUrl = requestDto.getConversationUrl();
        String accessToken = requestDto.getAccessToken();

        // This prefixed token is used only for conversation creation; the streaming request below
        // builds its own header from the raw token.
        String bearerToken = ContentTypeUtil.private_("") + accessToken;
        RestTemplate restTemplate = createRestTemplate();
        // A new conversation is created on every rule run, with the rule key and no document or
        // project ids. This call and the lookup above sit outside the try, so their exceptions
        // reach qfRunConversation's handler, which reports them and ends with completeWithError.
        String conversationId = createConversation(
                restTemplate, apiUrl, bearerToken, ruleKey, null, null);

        try {
            // Same body layout as analysisConversation, with the rule key in place of the analysis
            // key. createConversation rejects a null id, so the blank check below only skips an id
            // made of blank text.
            Map<String, Object> requestBody = new HashMap<>();
            requestBody.put(ZipUtils.static_(""), ruleKey);
            requestBody.put(ContentTypeUtil.private_(""), query);

            if (StringUtils.isNotBlank(conversationId)) {
                requestBody.put(ZipUtils.static_(""), conversationId);
            }

            requestBody.put(ContentTypeUtil.private_(""), stream);

            if (CollectionUtils.isNotEmpty(fileIds)) {
                requestBody.put(ZipUtils.static_(""), fileIds);
            }

            // 转换为JSON
            String jsonBody = OBJECT_MAPPER.writeValueAsString(requestBody);
            log.debug(ContentTypeUtil.private_(""), jsonBody);

            // 创建HTTP请求
            okhttp3.MediaType mediaType = okhttp3.MediaType.get(ZipUtils.static_(""));
            RequestBody body = RequestBody.create(mediaType, jsonBody);

            // Posted to the same URL-plus-suffix form as the analysis request, authorised with the
            // raw access token behind a fixed prefix.
            Request httpRequest = new Request.Builder()
                    .url(apiUrl + ContentTypeUtil.private_(""))
                    .post(body)
                    .addHeader(ZipUtils.static_(""), ContentTypeUtil.private_("") + accessToken)
                    .addHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""))
                    .build();

            // From here on the flow mirrors analysisConversation's callback: relay lines, stop at
            // the marker line, and complete the emitter in the finally block.
            HTTP_CLIENT.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    log.error(ZipUtils.static_(""), e);
                    try {
                        // 发送错误消息
                        emitter.send(SseEmitter.event()
                                .name(ZipUtils.static_(""))
                                .data(ZipUtils.static_("") + e.getMessage()));
                    } catch (IOException ex) {
                        log.error(ZipUtils.static_(""), ex);
                    } finally {
                        emitter.complete();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (!response.isSuccessful()) {
                            String error = ZipUtils.static_("") + response.code()
                                    + ZipUtils.static_("") + response.message();
                            log.warn(ZipUtils.static_(""), error);
                            emitter.send(SseEmitter.event()
                                    .name(ZipUtils.static_(""))
                                    .data(ZipUtils.static_("") + error));
                            return;
                        }

                        try (ResponseBody responseBody = response.body();
                             BufferedSource source = responseBody.source()) {

                            String line;
                            while ((line = source.readUtf8Line()) != null) {
                                if (line.isEmpty()) continue;

                                if (line.startsWith(ZipUtils.static_(""))) {
                                    // As in the analysis callback, the payload is the line after
                                    // its first five characters, trimmed; the marker check below
                                    // again looks at the whole line.
                                    String data = line.substring(5).trim();
                                    if (line.contains(ZipUtils.static_(""))) {
                                        log.info(ZipUtils.static_(""));
                                        emitter.send(SseEmitter.event()
                                                .name(ZipUtils.static_(""))
                                                .data(data));
                                        break;
                                    } else {
                                        // 推送消息
                                        emitter.send(SseEmitter.event()
                                                .name(ZipUtils.static_(""))
                                                .data(data));

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        log.error(ZipUtils.static_(""), e);
                        emitter.send(SseEmitter.event()
                                .name(ZipUtils.static_(""))
                                .data(ZipUtils.static_("") + e.getMessage()));
                    } finally {
                        emitter.complete();
                    }
                }
            });

        } catch (Exception e) {
            // Reached only by failures between building the body and enqueueing the request.
            log.error(ZipUtils.static_(""), e);
            try {
                emitter.send(SseEmitter.event()
                        .name(ContentTypeUtil.private_(""))
                        .data(ZipUtils.static_("") + e.getMessage()));
            } catch (IOException ioException) {
                log.error(ContentTypeUtil.private_(""), ioException);
            } finally {
                emitter.completeWithError(e);
            }
        }

    }

    /**
     * 创建会话
     */
    private String createConversation(RestTemplate restTemplate, String conversationUrl,
                                      String bearerToken, String analysisKey,
                                      Long docId, Long projectId) {
        // The JSON body holds a single field, the agent key passed in.
        HttpHeaders createHeaders = new HttpHeaders();
        createHeaders.setContentType(MediaType.APPLICATION_JSON);
        createHeaders.set(ZipUtils.static_(""), bearerToken);

        Map<String, String> createBody = new HashMap<>();
        createBody.put(ContentTypeUtil.private_(""), analysisKey);

        HttpEntity<Map<String, String>> createRequest = new HttpEntity<>(createBody, createHeaders);

        try {
            // RestTemplate's default error handler already throws for 4xx and 5xx replies. The
            // check below therefore catches other non-2xx statuses, a missing body, and a body
            // without a conversation id.
            ResponseEntity<QfConversationResponseDto> response = restTemplate.exchange(
                    conversationUrl,
                    HttpMethod.POST,
                    createRequest,
                    QfConversationResponseDto.class);

            if (!response.getStatusCode().is2xxSuccessful() || response.getBody() == null
                    || response.getBody().getConversation_id() == null) {
                log.error(ContentTypeUtil.private_(""), response.getStatusCode(), response.getBody());
                throw new RuntimeException(ZipUtils.static_("") + response.getStatusCode());
            }

            String conversationId = response.getBody().getConversation_id();
            log.info(ZipUtils.static_(""), conversationId);

            return conversationId;
        } catch (Exception e) {
            // Every failure, including the one thrown just above, is logged and rethrown as a new
            // RuntimeException that carries only the message, so callers see one exception type
            // with no chained cause.
            log.error(ContentTypeUtil.private_(""), e);
            throw new RuntimeException(ZipUtils.static_("") + e.getMessage());
        }
    }

    /**
     * 上传文件
     */
    private String uploadFile(RestTemplate restTemplate, String uploadFileUrl,
                              String token, String analysisKey,
                              String conversationId, String docContent) {
        // Steps in order: gunzip the text, convert the HTML to DOCX bytes, write them to a temp
        // file, then post that file as multipart form data with the agent key and conversation id.
        String fileId = null;
        try {
            // 将content转为文件
            docContent = ZipUtils.gunzip(docContent);

            // HTML转DOCX
            ByteArrayOutputStream docxStream = Word2HtmlPoiUtil.htmlToDocxConvert(docContent);
            byte[] docxBytes = docxStream.toByteArray();
            docxStream.close();

            // 创建临时文件
            File tempFile = File.createTempFile(ContentTypeUtil.private_("") + IdUtils.fastSimpleUUID(),
                    ZipUtils.static_(""));
            // Removal is also registered for JVM exit, in addition to the explicit delete after a
            // successful upload.
            tempFile.deleteOnExit();

            // 将DOCX字节流写入临时文件
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(docxBytes);
            }
            // 创建请求头
            HttpHeaders multipartHeaders = new HttpHeaders();
            multipartHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
            // token is the header value the caller has already prefixed.
            multipartHeaders.set(ContentTypeUtil.private_(""), token);
            // 准备文件和参数
            MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
            body.add(ZipUtils.static_(""), analysisKey);
            // FileSystemResource makes RestTemplate send this part as a file, with its name taken
            // from the temp file.
            body.add(ContentTypeUtil.private_(""), new FileSystemResource(tempFile));
            body.add(ZipUtils.static_(""), conversationId);

            HttpEntity<MultiValueMap<String, Object>> uploadRequest = new HttpEntity<>(body, multipartHeaders);

            ResponseEntity<QfUploadFileResponseDto> uploadResponse = restTemplate.postForEntity(
                    uploadFileUrl, uploadRequest, QfUploadFileResponseDto.class);

            // Same acceptance rule as conversation creation: a 2xx status, a body, and a non-null
            // id.
            if (!uploadResponse.getStatusCode().is2xxSuccessful() || uploadResponse.getBody() == null
                    || uploadResponse.getBody().getId() == null) {
                log.error(ZipUtils.static_(""), uploadResponse.getStatusCode(), uploadResponse.getBody());
                throw new RuntimeException(ContentTypeUtil.private_("") + uploadResponse.getStatusCode());
            }

            fileId = uploadResponse.getBody().getId();
            log.info(ContentTypeUtil.private_(""), fileId);

            // 删除临时文件
            if (tempFile.exists()) {
                if (!tempFile.delete()) {
                    // A failed delete is only logged; the file id is still returned.
                    log.warn(ZipUtils.static_(""), tempFile.getAbsolutePath());
                }
            }

        } catch (IOException e) {
            // An IOException becomes a RuntimeException with a fixed message and no cause. Any
            // other exception, including the one thrown above for a bad reply, is rewrapped with
            // its message.
            log.error(ContentTypeUtil.private_(""), e);
            throw new RuntimeException(ZipUtils.static_(""));
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            throw new RuntimeException(ZipUtils.static_("") + e.getMessage());
        }
        if (fileId == null) {
            throw new RuntimeException(ContentTypeUtil.private_(""));
        }

        return fileId;
    }

    /**
     * 创建RestTemplate
     */
    private RestTemplate createRestTemplate() {
        // Each call builds a new RestTemplate with its own request factory. Its connect and read
        // limits bound conversation creation and upload, and they are far shorter than the
        // 10-minute limits of HTTP_CLIENT, which is used for streaming.
        HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
        factory.setConnectTimeout(30000);  // 连接超时30秒
        factory.setReadTimeout(60000);    // 读取超时60秒
        return new RestTemplate(factory);
    }

}
