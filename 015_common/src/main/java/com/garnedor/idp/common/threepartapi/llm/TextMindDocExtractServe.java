/*
 * Posts one file, base64-encoded inside a JSON body with its name, together with the field
 * manifest and page filters, to the configured TextMind URL, and returns the parsed JSON reply.
 */
package com.garnedor.idp.common.threepartapi.llm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindRequest;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * TextMind 智能文档抽取：按 manifest 配置的字段从文档中抽取内容
 */
@Component
@Slf4j
public class TextMindDocExtractServe {

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Full endpoint address from the rmi.textMind.extract.url property.
     */
    @Value("${rmi.textMind.extract.url}")
    private String url;

    /**
     * The whole file travels in memory within a single request body.
     */
    public JSONObject textMindExtract(TextMindRequest request) {
        log.info("TextMind文档抽取：{}", request.getFileName());
        JSONObject body = new JSONObject();
        JSONArray files = new JSONArray();
        JSONObject fileInfo = new JSONObject();
        fileInfo.put("name", request.getFileName()); // 文件名称
        fileInfo.put("base64", request.getBase64String()); // 文件内容
        files.add(fileInfo);
        body.put("files", files);
        body.put("manifest", request.getManifestConfig()); // 抽取字段配置
        body.put("pageFilters", request.getPageFilters()); // 抽取页码
        ResponseEntity<String> response = restTemplate.postForEntity(url, body, String.class);
        // A non-2xx status returns null, so callers must check the result before use.
        if (!response.getStatusCode().is2xxSuccessful()) {
            return null;
        }
        JSONObject result = JSONObject.parseObject(response.getBody());
        log.info("TextMind文档抽取结果：{}", result);
        return result;
    }
}
