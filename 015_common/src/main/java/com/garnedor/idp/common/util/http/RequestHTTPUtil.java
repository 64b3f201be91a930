/*
 * Offers static helpers for GET and POST calls (JSON, multipart form, or caller-supplied headers)
 * over RestTemplate instances kept in static fields. As a Spring component it receives the
 * injected RestTemplate. Its post-construct step fits that template with an OkHttp request factory
 * that has one-hour timeouts and stores it in the static field used by the plain helpers, so those
 * helpers work only after Spring has created this bean. The HTTPS-named helpers read a separate
 * static field, and the static string method reverses a character-wise XOR without touching the
 * HTTP code.
 */
package com.garnedor.idp.common.util.http;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 请求http接口
 */
@Component
public class RequestHTTPUtil {

    @Autowired
    private RestTemplate restTemplate;
    /**
     * Static so the static helpers can reach the Spring-managed template; it stays null until
     * initParam runs.
     */
    private static RestTemplate restTemplateHTTP;
    private static RestTemplate restTemplateHTTPs;

    /**
     * The param values fill URI template variables in url in the order given, as RestTemplate's
     * varargs getForObject does.
     */
    public static <T> T requestGet(String url, Class<T> clazz, Object... param) {
        return (T) restTemplateHTTP.getForObject(url, clazz, param);
    }

    public static <T> T requestGetHTTPs(String url, Class<T> clazz, Object... param) {
        return (T) restTemplateHTTPs.getForObject(url, clazz, param);
    }

    public static <T> T requestPost( String url, Class<T> clazz, MultiValueMap<String, Object> multiValueMap) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<>(multiValueMap);
        // Returns only the response body and drops the status, whereas postEntity returns the
        // whole ResponseEntity.
        return restTemplateHTTP.postForEntity(url, httpEntity, clazz).getBody();
    }

    public static <T> T requestPost(String url, Object json, Class<T> clazz) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<Object> httpEntity = new HttpEntity<>(json, headers);
        return restTemplateHTTP.postForObject(url, httpEntity, clazz);
    }

    public static <T> T requestPostHTTPs( String url, Class<T> clazz, Object... param) {
        // Sends a POST with no body; param only fills URI template variables.
        return restTemplateHTTPs.postForObject(url, null, clazz, param);
    }


    /**
     * Returns the full ResponseEntity so callers can read the status and headers as well as the
     * body; the request header set is empty.
     */
    public static <T> ResponseEntity<T> postEntity(String url, Object json, Class<T>clazz){
        HttpHeaders headers = new HttpHeaders();
        HttpEntity<Object> http = new HttpEntity<>(json, headers);
        return restTemplateHTTP.postForEntity(url, http, clazz);
    }

    /**
     * Uses the caller's headers as given, including any content type they set.
     */
    public static <T> T requestPost(String url, Object json, Class<T> clazz, HttpHeaders headers) {
        HttpEntity<Object> httpEntity = new HttpEntity<>(json, headers);
        return restTemplateHTTP.postForObject(url, httpEntity, clazz);
    }

    @PostConstruct
    public void initParam() {
        // Changes the injected template in place, so any other holder of that same RestTemplate
        // instance also gets the one-hour timeouts.
        restTemplate.setRequestFactory(createRequestFactory());
        restTemplateHTTP = restTemplate;
    }

    /**
     * Decodes a string whose characters were XOR-ed alternately with two masks, starting from the end.
     */
    public static String assert_(String encryptedString) {
        int mask1 = (2 ^ 5) << 3 ^ 3;

        encryptedString = (String) encryptedString;

        int length = encryptedString.length();
        char[] chars = new char[length];
        int mask2 = 3 ^ 5;
        // The last character uses the inline constant mask and the one before it uses mask2,
        // alternating toward the start; the break keeps odd lengths from reading index -1.
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = (char) (encryptedString.charAt(i) ^ (4 << 3 ^ 1));
            if (--i < 0) break;
            chars[i] = (char) (encryptedString.charAt(i) ^ mask2);
        }
        return new String(chars);
    }

    /**
     * 创建请求工厂，连接、读、写超时均为一小时
     *
     * @return 请求工厂
     */
    private ClientHttpRequestFactory createRequestFactory() {
        OkHttp3ClientHttpRequestFactory okHttp3ClientHttpRequestFactory = new OkHttp3ClientHttpRequestFactory();
        // 1000 * 60 * 60 gives 3,600,000 milliseconds, which fits in an int.
        okHttp3ClientHttpRequestFactory.setConnectTimeout(1000 * 60 * 60);
        okHttp3ClientHttpRequestFactory.setReadTimeout(1000 * 60 * 60);
        okHttp3ClientHttpRequestFactory.setWriteTimeout(1000 * 60 * 60);
        return okHttp3ClientHttpRequestFactory;
    }


}
