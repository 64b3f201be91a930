/*
 * Sends a file and OCR switches as a multipart form to the OCR server's generic endpoint and
 * parses the JSON reply into per-page results. getOcr and getComparisonOcr share recognize; the
 * comparison variant only adds the angle_det switch. Options left null are left out of the form
 * entirely. The endpoint is the base server URL with the generic path appended.
 */
package com.garnedor.idp.common.threepartapi.ocr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garnedor.idp.common.enums.dto.ComparisonOcrGenericRequest;
import com.garnedor.idp.common.enums.dto.OcrGenericRequest;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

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
 * 通用OCR识别服务调用：文字、表格、对象检测、印章识别，按页返回识别结果
 */
@Component
public class OcrGenericText {

    private static final Logger log = LoggerFactory.getLogger(OcrGenericText.class);

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Base address; the generic path is concatenated to it as is.
     */
    @Value("${rmi.ocrServer.url}")
    private String url;

    @Value("${rmi.ocrServer.api.generic}")
    private String generic;

    /**
     * 通用OCR识别
     *
     * @param request 识别参数与文件
     * @return 各页识别结果
     */
    public OcrApiResponse<List<OcrPageResponse>> getOcr(OcrGenericRequest request) {
        // No angle detection value, so angle_det is omitted.
        return recognize(request, null);
    }

    /**
     * 文档比对用OCR识别，可要求识别旋转角度
     *
     * @param request 识别参数与文件
     * @return 各页识别结果
     */
    public OcrApiResponse<List<OcrPageResponse>> getComparisonOcr(ComparisonOcrGenericRequest request) {
        // Only the angle_det switch differs from getOcr.
        return recognize(request, request.getAngle_det());
    }

    private OcrApiResponse<List<OcrPageResponse>> recognize(OcrGenericRequest request, String angleDet) {
        byte[] content;
        try {
            // The whole upload is read into memory; a read failure surfaces as an
            // UncheckedIOException.
            content = request.getFile().getBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String fileName = request.getFile().getOriginalFilename();
        MultiValueMap<String, Object> param = new LinkedMultiValueMap<>();
        // ByteArrayResource reports no file name by default; overriding it makes Spring's form
        // writer send this part as a named file upload.
        param.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        // Each switch is sent only when non-null.
        add(param, "file_type", request.getFile_type());
        add(param, "text", request.getText());
        add(param, "table", request.getTable());
        add(param, "objdet", request.getObjdet());
        add(param, "seal_rec", request.getSeal_rec());
        add(param, "rec_type", request.getRec_type());
        add(param, "seal_elim", request.getSeal_elim());
        add(param, "angle_det", angleDet);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        log.info("通用OCR识别：{}", url + generic);
        // The HTTP status is not checked; the body is parsed as an OcrApiResponse holding one
        // entry per page.
        String body = restTemplate.postForEntity(url + generic, new HttpEntity<>(param, headers), String.class).getBody();
        return JSON.parseObject(body, new TypeReference<OcrApiResponse<List<OcrPageResponse>>>() {
        });
    }

    private static void add(MultiValueMap<String, Object> param, String name, String value) {
        if (value != null) {
            param.add(name, value);
        }
    }
}
