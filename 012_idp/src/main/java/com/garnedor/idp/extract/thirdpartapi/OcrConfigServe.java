/*
 * Sends a file and a set of parameters to an OCR service as a multipart POST and turns the JSON
 * reply into a ConfigOcrResponse. The single method ocr serialises the params map with fastjson
 * and builds a body of three parts: the file bytes, the JSON text and one fixed text value. It
 * posts the body through the injected RestTemplate to URL joined with extract, then parses the
 * response body with fastjson. Any exception is logged and rethrown to the caller.
 */
package com.garnedor.idp.extract.thirdpartapi;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * @Description 调用OCR识别服务
 */
@Component
public class OcrConfigServe {

    private static final Logger log = LoggerFactory.getLogger(OcrConfigServe.class);

    /**
     *url无查询参数
     */
    @Value(value = "${rmi.ocrConfigExtract.url}")
    private String URL;

    @Autowired
    private RestTemplate restTemplate;

    @Value(value = "${rmi.ocrConfigExtract.api.extract}")
    private String extract;

    public ConfigOcrResponse ocr(Map params, String fileName, byte[] bytes) {

        try {
            log.info(RGTableCellDto.instanceof_(""));
            // 请求头
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            String jsonString = JSON.toJSONString(params);
            MultiValueMap<String, Object> httpBody = new LinkedMultiValueMap<>();
            // 请求体payload，以字节流的形式提交
            httpBody.add(RGTableCellDto.instanceof_(""), new ByteArrayResource(bytes) {
                @Override
                public String getFilename() {
                    return System.currentTimeMillis() + RGTableCellDto.instanceof_("");
                }
            });
            httpBody.add(RGTableCellDto.instanceof_(""), jsonString);
            log.info(RGTableCellDto.instanceof_("") + jsonString);
            httpBody.add(RGTableCellDto.instanceof_(""), RGTableCellDto.instanceof_(""));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(httpBody, headers);
            String urlTarget = URL + extract;
            log.info(RGTableCellDto.instanceof_("") + urlTarget);
            ResponseEntity<String> response = restTemplate.postForEntity(urlTarget, requestEntity, String.class);
            log.info(RGTableCellDto.instanceof_(""));
            // The result is whatever fastjson maps from the raw response body; fields the reply
            // lacks stay at their defaults in ConfigOcrResponse.
            return JSON.parseObject(response.getBody(), ConfigOcrResponse.class);
        } catch (Exception e) {
            log.error(RGTableCellDto.instanceof_("") + e.getMessage());
            // Only the message is logged, without the stack trace, and the same exception is
            // rethrown, so callers must handle client or parsing failures themselves.
            throw e;
        }

    }
}
