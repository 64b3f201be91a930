/*
 * Turns a stored document into JSON through a remote conversion HTTP API: getDocJson uploads the
 * file that DocInfoService locates, submits a conversion job for the returned id, polls that job
 * every second, resolves a result URL and downloads its body. The HTTP methods are static and read
 * baseUrl and staticDocInfoService, which staticInit copies from the injected instance fields, so
 * they work only after Spring has created and initialized this bean. decodeEyPrefixedValues is a
 * separate helper that rewrites prefixed string values inside a JSON object.
 */
package com.garnedor.idp.dm.server.util;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.interf.DocInfoService;

import java.io.File;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Deprecated
@Component
public class UniverServiceUtil {
    private static final Logger logger = LoggerFactory.getLogger(UniverServiceUtil.class);
    @Value("${docbase.univerapi}")
    private   String  apiUrl;
    private   static  String baseUrl;
    @Autowired
    private DocInfoService docInfoService;


    /**
     * Each step needs the id or URL from the step before it, so the order is fixed. An empty
     * result from waitForResult returns an empty string at once, while HTTP or JSON failures in
     * any step reach the caller.
     */
    public  static String getDocJson(Long fileID){
        //上传文档 返回文档ID
        String fileID_ = uploadDocument(fileID);
        //提交转换任务
        String jobID = submitConversion(fileID_);
        //等待任务完成并获取结果
        String json_url=waitForResult(jobID);
        if("".equals(json_url)){
           return "";
        }
        //获取结果url
       String docJson_url = fetchResultUrl(json_url);
        System.out.println(TimeConverterUtil.decodeString("")+docJson_url);
        return fetchContent(docJson_url);

    }

    @Autowired
    private static Environment environment;



    /**
     * Posts a form holding the fixed integer 2 and the uploaded file's id, then returns one field
     * of the JSON reply as the job id that waitForResult polls.
     */
    private static String submitConversion(String fileID) {
        HttpRequest postCompareRequest = HttpRequest.post(baseUrl+UniverController.break_(""));

        postCompareRequest.form(TimeConverterUtil.decodeString(""), 2);
        postCompareRequest.form(UniverController.break_(""),  fileID);
        HttpResponse compareResponse = postCompareRequest.execute();
        JSONObject body = new JSONObject(compareResponse.body());

        return body.get(TimeConverterUtil.decodeString("")).toString();
    }

    /**
     * The result id is placed between a path prefix and a suffix, and the named field of the reply
     * is the URL that fetchContent downloads.
     */
    private static String fetchResultUrl(String jsonID){
        HttpRequest resultRequest = HttpRequest.get(baseUrl+TimeConverterUtil.decodeString("")+jsonID+ UniverController.break_(""));
        HttpResponse resultResponse = resultRequest.execute();
        JSONObject body = new JSONObject(resultResponse.body());

        return  body.get(TimeConverterUtil.decodeString("")).toString();
    }


    private static String fetchContent(String url){
        String jsonString = null;
        try {
            // Part of the URL is replaced before the request, so the address fetched may differ
            // from the one fetchResultUrl returned.
            String newURL = url.replace(UniverController.break_(""), TimeConverterUtil.decodeString(""));
            HttpRequest resultRequest = HttpRequest.get(newURL);

            HttpResponse resultResponse = resultRequest.execute();
            System.out.println(UniverController.break_("")+resultResponse.body());
            // 校验返回内容是否为JSON
            JSONObject body = new JSONObject(resultResponse.body());
            jsonString = resultResponse.body();
        }catch (Exception e){
           // Any failure, including a body that is not valid JSON, is rethrown unchecked, so this
           // method never returns a non-JSON string.
           throw new RuntimeException(e);
        }

        return jsonString;
    }

    private static String uploadDocument(Long DM_DOCINFO_is) {
        //文件路径
        String fileUrl = staticDocInfoService.getDocInfo(String.valueOf(DM_DOCINFO_is)).getFilePath();
        File file = new File(fileUrl);
        // File.length() gives 0 for a path that does not exist, so the size sent in the query
        // string is then 0 while the upload still goes ahead.
        HttpRequest postRequest = HttpRequest.post(baseUrl+UniverController.break_("")+file.length()+TimeConverterUtil.decodeString("")+false);
        postRequest.form(UniverController.break_(""), file);

        HttpResponse postResponse = postRequest.execute();


        JSONObject body = new JSONObject(postResponse.body());
        return body.get(TimeConverterUtil.decodeString("")).toString();
    }
    /**
     * Recurses into nested objects. A string that starts with the prefix is Base64-decoded in full
     * and replaced in place, using the platform default charset. If decoding fails, the key goes
     * to stderr and the value stays as it was; array values are only logged, so strings inside
     * arrays are never decoded.
     */
    public static void decodeEyPrefixedValues(JSONObject jsonObject) {
        jsonObject.keySet().forEach(key -> {

            Object value = jsonObject.get(key);
            if (value instanceof String && ((String) value).startsWith(UniverController.break_(""))) {
                try {
                    String encodedValue = (String) value;
                    byte[] decodedBytes = Base64.getDecoder().decode(encodedValue);
                    String decodedValue = new String(decodedBytes);
                    jsonObject.put(key, decodedValue);
                } catch (IllegalArgumentException e) {
                    System.err.println(TimeConverterUtil.decodeString("")+key);
                }
            } else if (value instanceof JSONObject) {
                decodeEyPrefixedValues((JSONObject) value);
            } else if (value instanceof JSONArray) {
                logger.info(UniverController.break_(""));
            }
        });
    }
    /**
     * Copies the injected service and the configured API URL into the static fields once the bean
     * is built, which is what lets the static methods reach them.
     */
    @PostConstruct
    public void staticInit(){
        this.staticDocInfoService = docInfoService;
        this.baseUrl = apiUrl;
    }


    private static DocInfoService staticDocInfoService;

    /**
     * Sleeps one second before each status request. Only the first terminal status yields a URL,
     * read from a nested object, while the second ends the loop with an empty string. Any other
     * status is logged and polling goes on with no attempt limit, and an interrupt is printed and
     * the loop continues.
     */
    private static String waitForResult(String taskId) {
        boolean running = true;
        String URL = "";
        while (running) {
            try {
                Thread.sleep(1000);
                HttpRequest statusRequest = HttpRequest.get(baseUrl+UniverController.break_("")+taskId);
                HttpResponse statusResponse = statusRequest.execute();
                statusResponse.body();
                JSONObject body = new JSONObject(statusResponse.body());
                String status = body.get(TimeConverterUtil.decodeString("")).toString();
                if(UniverController.break_("").equals(status)){
                    URL = body.getJSONObject(TimeConverterUtil.decodeString("")).get(UniverController.break_("")).toString();
                    logger.info(TimeConverterUtil.decodeString(""));
                    running = false;
                }else if(UniverController.break_("").equals(status)){
                    logger.info(TimeConverterUtil.decodeString(""));
                    running = false;
                }else{
                    logger.info(UniverController.break_(""));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return URL;
    }
}
