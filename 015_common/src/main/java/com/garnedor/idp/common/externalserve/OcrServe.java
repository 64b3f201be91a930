package com.garnedor.idp.common.externalserve;

import com.garnedor.idp.common.entity.externalserve.LayoutParserRequest;

import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/**
 * OCR layout parser client
 *
 */
@Slf4j
@Component
public class OcrServe {

    @Value("${rmi.ocrServer.url}")
    private String url;

    @Value("${rmi.ocrServer.api.layoutParser}")
    private String layoutParser;


    public ResponseEntity<byte[]> layoutParser(LayoutParserRequest parserRequest) throws Exception {

        // A new client is built on every call, so no connections are shared between calls. Both
        // timeouts are in milliseconds: connect waits up to 10000 ms and read up to 60000
        // ms.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS).build();

        MediaType mediaType = MediaType.parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
        RequestBody body_file = RequestBody.create(mediaType, parserRequest.getFile());
        RequestBody body_file_type = RequestBody.create(null, parserRequest.getFile_type());
        RequestBody body_filter_header_footer = RequestBody.create(null, parserRequest.getFilter_header_footer());
        RequestBody body_merge_cross_paraph = RequestBody.create(null, parserRequest.getMerge_cross_paraph());
        RequestBody body_filter_catalog = RequestBody.create(null, "");
        // The file part always carries the fixed name shown, whatever the input file was.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "对比文档.pdf", body_file)
                .addFormDataPart("file_type", parserRequest.getFile_type())
                .addFormDataPart("filter_header_footer", parserRequest.getFilter_header_footer())
                .addFormDataPart("merge_cross_paraph", parserRequest.getMerge_cross_paraph())
                .addFormDataPart("filter_catalog", parserRequest.getFilter_catalog()).build();
        Request request = new Request.Builder().url(url + layoutParser)
                .post(body).addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW").addHeader("Content-Type", "multipart/form-data")
                .addHeader("Cache-Control", "no-cache").addHeader("Postman-Token", "b87828a2-88b4-45a9-947a-7e30b8abb24b")
                .build();

        // This blocks until a reply or timeout. The body is read fully into memory and returned
        // with the server's status code.
        Response response = client.newCall(request).execute();
        return ResponseEntity.status(response.code()).body(response.body().bytes());
    }
}
