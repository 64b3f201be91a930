/*
 * Posts request bodies to paths under the base URL from duplicatecheck.url through
 * RequestHTTPUtil.requestPost, reads each reply as a String and parses it with fastjson into the
 * matching response type. The two compare methods wrap the parsed object with ApiResponse.success,
 * and the ignore-sentence methods wrap it with ApiResponse.data. The vectorization and image
 * methods return the parsed object directly, and deleteRemoteDoc returns the raw body without
 * parsing it.
 */
package com.garnedor.idp.icpac.core.duplicate.vectorization.remote.feign;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.core.entity.request.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.core.entity.request.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.core.entity.request.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckImgResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationImageResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationResultResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MutilCompareFeignHttp {
    private final static Logger log = LoggerFactory.getLogger(MutilCompareFeignHttp.class);

    /**
     * Every path below is appended with a leading slash, so a base URL ending in a slash produces
     * a double slash.
     */
    @Value("${duplicatecheck.url}")
    private String url;

    /**
     * 相似度计算接口
     *
     * @param map 请求参数
     * @return 查重结果
     */
    public ApiResponse<DuplicateCheckResultResponse> compare(Map<String, Object> map) {
        // The compare and no-vectorization variants differ only in path and share the same result
        // type.
        String jsonObject = RequestHTTPUtil.requestPost(url + "/similarity_compare", map, String.class);
        DuplicateCheckResultResponse dheckResponse = JSONObject.parseObject(jsonObject, DuplicateCheckResultResponse.class);
        return ApiResponse.success(dheckResponse);
    }

    /**
     * 相似度计算接口 （不需要组装向量）
     *
     * @param map 请求参数
     * @return 查重结果
     */
    public ApiResponse<DuplicateCheckResultResponse> compareNoVectorization(Map<String, Object> map) {
        String jsonObject =
                RequestHTTPUtil.requestPost(url + "/similarity_compare_no_vectorization", map, String.class);
        DuplicateCheckResultResponse dheckResponse = JSONObject.parseObject(jsonObject, DuplicateCheckResultResponse.class);
        return ApiResponse.success(dheckResponse);
    }

    /**
     * 独立向量化
     *
     * @param map 请求参数
     * @return 向量化结果
     */
    public DuplicateCheckVectorizationResultResponse vectorization(Map<String, Object> map) {
        String jsonObject = RequestHTTPUtil.requestPost(url + "/vectorization", map, String.class);
        DuplicateCheckVectorizationResultResponse result = JSONObject.parseObject(jsonObject,
                DuplicateCheckVectorizationResultResponse.class);
        return result;
    }

    /**
     * The body is returned unparsed, and the caller treats any non-empty text as the result.
     */
    public String deleteRemoteDoc(List<DuplicateCheckRimDoc> rimDocList) {
        return RequestHTTPUtil.requestPost(url + "/delete_documents", rimDocList, String.class);
    }

    /**
     * The raw ApiResponse type is why the caller casts getData() back to
     * DuplicateCheckIgnoreResponse.
     */
    public ApiResponse addIgnoreSentence(DuplicateCheckIgnoreSentence ignoreSentence) {
        String result = RequestHTTPUtil.requestPost(url + "/add_black_sentences", ignoreSentence, String.class);
        DuplicateCheckIgnoreResponse response = JSONObject.parseObject(result,
                DuplicateCheckIgnoreResponse.class);
        return ApiResponse.data(response);
    }

    /**
     * Declared as ApiResponse<Object>, so the caller must also cast; the data is always the parsed
     * DuplicateCheckIgnoreResponse.
     */
    public ApiResponse<Object> cancelIgnoreSentence(
            DuplicateCheckCancelIgnoreSentence cancelIgnoreSentence) {
        String result = RequestHTTPUtil
                .requestPost(url + "/delete_black_sentences", cancelIgnoreSentence, String.class);
        DuplicateCheckIgnoreResponse response = JSONObject.parseObject(result,
                DuplicateCheckIgnoreResponse.class);
        return ApiResponse.data(response);
    }

    /**
     * Both image endpoints sit under /imagesim and return the parsed body without an ApiResponse
     * wrapper.
     */
    public DuplicateCheckVectorizationImageResultResponse addImages(Map<String, Object> params) {
        String result = RequestHTTPUtil.requestPost(url + "/imagesim/add_images", params, String.class);
        return JSONObject.parseObject(result, DuplicateCheckVectorizationImageResultResponse.class);
    }

    /**
     * The search sends only ids, a library id, a document id and a threshold.
     */
    public DuplicateCheckImgResponse imagesim(Map<String, Object> params) {
        String result = RequestHTTPUtil.requestPost(url + "/imagesim/search", params, String.class);
        return JSONObject.parseObject(result, DuplicateCheckImgResponse.class);
    }
}
