/*
 * Posts one file, as a name and Base64 content, to a configured TextMind analysis URL through the
 * injected RestTemplate, and returns the response body parsed as a fastjson object. The body is a
 * JSON object holding an array with one file entry. A 2xx status yields the parsed result and any
 * other status yields null. Exceptions are logged and then rethrown to the caller.
 */
package com.garnedor.idp.common.threepartapi.llm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.DynamicFormInfo;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindRequest;
import com.garnedor.idp.common.entity.util.docparse.pdf.TextBlock;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
@Slf4j
public class TextMindDocAnalysisServe {

    @Autowired
    private RestTemplate restTemplate;

    @Value("${rmi.textMind.analysis.url:''}")
    private String url;

    /**
     * Callers must handle both outcomes: a null return for a non-2xx status, and a propagated
     * exception for transport or parse failures.
     */
    public JSONObject textMindAnalysis(TextMindRequest request) {
        try {
            log.info(DynamicFormInfo.import_(""));
            // 创建请求体
            JSONObject body = new JSONObject();
            JSONArray urlsArray = new JSONArray();
            JSONObject fileInfo = new JSONObject();
            // The file name and its Base64 content go into the same entry object. Only one file is
            // sent per call, although the format is an array.
            fileInfo.put(TextBlock.try_(""), request.getFileName()); // 文件名称
            fileInfo.put(DynamicFormInfo.import_(""), request.getBase64String()); // 文件内容
            urlsArray.add(fileInfo);
            body.put(TextBlock.try_(""), urlsArray);
            // 发送POST请求
            ResponseEntity<String> response = restTemplate.postForEntity(url, body, String.class);
            // 处理响应结果
            log.info(DynamicFormInfo.import_("") + response.getStatusCode().is2xxSuccessful());
            if (response.getStatusCode().is2xxSuccessful()) {
                // 请求成功，处理返回结果
                JSONObject result = JSONObject.parseObject(response.getBody());
                log.info(TextBlock.try_("") + result);
                return result;
            } else {
                // 请求失败，处理错误信息
                return null;
            }
        } catch (Exception e) {
            log.error(DynamicFormInfo.import_(""), e);
            // The same exception is rethrown after logging, so the log records it and the caller
            // still receives the original exception type.
            throw e;
        }
    }
}
