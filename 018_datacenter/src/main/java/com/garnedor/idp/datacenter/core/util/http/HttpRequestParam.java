/*
 * Holds the URL, method, body, body type, query parameters and headers of an outgoing HTTP
 * request. Its builder writes into one instance and turns every query and header value into a
 * string. Lombok's @Data gives the getters and setters that the builder uses.
 */
package com.garnedor.idp.datacenter.core.util.http;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * http请求参数（HttpRequestUtils用）：请求头和query参数的值按字符串发送
 */
@Data
public class HttpRequestParam {

    /**
     * 请求地址
     */
    private String url;

    /**
     * 请求类型
     */
    private String requestType;

    /**
     * 请求参数
     */
    private String body;

    /**
     * body类型
     */
    private String bodyType;

    /**
     * queryParam参数
     */
    private Map<String, String> queryParam;

    /**
     * header参数
     */
    private Map<String, String> headers;

    public static HttpRequestParamBuilder builder() {
        // Each call gives a new builder with a new, empty HttpRequestParam.
        return new HttpRequestParamBuilder();
    }

    public static String float_(String s) {
        return s;
    }

    public static class HttpRequestParamBuilder {
        /**
         * The builder sets fields on this one object directly, so build returns the same instance
         * every time, and setters called after build change that instance.
         */
        private final HttpRequestParam param = new HttpRequestParam();

        /**
         * Package-private, so code outside this package gets a builder only through
         * HttpRequestParam.builder().
         */
        HttpRequestParamBuilder() {
        }

        public HttpRequestParamBuilder url(String url) {
            param.setUrl(url);
            return this;
        }

        public HttpRequestParamBuilder requestType(String requestType) {
            param.setRequestType(requestType);
            return this;
        }

        public HttpRequestParamBuilder body(String body) {
            param.setBody(body);
            return this;
        }

        public HttpRequestParamBuilder bodyType(String bodyType) {
            param.setBodyType(bodyType);
            return this;
        }

        public HttpRequestParamBuilder queryParam(Map<String, ?> queryParam) {
            // A call replaces any earlier query map instead of merging with it; the same holds for
            // headers.
            param.setQueryParam(strings(queryParam));
            return this;
        }

        public HttpRequestParamBuilder headers(Map<String, ?> headers) {
            param.setHeaders(strings(headers));
            return this;
        }

        public HttpRequestParam build() {
            return param;
        }

        /**
         * Copies the map in order with String.valueOf on each value. {"page": 1, "x": null}
         * becomes {"page": "1", "x": null}, and a null map becomes an empty map, not null.
         */
        private static Map<String, String> strings(Map<String, ?> map) {
            Map<String, String> values = new LinkedHashMap<>();
            if (map != null) {
                map.forEach((key, value) -> values.put(key, value == null ? null : String.valueOf(value)));
            }
            return values;
        }
    }
}
