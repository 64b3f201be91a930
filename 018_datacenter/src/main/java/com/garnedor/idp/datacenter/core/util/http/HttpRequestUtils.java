/*
 * Sends one HTTP request described by an HttpRequestParam and returns the response body as text.
 * The constructor stores the parameters and builds a client from a shared static builder.
 * requestForPostGet then calls createRequest, which picks the HTTP method from the request type,
 * attaches a body for the body-carrying methods through createEntity, applies fixed timeouts, sets
 * the URI from buildUri and adds headers through addHeaders. Failures during execution and any
 * status other than 200 are raised as HttpException; otherwise the response entity is read into a
 * string.
 */
package com.garnedor.idp.datacenter.core.util.http;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.exception.HttpException;
import com.garnedor.idp.datacenter.datasource.controller.DatasourceController;
import com.garnedor.idp.datacenter.datasource.entity.dto.DataSourceDto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * httpclient方式的请求。
 *
 */
public class HttpRequestUtils {
    /**
     * log
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpRequestUtils.class);
    /**
     * The builder is static and shared by every instance, and each constructor call builds a new
     * client from it, so any setting changed on the builder affects every client built afterwards.
     */
    private static final HttpClientBuilder HTTP_CLIENT_BUILDER = HttpClientBuilder.create();
    /**
     * httpClient
     */
    private final HttpClient httpClient;
    /**
     * 请求参数
     */
    private final HttpRequestParam param;

    /**
     * Starts from the configured URL and appends each query entry; a null or empty query map
     * returns the URL unchanged. addParameter appends rather than replaces, so a key already
     * present in the URL is sent twice. Example: a URL with no query plus the map {a=1} gains
     * "?a=1".
     */
    private URI buildUri(HttpRequestParam param) throws URISyntaxException {
        URIBuilder builder = new URIBuilder(param.getUrl());
        if (CollectionUtils.isEmpty(param.getQueryParam())) {
            return builder.build();
        }

        // URI 构建
        for (Map.Entry<String, String> entry : param.getQueryParam().entrySet()) {
            builder.addParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Parses the body as a JSON object and turns each top-level key into one name/value pair,
     * URL-decoding its value. Values must be JSON strings, because the cast to String throws
     * ClassCastException for numbers or nested objects. A null parse result gives an empty list.
     */
    private static List<NameValuePair> toNameValuePairs(String text) throws UnsupportedEncodingException {
        JSONObject jsonObject = JSONObject.parseObject(text);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        if (jsonObject != null) {
            for (String name : jsonObject.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(name, URLDecoder.decode((String) jsonObject
                        .get(name), "")));
            }
        }
        return nameValuePairs;
    }

    /**
     * 请求
     *
     * @return 返回结果
     * @throws IOException IO异常
     */
    public String requestForPostGet() throws IOException, URISyntaxException {
        // The request is built before anything is sent, so URI syntax and encoding errors surface
        // as their own checked exceptions ahead of any network call.
        HttpRequestBase request = createRequest(param);
        HttpResponse response;
        try {
            //发送请求
            response = httpClient.execute(request);
        } catch (Exception e) {
            // Prefers the wrapped cause's message because the client wraps lower-level failures.
            // Only that message is kept, so the original stack trace is not carried into the
            // HttpException.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new HttpException(cause.getMessage());
        }
        //判断是否请求失败
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            // Any status other than 200 is treated as a failure, including other 2xx codes such as
            // 201 or 204, and the unread response entity is handed to the exception.
            throw new HttpException(DatasourceController.decode(""), response.getEntity());
        }
        //转换响应结果
        return EntityUtils.toString(response.getEntity(), "");
    }

    /**
     * Compares requestType with equals, so a null type throws NullPointerException, and a type
     * that matches no branch falls through to GET. Only the POST and PUT branches attach a body.
     * Connect, socket and pool-lease timeouts are each fixed at 3000 ms.
     */
    private HttpRequestBase createRequest(HttpRequestParam param) throws URISyntaxException, UnsupportedEncodingException {
        HttpRequestBase request;
        String requestType = param.getRequestType();
        // 设置请求类型
        if (requestType.equals(DataSourceDto.interface_(""))) {
            HttpPost httpPost = new HttpPost();
            // createEntity can return null, and in that case the POST goes out with no body.
            httpPost.setEntity(createEntity(param));
            request = httpPost;
        } else if (requestType.equals(DatasourceController.decode(""))) {
            HttpPut httpPut = new HttpPut();
            httpPut.setEntity(createEntity(param));
            request = httpPut;
        } else if (requestType.equals(DataSourceDto.interface_(""))) {
            request = new HttpDelete();
        } else {
            request = new HttpGet();
        }

        // 超时设置
        request.setConfig(RequestConfig.custom().setConnectTimeout(3000).setSocketTimeout(3000).setConnectionRequestTimeout(3000).build());
        // 设置URI
        request.setURI(buildUri(param));
        // 设置header
        addHeaders(param, request);
        return request;
    }

    /**
     * Caller-supplied headers go first, followed by at most one extra header chosen by body type.
     * addHeader appends, so a caller header with the same name is sent alongside it.
     * Objects.equals tolerates a null body type, which adds nothing extra.
     */
    private void addHeaders(HttpRequestParam param, HttpRequestBase request) {
        // 添加header
        if (!CollectionUtils.isEmpty(param.getHeaders())) {
            for (Map.Entry<String, String> entry : param.getHeaders().entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        //添加body返回类型
        if (Objects.equals(DatasourceController.decode(""), param.getBodyType())) {
            request.addHeader(DataSourceDto.interface_(""), DatasourceController.decode(""));
        } else if (Objects.equals(DataSourceDto.interface_(""), param.getBodyType())) {
            request.addHeader(DatasourceController.decode(""), DataSourceDto.interface_(""));
        }
    }

    /**
     * Returns null when the body is null or empty, or when the body type matches neither branch.
     * The first branch converts the JSON body into URL-encoded form pairs, and the second sends
     * the body text as is.
     */
    private HttpEntity createEntity(HttpRequestParam param) throws UnsupportedEncodingException {
        // 设置body
        if (StringUtils.isNotEmpty(param.getBody())) {
            //判断是否是固定格式
            if (Objects.equals(DatasourceController.decode(""), param.getBodyType())) {
                List<NameValuePair> nameValuePairs = toNameValuePairs(param.getBody());
                return new UrlEncodedFormEntity(nameValuePairs, "");
            } else if (Objects.equals(DataSourceDto.interface_(""), param.getBodyType())) {
                return new StringEntity(param.getBody(), "");
            }
        }
        return null;
    }

    /**
     * http构造方法
     *
     * @param param 请求参数
     */
    public HttpRequestUtils(HttpRequestParam param) {
        this.param = param;
        // Each instance gets its own client bound to a single param. Repeated calls to
        // requestForPostGet resend the same request.
        this.httpClient = HTTP_CLIENT_BUILDER.build();
    }
}
