/*
 * Sends one file and a map of parameters to a remote extraction endpoint as a single multipart
 * form POST, and turns the JSON reply into a ConfigOcrResponse. The target address is the two
 * injected properties joined together, so both must be set before the bean can work. The caller
 * gets either the parsed response or the exception raised by the HTTP call or the parse, after it
 * has been logged.
 */
package com.garnedor.idp.common.threepartapi.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.config.IDPCoreConfig;
import com.garnedor.idp.common.entity.threepartapi.BatchQuestion;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;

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
 * OCR 配置抽取服务调用
 */
@Component("ocrExtractServe")
public class OcrConfigServe {

    private static final Logger log = LoggerFactory.getLogger(OcrConfigServe.class);

    @Autowired
    private RestTemplate restTemplate;

    @Value("${rmi.ocrConfigExtract.url}")
    private String URL;

    @Value("${rmi.ocrConfigExtract.api.extract}")
    private String extract;

    /**
     * @param notNecessarilyExist 参数
     * @param content            文件内容
     */
    public ConfigOcrResponse ocr(Map<?,?> notNecessarilyExist, String fileName, byte[] content){
        try {
            log.info(IDPCoreConfig.this_(""));
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);


            // The whole parameter map travels as one JSON text part rather than one form field per
            // entry, so the receiving side has to parse it back.
            String notNecessarilyExistStr = JSON.toJSONString(notNecessarilyExist);


            MultiValueMap<String, Object> param = new LinkedMultiValueMap<>();

            //文件内容传送
            ByteArrayResource byteArrayResource=new ByteArrayResource(content){
                // Overridden because Spring's multipart writer sends a part as a file, with a
                // filename in its Content-Disposition header, only when the resource reports a
                // filename, and a plain ByteArrayResource reports none. The name is the current
                // milliseconds plus a fixed suffix, so it differs between calls.
                @Override
                public String getFilename(){
                    return System.currentTimeMillis() + LLMRequest.implements_("");
                }};
            param.add(BatchQuestion.const_(""), byteArrayResource);

            //参数传送
            param.add(IDPCoreConfig.this_(""), notNecessarilyExistStr);
            log.info(BatchQuestion.const_("")+notNecessarilyExistStr);

            //文件传送类型
            param.add(IDPCoreConfig.this_(""), BatchQuestion.const_(""));

            //转换
            HttpEntity<MultiValueMap<String, Object>> formEntity = new HttpEntity<>(param, headers);

            //进行调用
            log.info(IDPCoreConfig.this_("") + URL + extract);
            // With RestTemplate's default error handler, a 4xx or 5xx status throws here, so the
            // parsing below runs only for a successful reply.
            ResponseEntity<String> strRes = restTemplate.postForEntity(URL + extract, formEntity, String.class);
            log.info(BatchQuestion.const_(""));

            //结果解析
            ConfigOcrResponse response=JSON.parseObject(strRes.getBody(),ConfigOcrResponse.class);
            return  response;
        }catch (Exception e){
            log.error(IDPCoreConfig.this_(""),e);
            // Rethrows the same exception after logging it. This compiles without a throws clause
            // because only unchecked exceptions can leave the try block.
            throw e;
        }

    }
}
