/*
 * Calls two outside tools for document conversion: runScript runs a fixed shell script on a file
 * path and the configured PDF directory and reports the outcome as a SendResult, while
 * turnPDFToWord uploads a PDF as a multipart form to the configured conversion endpoint and
 * returns the reply bytes. The endpoint address is the url and api properties joined, and pdfPath
 * is passed as the script's second argument.
 */
package com.garnedor.idp.icpac.feign;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.doccontrast.entity.request.PDFContrastRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import javax.websocket.SendResult;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class DocContrastFeign {

    private static final Logger log = LoggerFactory.getLogger(DocContrastFeign.class);
    @Autowired
    private RestTemplate restTemplate ;


    @Value("${rmifeign.formatRestoration.url}")
    private String url ;
    @Value("${rmifeign.formatRestoration.api}")
    private String api ;
    @Value("${docbase.pdfPath}")
    private String pdfPath ;
    /**
     * <p>Description: 该方法调用shell脚本
     * @param fileInfo
     */
    public SendResult runScript(FileBytesInfo fileInfo) {
        // A SendResult made with no argument reports success; it is replaced only when the script
        // exits nonzero or an exception is thrown.
        SendResult sendResult = new SendResult();
        String[] commnd = {"sh", "/home/wdys/test.sh", fileInfo.getFilePath(), pdfPath};
        try {
            Runtime runtime = Runtime.getRuntime();
            Process pro = runtime.exec(commnd);
            // waitFor blocks until the script ends and returns its exit code; zero is taken as
            // success.
            int status = pro.waitFor();
            try(
                BufferedReader br = new BufferedReader(new InputStreamReader(pro.getInputStream()));
            ){
                StringBuilder strbr = new StringBuilder();
                String line ;
                while ((line = br.readLine()) != null) {
                    strbr.append(line).append("\n");
                }
                strbr.toString();
                if(status != 0) {
                    // E.g. an exit status of 2 yields a failed result carrying "script exited with
                    // status 2".
                    sendResult = new SendResult(new IllegalStateException("script exited with status " + status));
                }
            }
        }catch (Exception e){
            // Any exception from starting, waiting on or reading the process, including an
            // interrupt, becomes a failed result instead of being thrown.
            sendResult = new SendResult(e);
        }
        return sendResult;
    }



    public ResponseEntity<byte[]> turnPDFToWord(PDFContrastRequest fileRequest) throws Exception {
        // A new client with 10 s connect and 20 s read timeouts is built on each call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        MediaType mediaTypePdf = MediaType.parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
        // The file at the request's path is sent as the upload body; the part names and filenames
        // below fix what the service sees, e.g. the upload is always named "7.pdf".
        RequestBody fileBody  = RequestBody.create(mediaTypePdf, new File(fileRequest.getFilePath()));
        RequestBody fileTypeBody = RequestBody.create(null, fileRequest.getFile_type());
        RequestBody filterHeaderFooterBody = RequestBody.create(null, fileRequest.getFilter_header_footer());
        RequestBody mergeCrossParaphBody = RequestBody.create(null, fileRequest.getMerge_cross_paraph());

        // filter_catalog is always sent with an empty value.
        RequestBody filterCatalogBody = RequestBody.create(null, "");


        // 构建请求参数
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "7.pdf",fileBody )
                .addFormDataPart("file_type", "PDF", fileTypeBody)
                .addFormDataPart("filter_header_footer", "1", filterHeaderFooterBody)
                .addFormDataPart("merge_cross_paraph", "1", mergeCrossParaphBody)
                .addFormDataPart("filter_catalog", "",filterCatalogBody)
                .build();

        // 构建POST请求
        Request request = new Request.Builder()
                .url(url+api)
                .post(body)
                .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "b87828a2-88b4-45a9-947a-7e30b8abb24b")
                .build();

        // 执行请求并返回响应
        Response response = client.newCall(request).execute();

        // The reply body is wrapped in a 200 result whatever status the service returned; a
        // network failure or timeout surfaces as an IOException from execute.
        return ResponseEntity.ok(response.body().bytes());

    }

}
