/*
 * Sends an OCR request to the configured url plus api path as a form with three fields, config,
 * attachmentType and the raw data bytes, and returns the parsed ApiResponse.
 */
package com.garnedor.idp.icpac.feign;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @description: OCR识别服务调用
 */
@Component
public class OcrFeign {


    private static final Logger log = LoggerFactory.getLogger(OcrFeign.class);

    @Value("${rmifeign.ocr.url}")
    private String url;

    @Value("${rmifeign.ocr.api}")
    private String api;

    public ApiResponse<String> ocr(@RequestParam String config ,@RequestParam String attachmentType ,@RequestBody byte[] data) {

        MultiValueMap<String,Object> form = new LinkedMultiValueMap<>();
        form.add("config" ,config);
        form.add("attachmentType" ,attachmentType);
        form.add("data" ,data);
        // The reply type is given as the raw ApiResponse class, so the String payload type is not
        // checked at run time.
        return RequestHTTPUtil.requestPost(url+api ,ApiResponse.class ,form);
    }



}
