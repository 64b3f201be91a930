/*
 * Calls the TextMind document parsing HTTP service: createTask submits a file for parsing, and
 * queryTask looks up a task by its ID. Both build a form-encoded parameter map, append the result
 * of getAuthParam to the configured base URL and endpoint path, and post with the shared headers.
 * Those headers are built once in afterPropertiesSet, so Spring must finish property injection
 * before either request method runs. When auth is enabled, every request first makes its own token
 * request, and no token is cached.
 */
package com.garnedor.idp.common.threepartapi.llm;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.PageQueryDto;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindTask;
import com.garnedor.idp.common.entity.util.docparse.word.WordHeader;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import java.util.Collections;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * @description TextMind文档解析服务实现类
 */
@Component("TextMindServe")
public class TextMindServeImpl implements TextMindServe, InitializingBean {

    /** TextMind解析服务地址前缀 */
    @Value("${rmi.textMind.url}")
    private String url;
    /** TextMind解析接口鉴权 */
    @Value("${rmi.textMind.requireAuth}")
    private Boolean requireAuth;

    /**
     * TextMind解析接口鉴权：鉴权URL
     */
    @Value("${rmi.textMind.api.auth}")
    private String authAPI;

    /**
     * TextMind解析接口鉴权：APIKey
     */
    @Value("${rmi.textMind.APIKey}")
    private String APIKey;

    /**
     * TextMind解析接口鉴权：SECKey
     */
    @Value("${rmi.textMind.SecretKey}")
    private String SecretKey;

    /**
     * TextMind解析：创建任务URL
     */
    @Value("${rmi.textMind.api.createTask}")
    private String createTaskAPI;

    /**
     * TextMind解析：查询任务状态URL
     */
    @Value("${rmi.textMind.api.queryTask}")
    private String queryTaskAPI;

    /**
     * 请求头
     */
    private HttpHeaders headers;

    /**
     * 获取TextMind接口鉴权结果中的token
     *
     * @return String TextMind接口鉴权结果中的token
     */
    @Override
    public String getAuthParam() {
        // An empty string lets callers append the result to a URL unchanged when auth is off.
        String tokenParam = "";
        if (requireAuth) {
            // The key and secret go in the URL, the body is null, and the three-argument
            // requestPost sends none of the shared headers.
            JSONObject authResult = RequestHTTPUtil.requestPost(url + authAPI + PageQueryDto.new_("")
                    + APIKey + WordHeader.else_("") + SecretKey,null, JSONObject.class);
            // The token is prefixed with the same PageQueryDto.new_ text used before the key, so
            // it can be appended directly after the endpoint path.
            tokenParam = PageQueryDto.new_("") + authResult.getString(WordHeader.else_(""));
        }

        return tokenParam;
    }

    /**
     * 调用TextMind查询任务状态接口
     *
     * @param taskId taskId
     * @return JSONObject TextMind查询任务状态接口的返回数据
     */
    @Override
    public JSONObject queryTask(String taskId) {
        // 设置请求参数：创建任务接口返回的任务ID
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        // Only the task ID from createTask is sent, under the key from WordHeader.else_.
        params.add(WordHeader.else_(""), taskId);
        // The token query is rebuilt here, so each status check costs an extra auth request when
        // auth is on.
        return  RequestHTTPUtil.requestPost(url + queryTaskAPI + getAuthParam(),params, JSONObject.class, headers);
    }

    /**
     * 调用TextMind创建任务接口
     *
     * @param textMindTaskEntity textMindTaskEntity
     * @return JSONObject TextMind创建任务接口的返回数据
     */
    @Override
    public JSONObject createTask(TextMindTask textMindTaskEntity) {
        // LinkedMultiValueMap keeps insertion order and allows several values under one key.
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        // The URL list is sent as its toString form, for example "[a, b]"; Base64 content is used
        // only when the list is null or empty.
        if (null != textMindTaskEntity.getFileURLs() && !textMindTaskEntity.getFileURLs().isEmpty()) {
            // 远程文件地址与Base64文件内容二选一
            params.add(WordHeader.else_(""), textMindTaskEntity.getFileURLs().toString());
        } else {
            params.add(WordHeader.else_(""), textMindTaskEntity.getBase64String());
            params.add(PageQueryDto.new_(""), textMindTaskEntity.getFileName());
        }
        if (null != textMindTaskEntity.getManifestVersionId()) {
            params.add(PageQueryDto.new_(""), textMindTaskEntity.getManifestVersionId());
        } else {
            // Without a version ID, the manifest is wrapped in a one-element list before
            // serialising, giving a JSON array such as "[{...}]".
            params.add(WordHeader.else_(""), JSONObject.toJSONString(Collections.singletonList(textMindTaskEntity.getManifest())));
        }
        // Mode is optional and is left out entirely when null or empty.
        if (null != textMindTaskEntity.getMode() && !textMindTaskEntity.getMode().isEmpty()) {
            params.add(PageQueryDto.new_(""), textMindTaskEntity.getMode());
        }
        return RequestHTTPUtil.requestPost(url + createTaskAPI + getAuthParam(), params, JSONObject.class, headers);
    }

    /**
     * 属性注入完成后初始化请求头
     *
     */
    @Override
    public void afterPropertiesSet() {
        // 设置请求头
        headers = new HttpHeaders();
        // add appends values instead of replacing them, so a header name given twice keeps both
        // values.
        headers.add(PageQueryDto.new_(""), WordHeader.else_(""));
        headers.add(PageQueryDto.new_(""), WordHeader.else_(""));
        // The form content type matches the MultiValueMap bodies that createTask and queryTask
        // post.
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
    }
}
