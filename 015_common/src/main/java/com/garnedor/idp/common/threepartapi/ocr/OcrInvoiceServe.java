/*
 * Uploads a file's bytes to the OCR server's invoice endpoint as a multipart form and parses the
 * JSON reply into a response wrapping a JSONObject.
 */
package com.garnedor.idp.common.threepartapi.ocr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 发票（结构化）OCR识别服务调用
 */
@Component
public class OcrInvoiceServe {

    private static final Logger log = LoggerFactory.getLogger(OcrInvoiceServe.class);

    @Autowired
    private RestTemplate restTemplate;

    @Value("${rmi.ocrServer.url}")
    private String url;

    @Value("${rmi.ocrServer.api.invoice}")
    private String invoice;

    /**
     * 发票识别
     *
     * @param bytes    文件内容
     * @param fileName 文件名
     * @return 结构化识别结果（字段名 -> 文字与位置）
     */
    public OcrApiResponse<JSONObject> ocrInvoice(byte[] bytes, String fileName) {
        MultiValueMap<String, Object> param = new LinkedMultiValueMap<>();
        // Overriding getFilename makes the part a named file upload; ByteArrayResource alone has
        // no name.
        param.add("file", new ByteArrayResource(bytes) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        log.info("发票OCR识别：{}，{}", url + invoice, fileName);
        // The endpoint is the base URL with the invoice path appended; the status is not checked
        // before parsing.
        String body = restTemplate.postForEntity(url + invoice, new HttpEntity<>(param, headers), String.class).getBody();
        return JSON.parseObject(body, new TypeReference<OcrApiResponse<JSONObject>>() {
        });
    }
}
