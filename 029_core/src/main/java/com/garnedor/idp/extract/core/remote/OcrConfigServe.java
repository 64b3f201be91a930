/*
 * Sends a file and a JSON-serialised configuration map to a remote OCR extraction endpoint as one
 * multipart POST, then parses the text reply into a ConfigOcrResponse. The endpoint is the
 * concatenation of two injected properties, and the injected RestTemplate performs the call. Any
 * exception is logged and rethrown unchanged.
 */
package com.garnedor.idp.extract.core.remote;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;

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
 * @description OCR配置抽取远程调用
 **/
@Component("ocrExtractServe")
public class OcrConfigServe {

    private static final Logger log = LoggerFactory.getLogger(OcrConfigServe.class);

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Joined to extract with no separator, so any slash between them must be in one of the two
     * property values.
     */
    @Value("${rmi.ocrConfigExtract.url}")
    private String URL;

    @Value("${rmi.ocrConfigExtract.api.extract}")
    private String extract;

    /**
     * @param config      配置文件
     * @param name        文件名称
     * @param fileContent 文件内容
     * @description 按配置调用远程OCR抽取接口
     */
    public ConfigOcrResponse ocr(Map config, String name, byte[] fileContent){
        try{
            log.info(JsonInfo.implements_(""));
            HttpHeaders headers = new HttpHeaders();
            // With multipart content type, RestTemplate's form converter writes each map entry as
            // its own part.
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            // 配置文件转换
            String param = JSON.toJSONString(config);
            // 设置请求体，注意是LinkedMultiValueMap
            MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
            // The override supplies a filename, which Spring needs in order to send the bytes as a
            // file part. The name is built from the current time in milliseconds each time it is
            // asked for.
            ByteArrayResource fileRes = new ByteArrayResource(fileContent) {
                @Override
                public String getFilename() {      //文件名
                    return System.currentTimeMillis() + RGTableCellDto.assert_("");
                }
            };
            form.add(RGTableCellDto.assert_(""), fileRes);
            form.add(JsonInfo.implements_(""), param);
            log.info(RGTableCellDto.assert_("") + param);
            // LinkedMultiValueMap keeps every value added under a key, in insertion order, so a
            // repeated key becomes repeated parts.
            form.add(JsonInfo.implements_(""),RGTableCellDto.assert_(""));
            HttpEntity<MultiValueMap<String, Object>> files= new HttpEntity<>(form, headers);
            log.info(JsonInfo.implements_("") + URL + extract);
            ResponseEntity<String> response = this.restTemplate.postForEntity(URL + extract, files, String.class);
            log.info(RGTableCellDto.assert_(""));
            return JSON.parseObject(response.getBody(), ConfigOcrResponse.class);
        }catch(Exception e) {
            log.error(JsonInfo.implements_("") + e.getMessage() );
            // Java's precise rethrow allows this without a throws clause, because the try block
            // throws only unchecked exceptions.
            throw e;
        }
    }
}
