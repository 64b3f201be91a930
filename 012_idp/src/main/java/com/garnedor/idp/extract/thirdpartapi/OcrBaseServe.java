/*
 * Calls an external OCR server over HTTP through the injected RestTemplate, for OCR of pages, PDF
 * generation and PDF layout parsing. Each call joins the base URL with its configured API path and
 * sends a GET request. The OCR call maps the reply body to a response object. Both PDF calls
 * return the raw bytes with the HTTP status and headers.
 */
package com.garnedor.idp.extract.thirdpartapi;

import com.garnedor.idp.common.entity.ocrbaseserve.OcrPage;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;
import com.garnedor.idp.extract.domain.restTemplate.response.OcrApiResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class OcrBaseServe {

    /**
     * Base address shared by all three calls; paths are appended with no separator added, so the
     * property values must supply any slash.
     */
    @Value("${restTemplate.ocrServer.url}")
    private String URL;

    @Value("${restTemplate.ocrServer.api.ocrServe}")
    private String ocrServe;

    @Value("${restTemplate.ocrServer.api.genPdf}")
    private String genPdf;

    @Value("${restTemplate.ocrServer.api.layoutParser}")
    private String layoutParser;

    @Autowired
    private RestTemplate restTemplate;

    public OcrApiResponse<List<OcrPage>> ocrServe(OcrBaseRequest ocrBaseRequest){

        // The request argument fills URI template variables in the joined URL rather than forming
        // a request body.
        OcrApiResponse<List<OcrPage>> ocrApiResponse = restTemplate.getForObject(URL + ocrServe,OcrApiResponse.class, ocrBaseRequest);
        return ocrApiResponse;
    }

    // pdf的转换
    ResponseEntity<byte[]> genPdf(PDFRequest request) {
        // Returns the whole ResponseEntity so callers can read the status and headers along with
        // the byte body.
        return restTemplate.getForEntity(URL + genPdf,byte[].class,request);
    }

    // pdf分析
    ResponseEntity<byte[]> layoutParser(PDFRequest request) {
        return restTemplate.getForEntity(URL + layoutParser,byte[].class,request);
    }
}
