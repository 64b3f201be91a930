/*
 * Sends a document to an external OCR layout-parsing HTTP service and returns the raw response to
 * the caller. Spring injects a base URL and an endpoint path. Each call to layoutParser builds a
 * multipart form from the request entity, with the file bytes as one part and its option fields as
 * text parts. It posts the form synchronously to the joined URL and wraps the reply's status code
 * and body bytes in a ResponseEntity.
 */
package com.garnedor.idp.common.threepartapi.ocr;

import com.garnedor.idp.common.entity.threepartapi.LayoutParserRequest;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;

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
 * @Description: 分析Ocr
 */
@Slf4j
@Component
public class OcrServe {

    @Value("${rmi.ocrServer.url}")
    private String url;
    @Value("${rmi.ocrServer.api.layoutParser}")
    private String layoutParser;

    public ResponseEntity<byte[]> layoutParser(LayoutParserRequest entity) throws Exception {
        // Builds a new client on every call; a read gap over 60000 ms or a connect over 10000 ms
        // throws instead of returning.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .build();
        // 创建一个RequestBody对象，传入要上传的文件数据
        RequestBody requestBody = RequestBody.create(MediaType.parse(Cell.assert_("")), entity.getFile());
        // 创建表单数据的 RequestBody
        RequestBody fileNameBody = RequestBody.create(null, entity.getFile_type());
        RequestBody facDisplayNameBody = RequestBody.create(null, entity.getFilter_header_footer());
        RequestBody roleCodeBody = RequestBody.create(null, entity.getMerge_cross_paraph());
        RequestBody statusBody = RequestBody.create(null, "");
        // 构建表单请求体
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Cell.assert_(""), Cell.assert_(""), requestBody) // 文件参数
                .addFormDataPart(Cell.assert_(""), entity.getFile_type()) // 其他表单参数
                .addFormDataPart(Cell.assert_(""), entity.getFilter_header_footer())
                .addFormDataPart(Cell.assert_(""), entity.getMerge_cross_paraph())
                .addFormDataPart(Cell.assert_(""), entity.getFilter_catalog())
                .build();
        // 创建一个请求对象
        Request request = new Request.Builder()
                .url(new StringBuilder().insert(0, url).append(layoutParser).toString())
                .post(multipartBody)
                .addHeader(Cell.assert_(""), Cell.assert_(""))
                .addHeader(Cell.assert_(""), Cell.assert_(""))
                .addHeader(Cell.assert_(""), Cell.assert_(""))
                .addHeader(Cell.assert_(""), Cell.assert_(""))
                .build();
        // Blocks the calling thread; network failures propagate as exceptions through the throws
        // clause.
        Response response = client.newCall(request).execute();
        // Non-2xx codes are not thrown but passed through, so a 500 from the service becomes a 500
        // ResponseEntity carrying its body.
        return ResponseEntity.status(response.code()).body(response.body().bytes());
    }
}
